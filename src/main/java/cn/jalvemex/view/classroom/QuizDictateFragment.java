/*
 * Shows a dictation quiz whose description and translation come from the fragment arguments, with
 * a countdown bar that advances or retries the quiz when its time runs out. newInstance packs the
 * quiz and an active flag into the arguments. setupViews reads them once the views exist and then
 * either starts or hides the countdown. Starting the quiz or changing step restarts the countdown,
 * and destroying the view cancels the pending task.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.ChoiceProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_quiz_dictate)
public class QuizDictateFragment extends BaseQuizFragment {

    @ViewById
    TextView titleView;
    @ViewById
    TextView descView;
    @ViewById
    TextView questionView;
    @ViewById
    ChoiceProgressView progressView;

    Quiz quiz5;
    private boolean active;

    public static QuizDictateFragment newInstance(Quiz quiz, boolean active) {
        // The subclass is instantiated so its view binding runs and calls setupViews.
        QuizDictateFragment fragment = new QuizDictateFragment_();
        Bundle args = new Bundle();
        args.putSerializable("quiz", quiz);
        args.putBoolean("active", active);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posted on progressView; when the quiz duration elapses it moves to the next question if
     * isMode returns true, and otherwise retries the quiz.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (isMode()) {
                nextQuestion();
            } else {
                retryQuiz();
            }
        }
    };

    @AfterViews
    void setupViews() {
        // Without arguments, quiz5 and active keep their current values, and active stays false by
        // default.
        if (getArguments() != null) {
            quiz5 = (Quiz) getArguments().getSerializable("quiz");
            setQuiz(quiz5);
            active = getArguments().getBoolean("active");
        }
        if (quiz5 != null) {
            descView.setText(quiz5.getQuiz_desc());
            questionView.setText(quiz5.getTranslation());
        }
        if (active) {
            startProgress();
        } else {
            hideProgress();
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
        startProgress();
    }

    /**
     * quiz5 must not be null here. The duration is in seconds for beginProgress and is converted
     * to milliseconds for the delay, so a duration of 30 posts the task after 30000 ms. Each call
     * removes any pending task before posting a new one.
     */
    private void startProgress() {
        progressView.removeCallbacks(countdownTask);
        progressView.setVisibility(View.VISIBLE);
        progressView.beginProgress(quiz5.getDuration());
        progressView.postDelayed(countdownTask, quiz5.getDuration() * 1000);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Removing the pending task stops it from firing after the view is gone.
        progressView.removeCallbacks(countdownTask);
        super.onDestroyView();
    }
}
