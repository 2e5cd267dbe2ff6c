package cn.jalvemex.ui.autolooppager;

import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of an AutoLoopPager: a holder is made per page and recycled when the page leaves.
 */
public abstract class RecycleAdapter {

    /**
     * Holds one page's view, which AutoLoopPager adds to the pager and compares pages against.
     */
    public static class ViewHolder {
        public final View itemView;

        protected ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    protected abstract ViewHolder onCreateViewHolder(ViewGroup container);

    protected abstract void onBindViewHolder(ViewHolder holder, int position);

    protected abstract void onRecycleViewHolder(ViewHolder holder);

    /**
     * Read by the pager each time it moves, so the count may change between moves.
     */
    protected abstract int getCount();
}
