/*
 * A compound view that plays a speaker animation in steps. startSpeaker shows both hand views and
 * slides the icon up 8dp over 500 ms. When that slide ends, a frame animation starts and a message
 * is posted for later. When the message arrives after mDuration ms, the handler stops the frames,
 * restores the static icon, slides it back down and hides the hands. mDuration is the shared
 * state, and it is set before the up slide begins.
 */
package cn.jalvemex.ui.widget.speakerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jalvemex.R;
import cn.jalvemex.utils.DensityUtils;

public class SpeakerView extends RelativeLayout {
    private Context mContext;
    AnimationDrawable animationDrawable;
    private ImageView iv_speaker;
    private View left_hand;
    private View right_hand;
    private int mDuration;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view. The only
     * message handled is what 1, which startSpeakerAnim posts to end playback.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                iv_speaker.setImageResource(R.drawable.ic_speaker_1);
                // 播放完毕后向下移动
                startUpOrDownAnim(false);
                left_hand.setVisibility(GONE);
                right_hand.setVisibility(GONE);
            }
        }
    };

    public SpeakerView(Context context) {
        this(context, null);
    }

    public SpeakerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpeakerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // This view is the inflation root, so the children below are looked up on this view
        // directly.
        LayoutInflater.from(mContext).inflate(R.layout.view_speaker, this);
        iv_speaker = (ImageView) findViewById(R.id.iv_speaker);
        left_hand = findViewById(R.id.left_hand);
        right_hand = findViewById(R.id.right_hand);
    }

    public void setSize() {
        // Must be called once RelativeLayout layout params are attached; otherwise the cast or the
        // field writes fail. Sets a fixed size of 72 by 37 dp.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(mContext, 37.0F);
        layoutParams.width = DensityUtils.dp2px(mContext, 72.0F);
        setLayoutParams(layoutParams);
    }

    public void startSpeaker(int duration) {
        left_hand.setVisibility(VISIBLE);
        right_hand.setVisibility(VISIBLE);
        // Stored for startSpeakerAnim, which runs only after the up slide ends; the value is used
        // as milliseconds by sendEmptyMessageDelayed.
        mDuration = duration;
        startUpOrDownAnim(true);
    }

    private void startUpOrDownAnim(final boolean isUp) {
        // Moves the absolute y by 8dp from where it is now: up subtracts and down adds. At 3x
        // density, a y of 100px goes to 76px, and the following down returns it to 100px.
        ObjectAnimator upTranslationY = ObjectAnimator.ofFloat(iv_speaker, "y", iv_speaker.getY(), isUp ?
                iv_speaker.getY() - DensityUtils.dp2px(mContext, 8.0F) : iv_speaker.getY() + DensityUtils.dp2px(mContext, 8.0F));
        upTranslationY.setDuration(500);
        upTranslationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the up slide chains into the frame animation; the down slide ends the
                // sequence.
                if (isUp)
                    startSpeakerAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        upTranslationY.start();
    }

    private void startSpeakerAnim() {
        iv_speaker.setImageResource(R.drawable.anim_speaker);
        animationDrawable = (AnimationDrawable) iv_speaker.getDrawable();
        // Null check guards the cast drawable before starting its frames.
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        // Posts the what-1 message mDuration ms later so the handler ends playback.
        mHandler.sendEmptyMessageDelayed(1, mDuration);
    }

}
