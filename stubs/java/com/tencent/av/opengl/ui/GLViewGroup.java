/* Stand-in for the Tencent AV SDK's GLViewGroup (not served by any registry): a GLView holding child GLViews, laid out
 * by the subclass's onLayout. A touch goes to the topmost visible child under it, then to the group's own listener. */
package com.tencent.av.opengl.ui;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GLViewGroup extends GLView {
    private final List<GLView> mChildren = new ArrayList<>();

    public void addView(GLView child) {
        mChildren.add(child);
        if (mRootView != null) {
            child.attachToRoot(mRootView);
        }
        invalidate();
    }

    public void removeAllView() {
        for (GLView child : mChildren) {
            child.detachFromRoot();
        }
        mChildren.clear();
        invalidate();
    }

    @Override
    void attachToRoot(GLRootView root) {
        super.attachToRoot(root);
        for (GLView child : mChildren) {
            child.attachToRoot(root);
        }
    }

    @Override
    public void detachFromRoot() {
        for (GLView child : mChildren) {
            child.detachFromRoot();
        }
        super.detachFromRoot();
    }

    @Override
    boolean dispatchTouchEvent(MotionEvent event) {
        for (int i = mChildren.size() - 1; i >= 0; i--) {
            GLView child = mChildren.get(i);
            if (child.getVisibility() == View.VISIBLE && child.contains(event.getX(), event.getY())) {
                event.offsetLocation(-child.getLeft(), -child.getTop());
                boolean handled = child.dispatchTouchEvent(event);
                event.offsetLocation(child.getLeft(), child.getTop());
                if (handled) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
