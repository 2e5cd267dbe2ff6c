/*
 * Plays a scripted entrance and exit sequence by chaining Handler messages, where each case
 * animates one child and schedules the next message. startBeginAnimator sends 0, which slides and
 * fades bg_start in from the right. Message 1 then slides the title toward the centre, 2 pops the
 * hat with anim_add_one and sends 3 when that animation ends, and 3 pops the salvo the same way.
 * Message 4 hides bg_start one second after that. startEndAnimator sends 5, which hides the three
 * images, slides bg_start in, then fades it out, and also finishes with 4.
 */
package cn.jalvemex.ui.widget.vote;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jalvemex.R;
import cn.jalvemex.utils.ScreenUtil;

public class VoteStartView extends RelativeLayout {
    RelativeLayout bg_start;
    ImageView iv_title,iv_hat,iv_salvo;
    private Context context;
    /**
     * Screen width from ScreenUtil, used as the starting translationX so each slide begins one
     * screen-width to the right. initView sets it, and only the three-argument constructor calls
     * initView.
     */
    private int width;
    public VoteStartView(Context context){
        super(context);
    }
    public VoteStartView(Context context, AttributeSet attrs) {
        // Delegates with defStyle -1 so that a view inflated from XML also runs initView.
        this(context, attrs, -1);
    }

    public VoteStartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context){
        width= ScreenUtil.getScreenWidth(context);
        LayoutInflater.from(context).inflate(R.layout.view_vote_start,this);
        bg_start= (RelativeLayout) findViewById(R.id.bg_start);
        iv_title= (ImageView) findViewById(R.id.iv_title);
        iv_hat= (ImageView) findViewById(R.id.iv_hat);
        iv_salvo= (ImageView) findViewById(R.id.iv_salvo);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view, and every case below runs on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    bg_start.setVisibility(VISIBLE);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bg_start,"translationX",width,0);
                    objectAnimator.setDuration(500);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bg_start,"alpha",0f,1f);
                    alphaAnimator.setDuration(500);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // with() runs the slide and the fade together, and both take 500 ms.
                    animatorSet.play(objectAnimator).with(alphaAnimator);
                    animatorSet.start();
                    // The 500 ms delay equals the animation length, so the title starts just as
                    // the background settles.
                    sendEmptyMessageDelayed(1,500);
                    break;
                case 1:
                    iv_title.setVisibility(VISIBLE);
                    // Ends at width/2 minus half the title's width, using integer division. For
                    // example, with width 1080 and a title 400 wide it ends at 540 - 200 = 340.
                    // This centres the title only if its laid-out left edge is 0, and getWidth is
                    // 0 before the first layout.
                    ObjectAnimator objectAnimatorTitle = ObjectAnimator.ofFloat(iv_title,"translationX",width,width/2-iv_title.getWidth()/2);
                    objectAnimatorTitle.setDuration(500);
                    sendEmptyMessageDelayed(2,500);
                    objectAnimatorTitle.start();
                    break;
                case 2:
                    iv_hat.setVisibility(VISIBLE);
                    Animator anim = AnimatorInflater.loadAnimator(context,R.animator.anim_add_one);
                    anim.setTarget(iv_hat);
                    anim.setDuration(300);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Here the next step waits for the hat animation to finish, not for a
                            // fixed delay.
                            sendEmptyMessage(3);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    anim.start();
                    break;
                case 3:
                    iv_salvo.setVisibility(VISIBLE);
                    Animator anim2 = AnimatorInflater.loadAnimator(context,R.animator.anim_add_one);
                    anim2.setTarget(iv_salvo);
                    anim2.setDuration(300);
                    anim2.start();
                    sendEmptyMessageDelayed(4,1000);
                    break;
                case 4:
                    // Only bg_start is set GONE here. The image views keep their visibility until
                    // case 5 resets them.
                    bg_start.setVisibility(GONE);
                    break;
                case 5:
                    bg_start.setVisibility(VISIBLE);
                    iv_hat.setVisibility(GONE);
                    iv_salvo.setVisibility(GONE);
                    iv_title.setVisibility(GONE);
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(bg_start,"translationX",width,0);
                    objectAnimator2.setDuration(500);
                    ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(bg_start,"alpha",1f,0f);
                    alphaAnimator2.setDuration(500);
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    // before() makes the steps run in order: a 500 ms slide, then a 500 ms fade to
                    // transparent. The total of 1000 ms matches the delay before message 4 hides
                    // the view.
                    animatorSet2.play(objectAnimator2).before(alphaAnimator2);
                    animatorSet2.start();
                    sendEmptyMessageDelayed(4,1000);
                    break;
            }

        }
    };

    public void startBeginAnimator(){
        handler.sendEmptyMessage(0);
    }
    public void startEndAnimator(){
        handler.sendEmptyMessage(5);
    }
}
