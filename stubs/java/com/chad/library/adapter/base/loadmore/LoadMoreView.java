/* Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView (served only by JitPack): the footer a list shows while
 * it loads more, by its layout. */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public abstract int getLayoutId();
}
