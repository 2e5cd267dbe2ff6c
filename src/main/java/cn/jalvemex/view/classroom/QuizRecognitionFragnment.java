/*
 * Runs a two-picture recognition quiz. The arguments supply two answer items; their pictures are
 * shown by step and flipped to covers by a rotate animation, and once the countdown starts the
 * covers can be tapped to pick an answer. Timing runs on delayed Handler messages and on a
 * Runnable posted to the progress view. A tap or the timeout both go through scheduleResult, which
 * cancels the timer, flips the items back and posts the result message. The handler then marks the
 * right and wrong covers and reports to the hosting ClassroomView or, without one, to base-class
 * fallbacks.
 */
package cn.jalvemex.view.classroom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.ChoiceProgressView;
import cn.jalvemex.ui.animation.MyRotateAnimation;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.PreferenceHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_quiz_recognition)
public class QuizRecognitionFragnment extends BaseQuizFragment implements MyRotateAnimation.InterpolatedTimeListener {


    /**
     * Quiz holding the two answer items, the correct item id, the reference picture URL and the
     * countdown length in seconds.
     */
    @FragmentArg
    Quiz mQuiz;


    /**
     * Step shown once the views are bound; showStep handles the values 0 to 3.
     */
    @FragmentArg
    int index;

    /**
     * When true, the countdown and taps start right after setup; otherwise they wait for startQuiz
     * or onStepChanged.
     */
    @FragmentArg
    boolean needActive;

    /**
     * Chooses in showStep between loading pictures and then flipping after a delay (true), or
     * flipping at once (false).
     */
    @FragmentArg
    boolean firstLoad;

    @FragmentArg
    int lessonType = 1;

    @ViewById
    LinearLayout itemsLayout;

    @ViewById
    SimpleDraweeView imageItem1;

    @ViewById
    SimpleDraweeView imageItem2;

    @ViewById
    SimpleDraweeView coverItem1;

    @ViewById
    SimpleDraweeView coverItem2;

    @ViewById
    ImageView arrowImage1;

    @ViewById
    ImageView arrowImage2;

    @ViewById
    RelativeLayout layoutItem1;

    @ViewById
    RelativeLayout layoutItem2;

    @ViewById
    SimpleDraweeView answerImage;

    @ViewById
    ChoiceProgressView progressView;

    @AfterViews
    void init() {
        // Items must be loaded before setupViews, because showStep reads leftItem and rightItem.
        loadAnswerItems();
        setupViews();
    }

