package cn.jalvemex.qcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.av.opengl.ui.GLRootView;

/**
 * The AV SDK's root view as the classroom layouts place it: it shows the GLView tree that the
 * session's renderers install with setContentPane. Screens pause and resume it with their own
 * lifecycle through the inherited onPause()/onResume().
 */
public class ReGLRootView extends GLRootView {

    /**
     * Layout inflation calls this two-argument constructor; without it the XML tag could not be
     * inflated.
     */
    public ReGLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
