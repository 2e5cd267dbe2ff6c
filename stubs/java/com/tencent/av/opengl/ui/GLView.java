/* Stand-in for the Tencent AV SDK's GLView (not served by any registry): a node of the SDK's own light view tree that
 * GLRootView shows. It keeps its bounds, visibility, background colour and touch listener; like the rest of the
 * stand-in renderer it draws nothing. */
package com.tencent.av.opengl.ui;

import android.view.MotionEvent;
import android.view.View;

public class GLView {
    protected GLRootView mRootView;
    private OnTouchListener mOnTouchListener;
    private int mVisibility = View.VISIBLE;
    private int mBackgroundColor;
    private int mRotation;
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public interface OnTouchListener {
        boolean onTouch(GLView view, MotionEvent event);
    }

    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        invalidate();
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
        invalidate();
    }

    public void layout(int left, int top, int right, int bottom) {
        boolean changed = left != mLeft || top != mTop || right != mRight || bottom != mBottom;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        onLayout(changed, left, top, right, bottom);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public int getWidth() {
        return mRight - mLeft;
    }

    public int getHeight() {
        return mBottom - mTop;
    }

    public void invalidate() {
        if (mRootView != null) {
            mRootView.invalidate();
        }
    }

    void attachToRoot(GLRootView root) {
        mRootView = root;
    }

    public void detachFromRoot() {
        mRootView = null;
    }

    /** The event is in this view's coordinates. */
    boolean dispatchTouchEvent(MotionEvent event) {
        return mOnTouchListener != null && mOnTouchListener.onTouch(this, event);
    }

    boolean contains(float x, float y) {
        return x >= mLeft && x < mRight && y >= mTop && y < mBottom;
    }

    int getLeft() {
        return mLeft;
    }

    int getTop() {
        return mTop;
    }
}
