/*
 * Shows one sentence exercise of a quiz: a picture and a caption taken from an item of the quiz's
 * answer item list, plus a read-along progress view and a guide label that are shown only for the
 * last item. The arguments index, mQuiz and needActive are set before the views exist. Once the
 * views are bound, initViews either shows the item at index or, when needActive is true, starts
 * the timed read-along on the last item. The timed run goes through the hosting ClassroomView when
 * the activity implements it, and through the base class otherwise. Speech scores arrive in
 * onScore and are mapped to a report by score band, while voice levels arrive on the host's event
 * subject.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.CircleProgressVoiceView;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.utils.score.ScoreCalculator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;

/**
 * 练习句子
 */
@EFragment(R.layout.fragment_quiz_sentences)
public class QuizSentencesFragment extends BaseQuizFragment implements PositionConverter {

    /**
     * Circular read-along progress; its voice level is fed from the host's event subject, and it
     * is hidden once a score or a result arrives.
     */
    @ViewById(R.id.gorf_read_after_view)
    CircleProgressVoiceView readProgressView;

    @ViewById
    SimpleDraweeView imageView;

    /**
     * Caption for the current item; its horizontal alignment is chosen after layout in
     * showCurrentItem.
     */
    @ViewById
    TextView sentenceView;
    /**
     * Changed only through setWordGuideVisible, so it stays hidden unless AppConfig.initialized is
     * true.
     */
    @ViewById(R.id.qmrf_word_guide)
    TextView wordGuide;

    /**
     * Kept from onAttach so that onDetach can stop the voice-level updates.
     */
    private Subscription subscription;
    /**
     * Set in onAttach(Context) and used for the PreferenceHelper writes in onScore.
     */
    private Context context;

    /**
     * Runs after the views are bound, and answerItems must be loaded first. With needActive, the
     * item at index is not shown; the fragment goes straight to the timed run on the last item.
     */
    @AfterViews
    void initViews() {
        loadAnswerItems();
        if (needActive) {
            startQuizTimer();
        } else {
            showCurrentItem();
        }
    }

    /**
     * Position in answerItems to show when not active; it stays 0 if the argument is absent.
     */
    @FragmentArg
    int index;

    @FragmentArg
    Quiz mQuiz;

    /**
     * Starts empty but is replaced by the quiz's list in loadAnswerItems; showCurrentItem allows
     * for that list being null.
     */
    List<Quiz.QuizItem> answerItems = new ArrayList<>();


    private void loadAnswerItems() {
        answerItems = mQuiz.getAnswer_item_list();
    }

