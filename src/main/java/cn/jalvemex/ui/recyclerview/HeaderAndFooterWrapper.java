/*
 * Inserts header views at the top of another adapter. Header positions get their own view types
 * and holders that wrap the header views. Every other position is shifted down by the number of
 * headers and passed to the inner adapter for its type, creation and binding.
 */
package cn.jalvemex.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views above the rows of another adapter; positions count the headers first.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types are 100000 plus the header's index, so inner adapter types must stay below
     * 100000 or they are taken for headers.
     */
    private static final int HEADER_TYPE = 100000;

    private final RecyclerView.Adapter inner;
    private final List<T> data;
    private final List<View> headers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter, List<T> data) {
        this.inner = adapter;
        this.data = data;
    }

    public void addHeaderView(View view) {
        // No change is notified here, so a header added after the list is shown appears only once
        // something else refreshes it.
        headers.add(view);
    }

    public void removeHeaderView(int index) {
        // Headers after the removed one move up an index and so take a new view type.
        headers.remove(index);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public List<T> getData() {
        return data;
    }

    public void addAll(List<T> items) {
        // Row counts come from inner.getItemCount(), so edits to this list show only when the
        // inner adapter reads the same list.
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        data.clear();
        addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, position 1 gets type 100001 and position 2 gets the inner adapter's
        // type for its position 0.
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
