/*
 * Inflates the classroom video loading layout into this RelativeLayout and keeps a reference to
 * its root child, so callers can recolour the backdrop after construction.
 */
package cn.jalvemex.ui.classroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.jalvemex.R;

/**
 * @description class module 课堂的loading 界面
 */
public class ClassVideoLoadingView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout rela_root;

    public ClassVideoLoadingView(Context context) {
        this(context, null);
    }

    public ClassVideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClassVideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context)
                .inflate(R.layout.view_class_video_loading, this);
        // Looked up only after inflation, because the root child exists only once the layout has
        // been attached to this view; setRootBackgroundColor depends on this reference.
        rela_root = (RelativeLayout) this.findViewById(R.id.rela_root);
    }

    /**
     * Takes a packed colour int, not a resource id, and applies it to the inflated root rather
     * than to this wrapper view.
     */
    public void setRootBackgroundColor(int color) {
        rela_root.setBackgroundColor(color);
    }
}
