/*
 * Inflates the classroom IM loading layout directly into this RelativeLayout, so the view shows
 * that layout as soon as it is built, whether from code or from XML.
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
public class ClassImLoadingView extends RelativeLayout {

    private Context mContext;

    public ClassImLoadingView(Context context) {
        this(context, null);
    }

    public ClassImLoadingView(Context context, AttributeSet attrs) {
        // Both shorter constructors chain into the three-argument one, so the layout is inflated
        // exactly once whichever constructor is used.
        this(context, attrs, -1);
    }

    public ClassImLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context)
                .inflate(R.layout.view_class_im_loading, this);
    }
}
