/*
 * Wraps a row view and looks each child up by id on first use, keeping it in a sparse array. The
 * setters cast the looked-up view to the type they need and return the holder, so calls can be
 * chained.
 */
package cn.jalvemex.ui.recyclerview;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A row of a CommonAdapter: finds its views by id once and sets them in chained calls.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The type is not checked here. V comes from the caller's assignment, so a view of another
        // class fails with a ClassCastException there. An id that is not found stays uncached,
        // because a null entry reads as absent and triggers findViewById again.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    /**
     * A null url passes a null Uri, which clears the picture shown by the drawee.
     */
    public BaseViewHolder setSimpleDraweeViewImageUrl(int id, String url) {
        ((SimpleDraweeView) getView(id)).setImageURI(url == null ? null : Uri.parse(url));
        return this;
    }

    public BaseViewHolder setSimpleDraweeViewImageResources(int id, int resId) {
        ((SimpleDraweeView) getView(id)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they give up their space in the row rather than leaving a gap.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setMaxLines(int id, int maxLines) {
        ((TextView) getView(id)).setMaxLines(maxLines);
        return this;
    }
}
