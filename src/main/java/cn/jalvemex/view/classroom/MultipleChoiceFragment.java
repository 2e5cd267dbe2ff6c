/*
 * Shows one four-option multiple-choice quiz, with options A to D drawn either as text or as
 * downloaded images, and grades the learner's pick. newInstance packs the quiz, an active flag and
 * a lesson type into arguments; onCreateView reads them, picks the option style and layout from
 * the quiz's option_type, and after AndroidAnnotations injects the views setupViews renders the
 * question and options. When active, startCountdown unlocks the options and posts a timeout on
 * progressView. A tap (selectOption) or the timeout leads to showAnswer, which marks the tiles and
 * reports right, wrong or unanswered to a ClassroomView activity, or falls back to base-class
 * actions. selectedAnswer is the shared state that allows only one pick per rendering.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.ChoiceProgressView;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.PreferenceHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment
public class MultipleChoiceFragment extends BaseQuizFragment implements PositionConverter {

    /**
     * TEXT is chosen when the quiz's option_type is 1 and IMG for any other value; the style
     * decides which view lists are read when rendering and grading.
     */
    public enum OptionStyle {
        TEXT, IMG
    }

    /**
     * Assigned in onCreateView, before the views are injected and setupViews runs; the switch
     * statements in disableOptions, enableOptions and showAnswer would throw a
     * NullPointerException on a null enum.
     */
    private OptionStyle style;

    /**
     * The four option tiles; every path enables, disables and fades all four together, and in IMG
     * style each one is resized to a fixed aspect ratio after layout.
     */
    @ViewById(R.id.mcf_item_a_layout)
    View itemALayout;

    @ViewById(R.id.mcf_item_b_layout)
    View itemBLayout;

    @ViewById(R.id.mcf_item_c_layout)
    View itemCLayout;

    @ViewById(R.id.mcf_item_d_layout)
    View itemDLayout;

    @ViewById(R.id.mcf_question_english)
    TextView questionEnglish;

    @ViewById(R.id.mcf_question_chinese)
    TextView questionChinese;

    /**
     * In every list below, index 0 to 3 stands for option A to D, and renderQuiz, showAnswer and
     * selectOption all rely on that order.
     */
    @Nullable
    @ViewsById({R.id.mcif_a_imageview, R.id.mcif_b_imageview, R.id.mcif_c_imageview, R.id.mcif_d_imageview})
    List<SimpleDraweeView> imageViews;

    /**
     * Used only in TEXT style: filled from the quiz options by index and given pressed, right or
     * wrong backgrounds.
     */
    @Nullable
    @ViewsById({R.id.mcf_a_textview, R.id.mcf_b_textview, R.id.mcf_c_textview, R.id.mcf_d_textview})
    List<TextView> textViews;

    /**
     * Only touched by showAnswer in TEXT style, to show the right or wrong icon next to an option.
     */
    @Nullable
    @ViewsById({R.id.mcf_a_result_image, R.id.mcf_b_result_image, R.id.mcf_c_result_image, R.id.mcf_d_result_image})
    List<ImageView> resultImages;

    /**
     * Backgrounds of these views carry the pressed, right and wrong states in IMG style; they are
     * enabled and disabled in both styles.
     */
    @Nullable
    @ViewsById({R.id.mcf_item_a_view, R.id.mcf_item_b_view, R.id.mcf_item_c_view, R.id.mcf_item_d_view})
    List<View> itemViews;

    @Nullable
    @ViewsById({R.id.mcf_a, R.id.mcf_b, R.id.mcf_c, R.id.mcf_d})
    List<View> optionViews;

    /**
     * Besides drawing the countdown, this view is the handler host for timeoutRunnable, so posting
     * and removing the timeout must both go through it.
     */
    @ViewById(R.id.mcf_progress_view)
    ChoiceProgressView progressView;

    /**
     * Stays null unless the attaching activity implements ClassroomView; null makes showAnswer and
     * selectOption use the base-class actions instead.
     */
    private ClassroomView listener;
    private Quiz currentQuiz;
    /**
     * When true, renderQuiz starts the countdown right away; when false the options stay locked
     * until startQuiz or onStepChanged is called.
     */
    private boolean active;
    /**
     * Empty until an option is picked, then one of "A" to "D"; once set, selectOption ignores any
     * further taps.
     */
    private String selectedAnswer;
    /**
     * 1 shows question and question_ch, 2 shows quiz_title and quiz_desc; any other value leaves
     * both question texts as the layout has them.
     */
    private int lessonType;

    private Context context;

    /**
     * 默认创建新的对象实例
     */
    public static MultipleChoiceFragment newInstance(Quiz quiz, boolean active) {
        // Defaults the lesson type to 1, so the question and question_ch fields are shown.
        return newInstance(quiz,active,1);
    }

    public static MultipleChoiceFragment newInstance(Quiz quiz, boolean active,int type) {
        // 通过AA生成的子类创建实例
        MultipleChoiceFragment fragment = new MultipleChoiceFragment_();
        // The values travel in the arguments Bundle under the keys "quiz", "active" and
        // "lesson_type", which onCreateView reads back.
        Bundle args = new Bundle();
        args.putSerializable("quiz", quiz);
        args.putBoolean("active", active);
        args.putInt("lesson_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setQuiz hands the same quiz object to the base class as well as keeping it here.
        if (getArguments() != null) {
            currentQuiz = (Quiz) getArguments().getSerializable("quiz");
            setQuiz(currentQuiz);
            active = getArguments().getBoolean("active");
            lessonType = getArguments().getInt("lesson_type");
        }
        // The style and the layout come from the same test, so a TEXT style always goes with the
        // text layout and IMG with the image layout.
        if (currentQuiz.getOption_type()==1) {
            style = OptionStyle.TEXT;
        } else {
            style = OptionStyle.IMG;
        }
        // Inflate the layout for this fragment
        if (currentQuiz.getOption_type()==1) {
            return inflater.inflate(R.layout.fragment_multiple_choice_picbook, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_multiple_choice_picbook_img, container, false);
        }
    }

    @AfterViews
    public void setupViews() {
        // Starts with every tile locked and at 0.5 alpha (clearAlpha false); renderQuiz then
        // unlocks them through startCountdown when the fragment is active.
        disableOptions(false);
        renderQuiz();
    }

    /**
     * The context is kept for PreferenceHelper in showAnswer and cleared in onDetach. The pending
     * timeout is removed when the view is destroyed, which happens before detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Only an activity that implements ClassroomView becomes the listener; any other host
        // leaves it null.
        if (context instanceof ClassroomView) {
            listener = (ClassroomView) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context=null;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending timeout so that showAnswer cannot run against views that have been
        // torn down; progressView is checked because it may not have been injected.
        if (progressView != null) {
            progressView.removeCallbacks(timeoutRunnable);
        }
        super.onDestroyView();
    }

    private void renderQuiz() {
        if (currentQuiz != null) {
            renderQuestionText();
            if (style == OptionStyle.TEXT) {
                for (int i = 0; i < textViews.size(); i++) {
                    textViews.get(i).setText(currentQuiz.getOption().get(i).getContent());
                }
            } else {
                // Posted so the code runs after a layout pass, when getWidth returns the measured
                // width; height becomes width * 86 / 152 in integer math, so a width of 304 gives
                // a height of 172.
                itemALayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = itemALayout.getLayoutParams();
                        layoutParams.width = itemALayout.getWidth();
                        layoutParams.height = itemALayout.getWidth() * 86 / 152;
                        itemALayout.setLayoutParams(layoutParams);
                    }
                });
                itemBLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = itemBLayout.getLayoutParams();
                        layoutParams.width = itemBLayout.getWidth();
                        layoutParams.height = itemBLayout.getWidth() * 86 / 152;
                        itemBLayout.setLayoutParams(layoutParams);
                    }
                });
                itemCLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = itemCLayout.getLayoutParams();
                        layoutParams.width = itemCLayout.getWidth();
                        layoutParams.height = itemCLayout.getWidth() * 86 / 152;
                        itemCLayout.setLayoutParams(layoutParams);
                    }
                });
                itemDLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = itemDLayout.getLayoutParams();
                        layoutParams.width = itemDLayout.getWidth();
                        layoutParams.height = itemDLayout.getWidth() * 86 / 152;
                        itemDLayout.setLayoutParams(layoutParams);
                    }
                });
                // Each image option's content is used as the image URL; load failures are sent to
                // Bugly through CrashReport and printed, while the other callbacks only log or do
                // nothing.
                for (int i = 0; i < imageViews.size(); i++) {
                    Uri uri = Uri.parse(currentQuiz.getOption().get(i).getContent());
                    BuglyLog.d("MultipleChoiceFragment","download img url"+ currentQuiz.getOption().get(i).getContent());
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(new ControllerListener() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {

                        }

                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            DebugLog.log("image load onFinalImageSet id : " + id);
                        }

                        @Override
                        public void onIntermediateImageSet(String id, Object imageInfo) {
                            DebugLog.log("image load onIntermediateImageSet id : " + id);
                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                            DebugLog.log("image load error 1 id : " + id);
                            CrashReport.postCatchedException(throwable);
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            DebugLog.log("image load error 2 id : " + id);
                            CrashReport.postCatchedException(throwable);
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onRelease(String id) {

                        }
                    }).build();
                    imageViews.get(i).setController(controller);
                }
            }
            // The switch has only a default branch, so it always runs: active starts the
            // countdown, otherwise the options are locked again.
            switch (currentQuiz.getOption_type()) {
                default:
                    if (active) {
                        startCountdown();
                    } else {
                        disableOptions(false);
                    }                    break;
            }
        }
    }
    private void renderQuestionText()
    {
        // A missing or empty field leaves that TextView with whatever text it already has.
        if(lessonType == 1)
        {
            if(!TextUtils.isEmpty(currentQuiz.getQuestion())) {
                questionEnglish.setText(currentQuiz.getQuestion());
            }
            if(!TextUtils.isEmpty(currentQuiz.getQuestion_ch()))
            {
                questionChinese.setText(currentQuiz.getQuestion_ch());
            }

        }else if(lessonType == 2){
            if(!TextUtils.isEmpty(currentQuiz.getQuiz_title())) {
                questionEnglish.setText(currentQuiz.getQuiz_title());
            }
            if(!TextUtils.isEmpty(currentQuiz.getQuiz_desc()))
            {
                questionChinese.setText(currentQuiz.getQuiz_desc());
            }
        }
    }

    /**
     * In TEXT style the text and option views are disabled as well as the tiles. Alpha drops to
     * 0.5 in TEXT style whatever clearAlpha is, but in IMG style only when clearAlpha is false; so
     * showAnswer's call with true leaves image tiles at full opacity.
     */
    public void disableOptions(boolean clearAlpha) {
        switch (style) {
            case TEXT:
                for (TextView textView: textViews) {
                    textView.setEnabled(false);
                }
                for (View optionView: optionViews) {
                    optionView.setEnabled(false);
                }
                break;
        }
        itemALayout.setEnabled(false);
        itemBLayout.setEnabled(false);
        itemCLayout.setEnabled(false);
        itemDLayout.setEnabled(false);
        for (View view: itemViews) {
            view.setEnabled(false);
        }
        if (style.equals(OptionStyle.TEXT) || !clearAlpha) {
            itemALayout.setAlpha(0.5f);
            itemBLayout.setAlpha(0.5f);
            itemCLayout.setAlpha(0.5f);
            itemDLayout.setAlpha(0.5f);
        }
    }

    /**
     * Mirrors disableOptions, but always restores full opacity in both styles.
     */
    public void enableOptions() {
        switch (style) {
            case TEXT:
                for (TextView textView: textViews) {
                    textView.setEnabled(true);
                }
                for (View optionView: optionViews) {
                    optionView.setEnabled(true);
                }
                break;
        }
        itemALayout.setEnabled(true);
        itemALayout.setAlpha(1.0f);
        itemBLayout.setEnabled(true);
        itemBLayout.setAlpha(1.0f);
        itemCLayout.setEnabled(true);
        itemCLayout.setAlpha(1.0f);
        itemDLayout.setEnabled(true);
        itemDLayout.setAlpha(1.0f);
        for (View view: itemViews) {
            view.setEnabled(true);
        }
    }

    @Override
    public void startQuiz() {
        super.startQuiz();
        startCountdown();
    }

    @Override
    public void onStepChanged(int step) {
        super.onStepChanged(step);
        startQuiz();
    }

    public void startCountdown() {
        // Options are unlocked before the timer starts so taps are accepted for the whole
        // duration.
        enableOptions();
        progressView.beginProgress(currentQuiz.getDuration());
        // Arms the timeout that calls showAnswer when the quiz duration runs out. Duration is in
        // seconds, so a value of 30 posts the runnable 30000 ms later. It is posted on
        // progressView so that selectOption can cancel it with removeCallbacks on the same view.
        // A timeout still pending from an earlier start is removed first.
        progressView.removeCallbacks(timeoutRunnable);
        progressView.postDelayed(timeoutRunnable, currentQuiz.getDuration().intValue() * 1000);

    }
    /**
     * A single Runnable instance is kept in a field because removeCallbacks matches by identity; a
     * new instance per call could not be cancelled.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // time out, display final result.
            showAnswer();
        }
    };

    /**
     * Resets the globally stored current quiz id to 0, locks the options, and marks the correct
     * and wrong tiles. It then reports the result through the listener, 1 for correct, 2 for wrong
     * and 3 for no answer, each with -1.0. When there is no listener, it falls back to the
     * base-class actions: retryQuiz for correct, showQuizHint for wrong, next or pause for no
     * answer.
     */
    public void showAnswer() {
        PreferenceHelper.getInstance(context).putInt("current_quiz_id",0);  //清空全局保存的答题id
        // With true, TEXT tiles all dim to 0.5 and the branches below raise only the correct and
        // the picked tiles back to 1.0; IMG tiles keep their opacity.
        disableOptions(true);
        switch (style) {
            case TEXT:
                //显示正确答案
                if (currentQuiz.getAnswer().equals("A")) {
                    // The answer letter maps to index 0 to 3; an answer other than A to D marks no
                    // tile.
                    resultImages.get(0).setImageResource(R.mipmap.icon_courseware_text_right);
                    textViews.get(0).setBackgroundResource(R.drawable.btn_courseware_right_normal);
                    itemALayout.setAlpha(1.0f);
                } else if (currentQuiz.getAnswer().equals("B")) {
                    resultImages.get(1).setImageResource(R.mipmap.icon_courseware_text_right);
                    textViews.get(1).setBackgroundResource(R.drawable.btn_courseware_right_normal);
                    itemBLayout.setAlpha(1.0f);
                } else if (currentQuiz.getAnswer().equals("C")) {
                    resultImages.get(2).setImageResource(R.mipmap.icon_courseware_text_right);
                    textViews.get(2).setBackgroundResource(R.drawable.btn_courseware_right_normal);
                    itemCLayout.setAlpha(1.0f);
                } else if (currentQuiz.getAnswer().equals("D")) {
                    resultImages.get(3).setImageResource(R.mipmap.icon_courseware_text_right);
                    textViews.get(3).setBackgroundResource(R.drawable.btn_courseware_right_normal);
                    itemDLayout.setAlpha(1.0f);
                }
                // 显示答错的样式
                if (!TextUtils.isEmpty(selectedAnswer) && !selectedAnswer.equals(currentQuiz.getAnswer())) {
                    // Reached only when a pick exists and differs from the answer; for example,
                    // answer "B" and pick "D" show tile B as right and tile D as wrong, then
                    // report code 2.
                    if (selectedAnswer.equals("A")) {
                        resultImages.get(0).setImageResource(R.mipmap.icon_courseware_text_wrong);
                        textViews.get(0).setBackgroundResource(R.drawable.btn_courseware_wrong_normal);
                        itemALayout.setAlpha(1.0f);
                    } else if (selectedAnswer.equals("B")) {
                        resultImages.get(1).setImageResource(R.mipmap.icon_courseware_text_wrong);
                        textViews.get(1).setBackgroundResource(R.drawable.btn_courseware_wrong_normal);
                        itemBLayout.setAlpha(1.0f);
                    } else if (selectedAnswer.equals("C")) {
                        resultImages.get(2).setImageResource(R.mipmap.icon_courseware_text_wrong);
                        textViews.get(2).setBackgroundResource(R.drawable.btn_courseware_wrong_normal);
                        itemCLayout.setAlpha(1.0f);
                    } else if (selectedAnswer.equals("D")) {
                        resultImages.get(3).setImageResource(R.mipmap.icon_courseware_text_wrong);
                        textViews.get(3).setBackgroundResource(R.drawable.btn_courseware_wrong_normal);
                        itemDLayout.setAlpha(1.0f);
                    }
                    if(listener!= null)
                    {
                        listener.updateProgress(2,-1.0);
                    }else {
                        showQuizHint();
                    }
                } else {
                    // No pick means the timeout fired first; without a listener the base class
                    // either moves on (isMode true) or pauses.
                    if (TextUtils.isEmpty(selectedAnswer)) {//未选择
                        if(listener!= null)
                        {
                            listener.updateProgress(3,-1.0);
                        }else {
                            if (isMode()) {
                                nextQuestion();
                            } else {
                                pauseQuiz();
                            }
                        }
                        // Filling in the correct letter makes later taps return early in
                        // selectOption, keeping the options from being answered after a timeout.
                        selectedAnswer = currentQuiz.getAnswer();
                    } else if(selectedAnswer.equals(currentQuiz.getAnswer())) {//选择了正确答案
                        if(listener!= null)
                        {
                            listener.updateProgress(1,-1.0);
                        }else {
                            retryQuiz();
                        }
                    }

                }
                break;
            case IMG:
                // Same grading tree as TEXT style, but marked only through itemViews backgrounds,
                // with no result icons and no alpha changes.
                if (currentQuiz.getAnswer().equals("A")) {
                    itemViews.get(0).setBackgroundResource(R.drawable.btn_courseware_pic_right_normal);
                } else if (currentQuiz.getAnswer().equals("B")) {
                    itemViews.get(1).setBackgroundResource(R.drawable.btn_courseware_pic_right_normal);
                } else if (currentQuiz.getAnswer().equals("C")) {
                    itemViews.get(2).setBackgroundResource(R.drawable.btn_courseware_pic_right_normal);
                } else if (currentQuiz.getAnswer().equals("D")) {
                    itemViews.get(3).setBackgroundResource(R.drawable.btn_courseware_pic_right_normal);
                }

                if (!TextUtils.isEmpty(selectedAnswer) && !selectedAnswer.equals(currentQuiz.getAnswer())) {
                    if (selectedAnswer.equals("A")) {
                        itemViews.get(0).setBackgroundResource(R.drawable.btn_courseware_pic_wrong_normal);
                    } else if (selectedAnswer.equals("B")) {
                        itemViews.get(1).setBackgroundResource(R.drawable.btn_courseware_pic_wrong_normal);
                    } else if (selectedAnswer.equals("C")) {
                        itemViews.get(2).setBackgroundResource(R.drawable.btn_courseware_pic_wrong_normal);
                    } else if (selectedAnswer.equals("D")) {
                        itemViews.get(3).setBackgroundResource(R.drawable.btn_courseware_pic_wrong_normal);
                    }

                    if(listener!= null)
                    {
                        listener.updateProgress(2,-1.0);
                    }else {
                        showQuizHint();
                    }
                } else {
                    // Unlike TEXT style, this branch leaves selectedAnswer empty after a timeout.
                    if (TextUtils.isEmpty(selectedAnswer)) {
                        if(listener!= null)
                        {
                            listener.updateProgress(3,-1.0);
                        }else {
                            if (isMode()) {
                                nextQuestion();
                            } else {
                                pauseQuiz();
                            }
                        }
                    } else if(selectedAnswer.equals(currentQuiz.getAnswer())) {
                        if(listener!= null)
                        {
                            listener.updateProgress(1,-1.0);
                        }else {
                            retryQuiz();
                        }
                    }
                }
                break;
        }
    }

    @Nullable
    @Click ({R.id.mcf_item_a_layout, R.id.mcf_a})
    public void onOptionAClick() {
        // The tile and the inner option view both route here; indexes 1 to 4 stand for A to D.
        selectOption(1);
    }

    @Nullable
    @Click ({R.id.mcf_item_b_layout, R.id.mcf_b})
    public void onOptionBClick() {
        selectOption(2);
    }

    @Nullable
    @Click ({R.id.mcf_item_c_layout, R.id.mcf_c})
    public void onOptionCClick() {
        selectOption(3);
    }

    @Nullable
    @Click ({R.id.mcf_item_d_layout, R.id.mcf_d})
    public void onOptionDClick() {
        selectOption(4);
    }

    private void selectOption(int index) {
        // Enforces one pick per rendering: a second tap, or a tap after a TEXT-style timeout, does
        // nothing.
        if (!TextUtils.isEmpty(selectedAnswer)) {
            return;
        }
        switch (index) {
            case 1:
                if (style == OptionStyle.IMG) {
                    itemViews.get(0).setBackgroundResource(R.drawable.btn_courseware_pic_pressed);
                } else {
                    textViews.get(0).setBackgroundResource(R.drawable.btn_courseware_pressed);
                }
                selectedAnswer = "A";
                // The listener gets the letter, the quiz id as a string and null; without one the
                // base class reports the event.
                if(listener != null)
                {
                   listener.showAnswer("A",""+currentQuiz.getId(),null);
                }else {
                    reportEvent("A",""+currentQuiz.getId());
                }
                    break;
            case 2:
                if (style == OptionStyle.IMG) {
                    itemViews.get(1).setBackgroundResource(R.drawable.btn_courseware_pic_pressed);
                } else {
                    textViews.get(1).setBackgroundResource(R.drawable.btn_courseware_pressed);
                }
                selectedAnswer = "B";
                if(listener != null)
                {
                   listener.showAnswer("B",""+currentQuiz.getId(),null);
                }else {
                    reportEvent("B",""+currentQuiz.getId());
                }
                break;
            case 3:
                if (style == OptionStyle.IMG) {
                    itemViews.get(2).setBackgroundResource(R.drawable.btn_courseware_pic_pressed);
                } else {
                    textViews.get(2).setBackgroundResource(R.drawable.btn_courseware_pressed);
                }
                selectedAnswer = "C";
                if(listener != null)
                {
                    listener.showAnswer("C",""+currentQuiz.getId(),null);
                }else {
                    reportEvent("C",""+currentQuiz.getId());
                }
                break;
            case 4:
                if (style == OptionStyle.IMG) {
                    itemViews.get(3).setBackgroundResource(R.drawable.btn_courseware_pic_pressed);
                } else {
                    textViews.get(3).setBackgroundResource(R.drawable.btn_courseware_pressed);
                }
                selectedAnswer = "D";
                if(listener != null)
                {
                    listener.showAnswer("D",""+currentQuiz.getId(),null);
                }else {
                    reportEvent("D",""+currentQuiz.getId());
                }
                break;
        }
        // The timeout is cancelled before grading so showAnswer does not run a second time when
        // the timer would have fired; the progress bar is dismissed afterwards.
        progressView.removeCallbacks(timeoutRunnable);
        showAnswer();
        progressView.dismiss();
    }

    @Override
    public int toIndex(double position) {
        return 0;
    }

    @Override
    public boolean isCurrentQuiz(Quiz quiz) {
        // A null quiz counts as not current; otherwise the ids of the given quiz and the shown
        // quiz are compared with equals.
        return quiz!=null?quiz.getId().equals(currentQuiz.getId()):false;
    }
}
