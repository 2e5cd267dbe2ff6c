package cn.jalvemex.ui.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page (counted from 1, the page already shown) when the list is scrolled to
 * its last row, once per growth of the list.
 */
public abstract class EndLessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal;

    public EndLessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    /** Starts the count again from page 1, as after a reload of the first page. */
    public void resumeInit() {
        currentPage = 1;
        previousTotal = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // Fires only on a downward scroll that reaches the last row after the count has grown past
        // the one at the last request. With 20 rows it asks for page 2 once, and not again until
        // more than 20 rows exist.
        if (dy > 0 && total > previousTotal && layoutManager.findLastVisibleItemPosition() >= total - 1) {
            previousTotal = total;
            currentPage++;
            onLoadMore(currentPage);
        }
    }
}
