/*
 * Appends one extra row after the inner adapter's rows, inflated from the load-more layout, and
 * uses the binding of that row as the trigger for paging. The row exists only while a layout is
 * set, a listener is set and loading is not finished. Binding it marks a load as running and calls
 * the listener. The caller must reset that mark with setCurrentLoading(false) when the page
 * arrives, or no further request is made.
 */
package cn.jalvemex.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Puts a load-more row below the rows of another adapter while paging is not finished; when that
 * row comes into view and no page is loading, the listener is asked for the next page.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LOAD_MORE_TYPE = 200000;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final RecyclerView.Adapter inner;
    private final List<T> data;
    /**
     * Stays 0 until setLoadMoreView is called, and while it is 0 the extra row is not counted.
     */
    private int loadMoreLayoutId;
    private boolean loadFinish;
    private boolean currentLoading;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter, List<T> data) {
        this.inner = adapter;
        this.data = data;
    }

    public void setLoadMoreView(int layoutId) {
        loadMoreLayoutId = layoutId;
    }

    public void setIsLoadFinish(boolean loadFinish) {
        // true drops the extra row from the count, which ends paging until it is set back to
        // false.
        this.loadFinish = loadFinish;
    }

    public void setCurrentLoading(boolean currentLoading) {
        this.currentLoading = currentLoading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        data.clear();
        addAll(items);
    }

    private boolean showLoadMore() {
        return !loadFinish && onLoadMoreListener != null && loadMoreLayoutId != 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The only position equal to the inner count is the extra row: with 10 inner rows,
        // position 10 gets type 200000.
        return position == inner.getItemCount() ? LOAD_MORE_TYPE : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_TYPE) {
            // The holder wraps a freshly inflated footer and is never bound to data.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(loadMoreLayoutId, parent, false)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Below the inner count the position is an item. Otherwise it is the footer, and the
        // currentLoading flag keeps to one request per load even when the footer is bound again.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        } else if (!currentLoading && onLoadMoreListener != null) {
            currentLoading = true;
            onLoadMoreListener.onLoadMoreRequested();
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (showLoadMore() ? 1 : 0);
    }
}