    ClassroomView listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Without a ClassroomView host, listener stays null and the result handler uses the
        // base-class fallbacks instead.
        if (context instanceof ClassroomView) {
            listener = (ClassroomView) context;
        }
    }


    @Override
    public void onDestroyView() {
        if (progressView != null) {
            // Stops the pending timeout so scheduleResult does not run against a torn-down view.
            progressView.removeCallbacks(finishRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops every pending flip, result and reference-picture message so none of them runs
        // after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Both stay null unless the quiz has exactly two answer items; index 0 is the left choice and
     * index 1 the right.
     */
    Quiz.QuizItem leftItem;

    Quiz.QuizItem rightItem;

    /**
     * One animation instance shared by both item layouts; its time callbacks drive
     * updateVisibility.
     */
    MyRotateAnimation rotateAnimation;

    Context context;

    private void setupViews() {
        // Passes half of 156 dp and half of 88 dp, converted to pixels (78 dp and 44 dp), to the
        // animation.
        rotateAnimation = new MyRotateAnimation(
                DensityUtils.dp2px(context, 156.0f) / 2, DensityUtils.dp2px(context, 88.0f) / 2);
        rotateAnimation.setInterpolatedTimeListener(this);
        // setOptionsEnabled resets the cover alpha to 1.0, so the 0.6 alpha below must be set
        // after this call to take effect.
        setOptionsEnabled(false);
        coverItem1.setBackgroundResource(R.drawable.bg_recognition_cover);
        coverItem2.setBackgroundResource(R.drawable.bg_recognition_cover);
        coverItem1.setAlpha(0.6f);
        coverItem2.setAlpha(0.6f);
        showStep(firstLoad, index);
        if (needActive) {
            startProgress();
        }
    }

    private void loadAnswerItems() {
        if(mQuiz != null) {
            List<Quiz.QuizItem> itemList = mQuiz.getAnswer_item_list();
            // With a list of any size other than two, both items stay null and showStep skips
            // loading their pictures.
            if (itemList != null && itemList.size() == 2) {
                leftItem = itemList.get(0);
                rightItem = itemList.get(1);
            }
        }
    }

    /**
     * Delayed messages sent from here: 0 and 2 flip items to their covers after 500 ms, and 7
     * shows the reference picture. For example, step 2 on first load sets both pictures, flips
     * both at 500 ms and loads the reference picture at 1100 ms.
     */
    public void showStep(boolean firstLoad, int step) {
        switch (step) {
            case 0:   // 单张图片
                if (leftItem != null) {
                    imageItem1.setImageURI(Uri.parse(leftItem.getPic_url()));
                }
                break;
            case 1:   // 两张图片一起显示
                if (firstLoad) {
                    if (leftItem != null) {
                        imageItem1.setImageURI(Uri.parse(leftItem.getPic_url()));
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        handler.sendMessageDelayed(message, 500);
                    }
                } else {
                    // On a later load the left item flips straight to its cover, with no delay.
                    animateItems(0, true);
                }
                if (rightItem != null) {
                    imageItem2.setImageURI(Uri.parse(rightItem.getPic_url()));
                }
                break;
            case 2:  // 两张图片一起显示 稍后显示参考图片
                if (firstLoad) {
                    if (leftItem != null) {
                        imageItem1.setImageURI(Uri.parse(leftItem.getPic_url()));
                    }
                    if (rightItem != null) {
                        imageItem2.setImageURI(Uri.parse(rightItem.getPic_url()));
                    }
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessageDelayed(message, 500);
                } else {
                    // On a later load only the right item flips here.
                    animateItems(1, true);
                }
                // Posted in both branches, so the reference picture follows 1100 ms after this
                // step is shown.
                Message message = handler.obtainMessage();
                message.what = 7;
                handler.sendMessageDelayed(message, 1100);
                break;
            case 3: // 参考图片
                if (!TextUtils.isEmpty(mQuiz.getAnswer_item_url())) {
                    answerImage.setImageURI(Uri.parse(mQuiz.getAnswer_item_url()));
                }
                break;
        }
    }

    @Override
    public void startQuiz() {
        super.startQuiz();
        startProgress();
    }

    @Override
    public void onStepChanged(int step) {
        super.onStepChanged(step);
        // Each step change restarts the countdown and re-enables taps through startQuiz.
        startQuiz();
    }

    public void startProgress() {
        setOptionsEnabled(true);
        // Duration is in seconds: a getDuration() of 10 posts the timeout at 10000 ms, which calls
        // scheduleResult(6) unless a tap cancels it first.
        progressView.beginProgress(mQuiz.getDuration());
        progressView.postDelayed(finishRunnable, mQuiz.getDuration() * 1000);
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleResult(6);
        }
    };

    /**
     * Shared end of a round for a tap (4 for left, 5 for right) and for the timeout (6). It clears
     * the stored current quiz id, blocks further taps, cancels the timer, flips both items back to
     * their pictures and posts what after 800 ms.
     */
    private void scheduleResult(int what) {
        PreferenceHelper.getInstance(context).putInt("current_quiz_id", 0);
        setOptionsEnabled(false);
        // Matters when a tap ends the round; without it the timeout would still fire and post a
        // second result.
        progressView.removeCallbacks(finishRunnable);
        progressView.dismiss();
        Message message = handler.obtainMessage();
        message.what = what;
        handler.sendMessageDelayed(message, 800);
        animateItems(2, false);
    }

    private void setOptionsEnabled(boolean enabled) {
        // Alpha is reset to 1.0 whether the covers are being enabled or disabled.
        coverItem1.setAlpha(1.0f);
        coverItem2.setAlpha(1.0f);
        coverItem1.setEnabled(enabled);
        coverItem2.setEnabled(enabled);
        if (enabled) {
            showArrows();
        } else {
            hideArrows();
        }
    }

    @Click(R.id.image_item1_cover)
    void onItem1Clicked() {
        scheduleResult(4);
    }

    @Click(R.id.image_item2_cover)
    void onItem2Clicked() {
        scheduleResult(5);
    }

    /**
     * Message codes: 0 to 2 flip a target to its cover, 4 and 5 show the outcome of a tap on the
     * left or right cover, 6 shows the correct answer after the timeout, and 7 loads the reference
     * picture.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                    animateItems(msg.what, true);
                    break;
                case 4:   // 选择了第一张图片
                    coverItem1.setVisibility(View.VISIBLE);
                    // A right pick sends updateProgress code 1. A wrong pick sends code 2 and also
                    // reveals the other item's cover marked right.
                    if (mQuiz.getAnswer_item_id() == leftItem.getId()) {
                        if(listener != null)
                            listener.updateProgress(1,-1.0);
                        else
                            retryQuiz();
                        coverItem1.setBackgroundResource(R.drawable.ic_choose_right_radius);
                    } else {
                        if(listener != null)
                            listener.updateProgress(2,-1.0);
                        else
                            showQuizHint();
                        coverItem2.setVisibility(View.VISIBLE);
                        coverItem1.setBackgroundResource(R.drawable.ic_choose_wrong_radius);
                        coverItem2.setBackgroundResource(R.drawable.ic_choose_right_radius);
                    }
                    // The picked item's id and the quiz id are sent as strings built by
                    // concatenation, e.g. "12" and "3".
                    if(listener != null)
                        listener.showAnswer("" + leftItem.getId(), "" + mQuiz.getId(), null);
                    else
                        reportEvent("" + leftItem.getId(), "" + mQuiz.getId());
                    break;
                case 5:   // 选择了第二张图片
                    coverItem2.setVisibility(View.VISIBLE);
                    if (mQuiz.getAnswer_item_id() == rightItem.getId()) {
                        if(listener != null)
                            listener.updateProgress(1,-1.0);
                        else
                            retryQuiz();
                        coverItem2.setBackgroundResource(R.drawable.ic_choose_right_radius);
                    } else {
                        if(listener != null)
                            listener.updateProgress(2,-1.0);
                        else
                            showQuizHint();
                        coverItem1.setVisibility(View.VISIBLE);
                        coverItem1.setBackgroundResource(R.drawable.ic_choose_right_radius);
                        coverItem2.setBackgroundResource(R.drawable.ic_choose_wrong_radius);
                    }
                    if(listener != null)
                        listener.showAnswer("" + rightItem.getId(), "" + mQuiz.getId(), null);
                    else
                        reportEvent("" + rightItem.getId(), "" + mQuiz.getId());
                    break;
                case 6:   // 时间到 显示正确答案
                    // Only the correct item's cover is shown. The host gets code 3; without a
                    // host, isMode() chooses between nextQuestion and pauseQuiz.
                    if (mQuiz.getAnswer_item_id() == leftItem.getId()) {
                        coverItem1.setVisibility(View.VISIBLE);
                        coverItem1.setBackgroundResource(R.drawable.ic_choose_right_radius);
                    } else {
                        coverItem2.setVisibility(View.VISIBLE);
                        coverItem2.setBackgroundResource(R.drawable.ic_choose_right_radius);
                    }
                    if (listener != null) {
                        listener.updateProgress(3, -1.0);
                    } else {
                        if (isMode()) {
                            nextQuestion();
                        } else {
                            pauseQuiz();
                        }
                    }
                    break;
                case 7:   // 显示参考图片
                    // Step 3 ignores firstLoad, so false is passed.
                    showStep(false, 3);
                    break;
            }
        }
    };

    // Flips the item(s): 0 = first, 1 = second, 2 = both
    private void animateItems(int type, boolean visible) {
        // Stored so updateVisibility, called later from the animation callback, knows which items
        // the running flip covers and in which direction.
        animTarget = type;
        animVisible = visible;
        rotateAnimation.setType(visible);
        if (type == 0) {
            layoutItem1.startAnimation(rotateAnimation);
        } else if (type == 1) {
            layoutItem2.startAnimation(rotateAnimation);
        } else if (type == 2) {
            layoutItem1.startAnimation(rotateAnimation);
            layoutItem2.startAnimation(rotateAnimation);
        }
    }

    /**
     * Set by animateItems and read at the flip midpoint; midpointHandled makes the swap run once
     * per flip.
     */
    int animTarget;
    boolean animVisible;
    boolean midpointHandled;

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Rounds to one decimal, e.g. 0.47 becomes round(4.7) = 5, then 0.5. Any frame from 0.45
        // up to just below 0.55 counts as the midpoint, even if no frame lands on 0.5 exactly.
        float time = (float) Math.round(interpolatedTime * 10) / 10;
        if (time == 0.5f && !midpointHandled) {
            updateVisibility();
            midpointHandled = true;
        }
        if (time == 1.0f) {
            // Reset once the rounded time reaches 1.0 (from 0.95 on), so the next flip can swap
            // again.
            midpointHandled = false;
        }
    }

    /**
     * When animVisible is true the cover is shown and the picture hidden; when false, the reverse.
     */
    private void updateVisibility() {
        if (animTarget == 0) {
            coverItem1.setVisibility(animVisible ? View.VISIBLE : View.GONE);
            imageItem1.setVisibility(animVisible ? View.GONE : View.VISIBLE);
        } else if (animTarget == 1) {
            coverItem2.setVisibility(animVisible ? View.VISIBLE : View.GONE);
            imageItem2.setVisibility(animVisible ? View.GONE : View.VISIBLE);
        } else if (animTarget == 2) {
            coverItem1.setVisibility(animVisible ? View.VISIBLE : View.GONE);
            imageItem1.setVisibility(animVisible ? View.GONE : View.VISIBLE);
            coverItem2.setVisibility(animVisible ? View.VISIBLE : View.GONE);
            imageItem2.setVisibility(animVisible ? View.GONE : View.VISIBLE);
        }
    }

    private void showArrows() {
        arrowImage1.setVisibility(View.VISIBLE);
        arrowImage2.setVisibility(View.VISIBLE);
        // The start point is each arrow's layout position (no translation). The arrow bobs
        // down 26 dp and back, 21 runs of 600 ms each, about 12.6 s.
        float startY = 0f;
        float offset = DensityUtils.dp2px(context, 26.0f);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(arrowImage1, "translationY", startY, startY + offset, startY);
        anim1.setDuration(600);
        anim1.setRepeatCount(20);
        anim1.start();
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(arrowImage2, "translationY", startY, startY + offset, startY);
        anim2.setDuration(600);
        anim2.setRepeatCount(20);
        anim2.start();
    }

    private void hideArrows() {
        arrowImage1.setVisibility(View.GONE);
        arrowImage2.setVisibility(View.GONE);
    }


    public int getQuizId() {
        // Returns 0 when no quiz was passed in.
        return mQuiz != null ? mQuiz.getId() : 0;
    }

    @Override
    public boolean isCurrentQuiz(Quiz quiz) {
        // Matches by quiz id using equals; a null quiz never matches.
        return quiz != null ? quiz.getId().equals(mQuiz.getId()) : false;
    }
}
