/* Stand-in for the Tencent AV SDK's GLRootView (not served by any registry): the Android view, placed in a layout, that
 * shows a tree of GLViews. It lays the tree out over its own size and passes touches to it. It is a plain View rather
 * than the SDK's GLSurfaceView: the stand-in renderer draws nothing, so there is no GL thread to run, pause or resume. */
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GLRootView extends View {
    private GLView mContentView;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(GLView content) {
        if (mContentView == content) {
            return;
        }
        if (mContentView != null) {
            mContentView.detachFromRoot();
        }
        mContentView = content;
        if (content != null) {
            content.attachToRoot(this);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null) {
            mContentView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView != null && mContentView.dispatchTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