    /**
     * Fills the image and the caption from the item at index, and skips either one when its value
     * is empty, so the layout's default stays. index must lie within the list. The read-along view
     * appears only for the last item: with three items, index 2 shows it, and index 0 or 1 hides
     * it.
     */
    private void showCurrentItem() {
        if (answerItems == null) {
            return;
        }
        if (!TextUtils.isEmpty(answerItems.get(index).getPic_url())) {
            imageView.setImageURI(Uri.parse(answerItems.get(index).getPic_url()));
        }
        if (!TextUtils.isEmpty(answerItems.get(index).getPic_desc())) {
            sentenceView.setText(answerItems.get(index).getPic_desc());
            // The line count is known only after layout, so the alignment is decided in a global
            // layout listener that runs once.
            sentenceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // 多行时左对齐，单行时居中
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sentenceView.getLayoutParams();
                    if (sentenceView.getLineCount() > 1) {
                        // -1 is RelativeLayout.TRUE, which turns the rule on.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    } else {
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    }
                    sentenceView.setLayoutParams(layoutParams);
                    // The listener removes itself after the first pass, so the alignment is not
                    // recomputed on every layout. The removal method was renamed in API 16, hence
                    // the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sentenceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        sentenceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
        if (index == answerItems.size() - 1) {
            readProgressView.setVisibility(View.VISIBLE);
        } else {
            readProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Works like showCurrentItem, but for an explicit position and without the alignment pass, and
     * it also toggles the word guide along with the read-along view. A null quiz keeps the current
     * answerItems, which is how startQuizTimer calls it. position must lie in 0..size-1, or get
     * throws.
     */
    public void bindItem(Quiz quiz, int position) {
        if (null != quiz) {
            answerItems = quiz.getAnswer_item_list();
        }
        if (!TextUtils.isEmpty(answerItems.get(position).getPic_url())) {
            imageView.setImageURI(Uri.parse(answerItems.get(position).getPic_url()));
        }
        if (!TextUtils.isEmpty(answerItems.get(position).getPic_desc())) {
            sentenceView.setText(answerItems.get(position).getPic_desc());
        }

        if (position == answerItems.size() - 1) {
            readProgressView.setVisibility(View.VISIBLE);
            setWordGuideVisible(true);
        } else {
            readProgressView.setVisibility(View.GONE);
            setWordGuideVisible(false);
        }
    }

    /**
     * Each start restarts the timed run from the last item.
     */
    @Override
    public void startQuiz() {
        super.startQuiz();
        startQuizTimer();
    }

    @Override
    public void onStepChanged(int stepIndex) {
        // A step change also restarts the timed run from the last item.
        super.onStepChanged(stepIndex);
        startQuizTimer();
    }

    /**
     * Shows the last item, then a dialog with its caption. When the dialog's callback runs, the
     * progress view counts for the quiz duration. After it finishes, a further delay of duration ×
     * 1000 ms passes before the next step; postDelayed takes milliseconds, so a duration of 5
     * waits 5000 ms. With a host ClassroomView, the next step is showPage with the quiz id.
     * Without one, the base class dialog is used and reportCorrect is called.
     */
    private void startQuizTimer() {
        bindItem(null, answerItems.size() - 1);
        setWordGuideVisible(true);
        if (listener != null) {
            listener.showDialog(answerItems.get(answerItems.size() - 1).getPic_desc(), new Runnable() {
                @Override
                public void run() {
                    readProgressView.beginProgress(mQuiz.getDuration(), new Runnable() {
                        @Override
                        public void run() {
                            readProgressView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The host may have detached during the delay, so it is
                                    // checked again here.
                                    if (listener != null) {
                                        listener.showPage(mQuiz.getId());
                                    }
                                }
                            }, mQuiz.getDuration() * 1000);
                        }
                    });
                }
            });
        } else {
            showDialog(answerItems.get(answerItems.size() - 1).getPic_desc(), new Runnable() {
                @Override
                public void run() {
                    readProgressView.beginProgress(mQuiz.getDuration(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    readProgressView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportCorrect();
                                        }
                                    }, mQuiz.getDuration() * 1000);
                                }
                            });
                }
            }, mQuiz.getId());
        }
    }

    /**
     * The guide is shown only when asked and AppConfig.initialized is true; hiding ignores the
     * flag.
     */
    private void setWordGuideVisible(boolean visible) {
        if (visible) {
            if (AppConfig.initialized) {
                wordGuide.setVisibility(View.VISIBLE);
            } else {
                wordGuide.setVisibility(View.GONE);
            }
        } else {
            wordGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Bands: 60 to below 80 (79.5 too) sends code 5 with the score, 80 and above sends 4. Anything
     * else sends 6 with -1.0. The return value is always 0.
     */
    @Override
    public int toIndex(double totalScore) {
        // Shows the result, then hides the read-along view and the guide before sending progress.
        // With no host listener, only the hiding happens.
        AppLogger.log("onQuizResult - totalScore={}", totalScore);
        if (listener != null) {
            listener.showResult(totalScore, "", "" + mQuiz.getId(), "");
        }
        if (readProgressView != null) {
            readProgressView.setVisibility(View.GONE);
        }
        if (wordGuide != null) {
            setWordGuideVisible(false);
        }
        if (listener != null) {
            // A NaN or negative total fails both comparisons and lands in the last branch.
            if (totalScore >= 60 && totalScore < 80) {
                listener.updateProgress(5, totalScore);
            } else if (totalScore >= 80) {
                listener.updateProgress(4, totalScore);
            } else {
                listener.updateProgress(6, -1.0);
            }
        }
        return 0;
    }

    /**
     * Handles a speech score. It converts the score with ScoreCalculator and stores it and the
     * quiz id in preferences before any branching, so even a failing score is kept. It then
     * reports the raw and converted scores, and picks a follow-up by band of the converted score.
     */
    @Override
    public void onScore(double score) {
        super.onScore(score);
        if (readProgressView != null) {
            readProgressView.setVisibility(View.GONE);
        }
        if (wordGuide != null) {
            setWordGuideVisible(false);
        }
        double mathScore = ScoreCalculator.getInstance().calculateScore(score);
        // Stored truncated toward zero, so a converted 87.6 is saved as 87.
        PreferenceHelper.getInstance(context).putInt("current_score", (int) mathScore);
        PreferenceHelper.getInstance(context).putInt("current_quiz_id", mQuiz.getId().intValue());
        AppLogger.log("onSpeechScore run score:{} , math_score:{}", score, mathScore);
        reportScore(score, mathScore, "" + mQuiz.getId());
        // 60 to below 80 reports the timer, 80 to below 90 reports an error, 90 and above reports
        // the step. Otherwise the quiz goes to the next question in mode, or exits.
        if (mathScore >= 60 && mathScore < 80) {
            reportTimer(mathScore);
        } else if (mathScore >= 80 && mathScore < 90) {
            reportError(mathScore);
        } else if (mathScore >= 90) {
            reportStep(mathScore);
        } else {
            // A converted score below 60, or NaN, ends up here.
            if (isMode()) {
                nextQuestion();
            } else {
                exitQuiz();
            }
        }
    }

    /**
     * When true, view setup skips showing the item at index and starts the timed run.
     */
    @FragmentArg
    boolean needActive;
    /**
     * The host activity when it implements ClassroomView, otherwise null; it is also cleared in
     * onDetach, and every use checks it for null.
     */
    ClassroomView listener;

    /**
     * Subscribes to the host's event subject. Integer events set the read-along voice level, other
     * events are ignored, and errors go to CrashReport. The subscription is dropped in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ClassroomView) {
            listener = (ClassroomView) activity;
            if (activity != null && ((ClassroomView) activity).getEventSubject() != null) {
                subscription = ((ClassroomView) activity).getEventSubject().subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(Object s) {
                        if (s instanceof Integer && readProgressView != null) {
                            readProgressView.setVoice((Integer) s);
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the context for the preference writes.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Clearing the host makes a pending delayed callback skip showPage; unsubscribing stops the
     * voice updates.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
