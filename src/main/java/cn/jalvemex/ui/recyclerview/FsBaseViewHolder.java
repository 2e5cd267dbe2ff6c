package cn.jalvemex.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder that keeps the item it was last bound to; subclasses bind their views in setData
 * and call super.
 */
public class FsBaseViewHolder extends RecyclerView.ViewHolder {
    protected Object data;

    public FsBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(Object data) {
        // Subclasses that override this must call super, or data keeps the item bound before.
        this.data = data;
    }
}
