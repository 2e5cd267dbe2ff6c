/*
 * Adds spacing around RecyclerView grid cells by adapter position: a bottom gap under every cell,
 * a top gap above the first row only, and horizontal space split by column.
 */
package cn.jalvemex.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemSpacingDecorator extends RecyclerView.ItemDecoration {

    private final int spaceInPixels;
    private final int columnCount;

    public GridItemSpacingDecorator(int columnCount, int spaceInPixels) {
        this.columnCount = columnCount;
        this.spaceInPixels = spaceInPixels;
    }

    public GridItemSpacingDecorator(int columnCount, int spaceInDp, float density) {
        this.columnCount = columnCount;
        this.spaceInPixels = (int) (spaceInDp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spaceInPixels;

        if (parent.getChildPosition(view) < columnCount)
            outRect.top = spaceInPixels;

        // With three or more columns and space 30, the first column gets right 20, middle columns
        // 10 on each side and the last column left 20, so each gap between cells totals 30.
        if (parent.getChildPosition(view) % columnCount == 0)
            outRect.right = spaceInPixels / 3 * 2;
        else if (parent.getChildPosition(view) % columnCount == columnCount - 1)
            outRect.left = spaceInPixels / 3 * 2;
        else {
            outRect.right = spaceInPixels / 3;
            outRect.left = spaceInPixels / 3;
        }
    }
}
