/* Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.github.CymChad, served only by JitPack): a
 * RecyclerView adapter over a list, rows bound by convert; data added with addData. Its load-more footer shows only
 * once an OnLoadMoreListener is set, which nothing here does, so the load-more view and states are only kept. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private final int layoutResId;
    protected List<T> mData;
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K holder, T item);

    /** The row layout for a view type: the one layout given to the constructor. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        // The library notifies only the inserted range; this stub redraws every row.
        notifyDataSetChanged();
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** No more pages: the list has ended. */
    public void loadMoreEnd() {
        loadMoreEnd = true;
    }

    /** A page has loaded and more may follow. */
    public void loadMoreComplete() {
        loadMoreEnd = false;
    }
}
