/*
 * Shows an open-response question with its Chinese text and a timed answer window. A factory
 * stores the quiz, an active flag and a lesson type. The generated subclass binds the views and
 * calls loadQuiz, which shows the texts and then either starts the window or only shows the
 * progress ring. startQuiz3 starts the progress and schedules one countdown callback, handled by
 * the host or by the fragment's own report path. Recognized words count as a full-score answer,
 * and toIndex reports every result as 100.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.FsRecognizerResult;
import cn.jalvemex.ui.CircleProgressVoiceView;
import cn.jalvemex.utils.PreferenceHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;

@EFragment(R.layout.fragment_quiz_open_response)
public class QuizOpenResponseFragment extends BaseQuizFragment implements PositionConverter {

    @ViewById(R.id.qoprf_question_textview)
    TextView questionView;
    @ViewById(R.id.qoprf_chinese_question_textview)
    TextView chineseQuestionView;
    @ViewById(R.id.qoprf_read_after_view)
    CircleProgressVoiceView progressView;
    @ViewById(R.id.lin_respon)
    LinearLayout responseLayout;
    /**
     * Read in loadQuiz. startQuiz3, toIndex, isCurrentQuiz and onWords use it without a null
     * check.
     */
    Quiz quiz9;
    @ViewById(R.id.qorf_word_guide)
    TextView guideView;

    private boolean active;

    private ClassroomView host;
    private Context context;
    private Subscription subscription;
    /**
     * Pending end-of-window callback. It is kept so a restart or view destruction can cancel it
     * before a new one is posted.
     */
    private Runnable countdownRunnable;

    /**
     * Read from the arguments in loadQuiz.
     */
    private int lessonType;
    public static QuizOpenResponseFragment newInstance(Quiz quiz, boolean active) {
        return newInstanceWithLessonType(quiz, active, 1);
    }

    public static QuizOpenResponseFragment newInstanceWithLessonType(Quiz quiz, boolean active, int lessonType) {
        QuizOpenResponseFragment_ fragment = new QuizOpenResponseFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quiz", quiz);
        bundle.putBoolean("active", active);
        bundle.putInt("lesson_type", lessonType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Subscribes only when the activity is a ClassroomView with an event subject. Integer events
     * set the voice level on the ring, and stream errors are ignored.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ClassroomView) {
            host = (ClassroomView) activity;
            if (activity != null && ((ClassroomView) activity).getEventSubject() != null) {
                subscription = ((ClassroomView) activity).getEventSubject().subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof Integer)
                            progressView.setVoice((Integer) o);
                    }
                });
            }
        }
    }

    /**
     * Cancels the pending countdown before the views go, so it cannot run against a destroyed
     * view.
     */
    @Override
    public void onDestroyView() {
        if (progressView != null) {
            progressView.removeCallbacks(countdownRunnable);
        }
        super.onDestroyView();
    }

    /**
     * Clears host and context and ends the subscription, so no host event or call reaches a
     * detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        context = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Missing arguments leave quiz9 null, so nothing is shown or started, but the guide rule still
     * runs at the end.
     */
    @AfterViews
    void loadQuiz() {
        if (getArguments() != null) {
            quiz9 = (Quiz) getArguments().getSerializable("quiz");
            active = getArguments().getBoolean("active");
            lessonType = getArguments().getInt("lesson_type");
        }
        if (quiz9 != null) {
            if (!TextUtils.isEmpty(quiz9.getQuestion())) {
                questionView.setText(quiz9.getQuestion());
            }

            if (!TextUtils.isEmpty(quiz9.getQuestion_ch())) {
                chineseQuestionView.setText(quiz9.getQuestion_ch());
            }

            if (active) {
                startQuiz3();
            } else {
                showProgress();
            }
        }
        setGuideVisible(true);
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        setGuideVisible(true);
    }

    // start this quiz
    @Override
    public void startQuiz() {
        super.startQuiz();
        startQuiz3();
    }

    /**
     * Restarts the window on each step change by calling startQuiz3 directly, without
     * super.startQuiz.
     */
    @Override
    public void onStepChanged(int childrenCount) {
        super.onStepChanged(childrenCount);
        startQuiz3();
    }

    /**
     * With a host, only its loading indicator is hidden. Without one, the fragment shows the
     * question as a hint with an empty callback.
     */
    public void startQuiz3() {
        progressView.beginProgress(quiz9.getDuration());
        showProgressAndGuide();

        if (host != null) {
            host.hideLoading();
        } else {
            showHint(quiz9.getQuestion(), new Runnable() {
                @Override
                public void run() {

                }
            }, quiz9.getId());
        }

        // Removing the old callback before replacing it keeps only one countdown pending when
        // startQuiz and onStepChanged both start the window.
        progressView.removeCallbacks(countdownRunnable);
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (host != null) {
                    host.showCountdown(quiz9.getId());
                } else {
                    reportStepIndex(quiz9.getId());
                }
            }
        };
        // The wait is the duration plus 800 ms; for example, 5 seconds gives 5 * 1000 + 800 = 5800
        // ms. When it fires, the host shows its countdown for this quiz, or reportStepIndex runs
        // if there is no host.
        progressView.postDelayed(countdownRunnable, quiz9.getDuration() * 1000 + 800);
    }

    public void showProgressAndGuide() {

        progressView.setVisibility(View.VISIBLE);
        setGuideVisible(true);
    }

    // showResult
    @Override
    public int toIndex(double totalScore) {
        // The total score only reaches the log. showResult always gets 100, both branches send
        // updateProgress(1, -1), and the method returns 0.
        setGuideVisible(false);
        AppLogger.log("onQuizResult - totalScore={}", totalScore);
        if (host != null) {
            host.showResult(100, "", quiz9.getId() + "", "");
        }
        if (totalScore == 100) {
            if (host != null) {
                host.updateProgress(1, -1);
            }
        } else {
            if (host != null) {
                host.updateProgress(1, -1);
            }
        }
        return 0;
    }

    private void setGuideVisible(boolean isvisible) {
        if (isvisible) {
            if (AppConfig.initialized) {
                guideView.setVisibility(View.VISIBLE);
            } else {
                guideView.setVisibility(View.GONE);
            }
        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isCurrentQuiz(Quiz quiz) {
        // Matches by id with equals. A null argument gives false.
        return quiz != null ? quiz.getId().equals(quiz9.getId()) : false;
    }

    /**
     * Any recognized word list is treated as a correct answer with 100 for both scores. isMode
     * chooses between the next question and a retry, and the ring and guide are hidden afterwards.
     */
    @Override
    public void onWords(List<FsRecognizerResult.Word> words) {
        super.onWords(words);
        //回答问题结束后，将current_quiz_id 置0；
        PreferenceHelper.getInstance(context).putInt("current_quiz_id", 0);
        // 问答成功后，上报得分成功。上报reportScore，得分成绩。
        reportScore(100, 100, quiz9.getId() + "");
        if (isMode())
            nextQuestion();
        else
            retryQuiz();

        progressView.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
    }

    @Override
    public void onTimer(int seconds) {
        super.onTimer(seconds);
        if (progressView != null)
            progressView.setVoice(seconds);
    }
}
