/*
 * Shows a quiz picture and its sentence laid out word by word in a FlowLayout, with the words at
 * the quiz's word index positions drawn as blank underlined slots. Once the views are bound,
 * setupContent loads the image and builds the word views. When needActive is true, it also starts
 * the timed run: a dialog with the answer, a read-along progress for the quiz duration, a further
 * delay of the same length, and then a host page change or reportCorrect, after which the blanks
 * are filled in. Speech scores go through onScore and are mapped to a report by band. Voice levels
 * reach the progress view from the host's event subject and from onTimer.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.CircleProgressVoiceView;
import cn.jalvemex.ui.widget.FlowLayout;
import cn.jalvemex.utils.DensityUtils;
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
 * 句中单词跟读练习
 */
@EFragment(R.layout.fragment_vocabs_in_sentence)
public class QuizVocabsInSentenceFragment extends BaseQuizFragment implements PositionConverter {

    /**
     * Holds one TextView per word of the sentence, spaced 10 dp apart.
     */
    @ViewById
    FlowLayout wordsLayout;

    @ViewById
    SimpleDraweeView imageView;
    @ViewById(R.id.qmrf_word_guide)
    TextView wordGuide;

    @ViewById(R.id.gorf_read_after_view)
    CircleProgressVoiceView readProgressView;

    @FragmentArg
    Quiz mQuiz;

    @FragmentArg
    boolean needActive;

    /**
     * Set in onAttach(Context). It is used to build the word views, convert dp and write
     * preferences, so it must be set before the views are created.
     */
    Context context;


    /**
     * Runs once the views are bound; mQuiz must already be injected.
     */
    @AfterViews
    void initViews() {
        initListeners();
        setupContent();
    }

