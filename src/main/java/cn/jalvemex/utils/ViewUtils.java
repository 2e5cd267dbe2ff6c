/*
 * Enlarges a view's touchable area by giving its parent a TouchDelegate. The delegate's rectangle
 * is the view's hit rect grown by the given pixel amounts on each side. The rect is measured once,
 * after the first global layout, and the listener then removes itself so later layouts do not
 * rebuild it.
 */
package cn.jalvemex.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtils {

    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Posting defers the measurement until the current layout pass has finished, when
                // getHitRect reflects the final position within the parent.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect r = new Rect();
                        // The view is also enabled here, as a side effect of the call.
                        view.setEnabled(true);
                        view.getHitRect(r);
                        r.top -= top;
                        r.bottom += bottom;
                        r.left -= left;
                        r.right += right;
                        TouchDelegate td = new TouchDelegate(r, view);
                        // Only a View parent can hold a delegate. A parent keeps a single
                        // delegate, so each call replaces the previous one, and only one child per
                        // parent can be expanded this way.
                        if (View.class.isInstance(view.getParent())) {
                            ((View) view.getParent()).setTouchDelegate(td);
                        }
                    }
                });
                // removeOnGlobalLayoutListener exists from API 16 on; older releases use the older
                // spelling of the same method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }
}
