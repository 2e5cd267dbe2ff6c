/*
 * Shows and hides a network-error banner by animating the translationY of the include_error child.
 * show slides it from its current offset to 56 dp over two seconds, and hide slides it from 56 dp
 * back to the offset that show recorded. The isShow flag pairs the two calls, so a repeated show
 * or hide is ignored until the other one runs. hide also depends on currentY having been set by an
 * earlier show.
 */
package cn.jalvemex.ui.widget.timecountview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.DensityUtils;

/**
 * Inflates layout_network_error into this view and keeps references to its children. show and
 * hide only move include_error through translationY.
 */
public class NetworkDisconnectView extends FrameLayout {
    private ImageView iv_network;
    private TextView tv_network;
    private LinearLayout include_error;
    /**
     * Holds the translation read at the start of the last show and is used as hide's end value.
     * Before any show runs it is 0.
     */
    public float currentY;
    /**
     * Set as soon as an animation starts, not when it ends, so hide can begin while the show
     * animation is still running.
     */
    public boolean isShow = false;
    private Context context;
    public NetworkDisconnectView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public NetworkDisconnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void init() {
        // Because the root is non-null, the inflated layout is attached to this view and the root
        // is returned, so the lookups below search this view's new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_network_error,this);
        include_error = (LinearLayout) view.findViewById(R.id.include_error);
        iv_network =  (ImageView) view.findViewById(R.id.iv_network);
        tv_network = (TextView) view.findViewById(R.id.tv_network);

        include_error.setBackgroundResource(R.drawable.ic_network_bg);
        iv_network.setBackgroundResource(R.drawable.ic_network_warn);
        tv_network.setText(context.getString(R.string.network_error));
    }

    public void show(){
        if (!isShow) {
            currentY=include_error.getTranslationY();
            DebugLog.info(include_error+" "+currentY);
            // The end value is 56 dp converted to pixels by DensityUtils, so the distance the
            // banner travels depends on screen density.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(include_error, "translationY", currentY, DensityUtils.dpToPx(context, 56.0F));
            objectAnimator.setDuration(2000);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    DebugLog.info("start");
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    DebugLog.info("end");

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
            isShow = true;
        }
    }

    public void hide(){

        if (isShow) {

            // Starts from the fixed 56 dp value rather than the banner's current translation, and
            // ends at the currentY that show saved.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(include_error, "translationY",  DensityUtils.dpToPx(context, 56.0F), currentY);
            objectAnimator.setDuration(2000);
            objectAnimator.start();
            isShow = false;
        }
    }
}