    /**
     * The image comes from the quiz itself, not from an answer item, and an empty URL leaves the
     * image view as laid out.
     */
    private void setupContent() {
        if (!TextUtils.isEmpty(mQuiz.getPic_url())) {
            Uri uri = Uri.parse(mQuiz.getPic_url());
            imageView.setImageURI(uri);
        }
        wordsLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 10));
        setWordGuideVisible(true);
        buildWordViews();
        if (needActive) {
            startQuizTimer();
        }
    }


    private void initListeners() {

    }

    @Override
    public void startQuiz() {
        super.startQuiz();
        startQuizTimer();
    }

    /**
     * Goes through startQuiz, so the base startQuiz also runs on every step change before the
     * timer restarts.
     */
    @Override
    public void onStepChanged(int stepIndex) {
        super.onStepChanged(stepIndex);
        startQuiz();
    }

    /**
     * Follows the same sequence as the sentence exercise, except that the dialog shows the answer
     * and the blanks are revealed after the delay on both paths. For example, a duration of 5
     * gives 5000 ms between the end of the progress and the reveal.
     */
    private void startQuizTimer() {
        if (listener != null) {
            listener.showDialog(mQuiz.getAnswer(), new Runnable() {
                @Override
                public void run() {
                    readProgressView.beginProgress(mQuiz.getDuration(), new Runnable() {
                        @Override
                        public void run() {
                            readProgressView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The host may have detached during the delay; the words are
                                    // revealed either way.
                                    if (listener != null) {
                                        listener.showPage(mQuiz.getId());
                                    }
                                    revealWords();
                                }
                            }, mQuiz.getDuration() * 1000);
                        }
                    });
                }
            });
        } else {
            showDialog(mQuiz.getAnswer(), new Runnable() {
                @Override
                public void run() {
                    readProgressView.beginProgress(mQuiz.getDuration(), new Runnable() {
                        @Override
                        public void run() {
                            readProgressView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportCorrect();
                                    revealWords();
                                }
                            }, mQuiz.getDuration() * 1000);
                        }
                    });
                }
            }, mQuiz.getId());
        }
    }

    /**
     * Parallel lists: words.get(i) is the hidden text for wordViews.get(i), and both are kept in
     * sentence order.
     */
    List<String> words = new ArrayList<>();
    List<TextView> wordViews = new ArrayList<>();

    private void buildWordViews() {
        String sentence = mQuiz.getSentence();
        if (!TextUtils.isEmpty(sentence)) {
            String[] contents = sentence.split(" ");
            if (sentence != null && sentence.length() != 0) {
                for (int i = 0; i < contents.length; i++) {
                    TextView textView = new TextView(context);
                    textView.setTextSize(22);
                    boolean isHide = false;
                    // Scans the whole index list for each word; i is a zero-based position among
                    // the split tokens.
                    for (Integer integer : mQuiz.getWord_index_list()) {
                        if (i == integer) {
                            isHide = true;
                            break;
                        }
                    }
                    if (isHide) {
                        // 隐藏的单词先显示为空白下划线，读完后再填入
                        textView.setTextColor(getResources().getColor(R.color.spell_right));
                        textView.setBackgroundResource(R.drawable.shape_text_bottom_line);
                        // The minimum width keeps the empty slot visible before any text is set.
                        textView.setMinWidth(DensityUtils.dip2px(context, 40));
                        textView.setHeight(DensityUtils.dip2px(context, 30));
                        textView.setGravity(Gravity.CENTER);
                        wordViews.add(textView);
                        words.add(contents[i]);
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.gray1));
                        textView.setText(contents[i]);
                    }
                    wordsLayout.addView(textView);

                }
            }
        }
    }

    /**
     * Bands: 60 to below 80 sends code 5, 80 and above sends 4, anything else sends 6 with -1.0. The
     * return value is always 0.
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
            // A NaN or negative total fails both checks and sends code 6 with -1.0.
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
     * Converts the raw score and stores the truncated converted score and the quiz id before
     * branching, then reports both scores. By converted score, 60 to below 80 reports the timer,
     * 80 to below 90 an error, and 90 and above the step. Below 60, the quiz moves to the next
     * question in mode, or exits. For example, 72.4 is stored as 72 and reports the timer.
     */
    @Override
    public void onScore(double score) {
        super.onScore(score);
        if (readProgressView != null) {
            readProgressView.setVisibility(View.GONE);
        }
        if (wordGuide != null) {
            wordGuide.setVisibility(View.GONE);
        }
        double mathScore = ScoreCalculator.getInstance().calculateScore(score);
        PreferenceHelper.getInstance(context).putInt("current_score", (int) mathScore);
        PreferenceHelper.getInstance(context).putInt("current_quiz_id", mQuiz.getId().intValue());
        AppLogger.log("onSpeechScore run score:{} , math_score:{}", score, mathScore);
        reportScore(score, mathScore, "" + mQuiz.getId());
        if (mathScore >= 60 && mathScore < 80) {
            reportTimer(mathScore);
        } else if (mathScore >= 80 && mathScore < 90) {
            reportError(mathScore);
        } else if (mathScore >= 90) {
            reportStep(mathScore);
        } else {
            if (isMode()) {
                nextQuestion();
            } else {
                exitQuiz();
            }
        }
    }


    /**
     * The host activity when it implements ClassroomView, otherwise null; it is cleared in
     * onDetach, and every use checks it.
     */
    ClassroomView listener;


    /**
     * Stopped in onDetach.
     */
    Subscription subscription;

    /**
     * Subscribes to the host's event subject. Integer events set the read-along voice level, other
     * events are ignored, and errors go to CrashReport.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Clearing the host makes a pending delayed callback skip showPage while still revealing the
     * words.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Relies on the two lists having the same length, because buildWordViews adds to both
     * together.
     */
    private void revealWords() {
        for (int i = 0; i < wordViews.size(); i++) {
            wordViews.get(i).setText(words.get(i));
        }
    }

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
     * A second source of the voice level, besides the event subject.
     */
    @Override
    public void onTimer(int voice) {
        super.onTimer(voice);
        if (readProgressView != null) {
            readProgressView.setVoice(voice);
        }
    }

    /**
     * Matches by id with equals; a null quiz is never the current one.
     */
    @Override
    public boolean isCurrentQuiz(Quiz quiz) {
        return quiz != null ? quiz.getId().equals(mQuiz.getId()) : false;
    }

}
