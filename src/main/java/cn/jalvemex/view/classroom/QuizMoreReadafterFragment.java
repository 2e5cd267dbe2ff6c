/*
 * Runs a two-sentence read-after exercise: the quiz's first two conversation lines fill rows A and
 * B, one row at a time is highlighted and played, and the score reported for each row appears as a
 * status icon. Playing sentence A takes a lock through isShowing until its score arrives; requests
 * made meanwhile are parked in pendingShowIndex and pendingActiveIndex and replayed by toIndex or
 * onScore. After row B is scored, the two scores are averaged and passed to the host activity or
 * to the base class's report methods. Voice levels reach the progress view from the host's event
 * stream and from onTimer.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.CircleProgressVoiceView;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.utils.score.ScoreCalculator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;

@EFragment(R.layout.fragment_quiz_more_picbook_readafter)
public class QuizMoreReadafterFragment extends BaseQuizFragment implements PositionConverter {

    @ViewById(R.id.qmrf_sentence_a_english_textview)
    TextView sentenceAEnglishText;
    @ViewById(R.id.qmrf_sentence_a_chinese_textview)
    TextView sentenceAChineseText;
    @ViewById(R.id.qmrf_sentence_b_english_textview)
    TextView sentenceBEnglishText;
    @ViewById(R.id.qmrf_sentence_b_chinese_textview)
    TextView sentenceBChineseText;
    @ViewById(R.id.qmrf_sentence_a_english_img)
    ImageView sentenceAEnglishImg;
    @ViewById(R.id.qmrf_sentence_b_english_img)
    ImageView sentenceBEnglishImg;
    @ViewById(R.id.qmrf_refer_textview)
    TextView referText;
    @ViewById(R.id.qmrf_read_after_view)
    CircleProgressVoiceView readAfterView;
    @ViewById(R.id.qmrf_sentence_a_status)
    ImageView sentenceAStatus;
    @ViewById(R.id.qmrf_sentence_b_status)
    ImageView sentenceBStatus;
    @ViewById(R.id.qmrf_word_guide)
    TextView wordGuide;

    private Quiz mQuiz;
    private ClassroomView host;

    private Subscription subscription;
    private double score;
    private Integer currentIndex = -1;
    private int pendingShowIndex = -1;
    private int pendingActiveIndex = -1;
    private Boolean isShowing = false;
    /**
     * Read from the "template" argument; stays 0 when the three-argument newInstance built the
     * fragment.
     */
    private int template;
    private Context context;

    public static QuizMoreReadafterFragment newInstance(Quiz quiz, boolean isFirstQuiz, int quizIndex, int template) {
        QuizMoreReadafterFragment fragment = new QuizMoreReadafterFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quiz", quiz);
        bundle.putBoolean("active", isFirstQuiz);
        bundle.putInt("index", quizIndex);
        bundle.putInt("template", template);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the four-argument form but without the "template" key, so the default styling branch
     * applies.
     */
    public static QuizMoreReadafterFragment newInstance(Quiz quiz, boolean isFirstQuiz, int quizIndex) {
        QuizMoreReadafterFragment fragment = new QuizMoreReadafterFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quiz", quiz);
        bundle.putBoolean("active", isFirstQuiz);
        bundle.putInt("index", quizIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for PreferenceHelper in onScore.
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a ClassroomView host supplies the event stream and the dialog, page and result
        // calls; otherwise host stays null and playQuiz falls back to the base class showDialog.
        if (activity instanceof ClassroomView) {
            host = ((ClassroomView) activity);
            subscription = host.getEventSubject().subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object event) {
                    // Integer events are treated as voice levels for the progress ring; other
                    // event types are ignored, and errors and completion do nothing.
                    if (event instanceof Integer) {
                        Integer voice = (Integer) event;
                        readAfterView.setVoice(voice);
                    }
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        // Unsubscribing stops events from reaching a detached fragment's views.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Reads the newInstance arguments once the views are bound: the quiz, its step index, the
     * template and whether the step starts at once. The first two dialogue sentences fill the two
     * sentence rows; the step is then shown, and played when active.
     */
    @AfterViews
    void loadArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        mQuiz = (Quiz) args.getSerializable("quiz");
        // Passed on before the null check, so the base class also sees a missing quiz.
        setQuiz(mQuiz);
        template = args.getInt("template");
        int index = args.getInt("index");
        boolean active = args.getBoolean("active");
        if (mQuiz == null) {
            return;
        }
        if (mQuiz.getConversation() != null) {
            // With fewer than two lines, the matching row's text stays unchanged; the Chinese rows
            // are not filled here.
            if (mQuiz.getConversation().size() > 0) {
                sentenceAEnglishText.setText(mQuiz.getConversation().get(0).getContent());
            }
            if (mQuiz.getConversation().size() > 1) {
                sentenceBEnglishText.setText(mQuiz.getConversation().get(1).getContent());
            }
        }
        showQuiz(mQuiz, index);
        if (active) {
            playQuiz(index);
        }
    }

    /**
     * Reuses the quiz already held, as toIndex and onScore do when replaying a parked index.
     */
    public void showQuizAt(int index) {
        showQuiz(mQuiz, index);
    }

    public void showQuiz(Quiz quiz, int index) {
        // A null argument keeps the previous quiz.
        if (quiz != null) {
            this.mQuiz = quiz;
        }
        AppLogger.log("Quiz - More Read - showQuiz, quiz id = {},index = {}", mQuiz.getId(), index);
        synchronized (isShowing) {
            // While sentence A is still waiting for its score, only the latest requested index is
            // kept and shown later.
            if (isShowing) {
                AppLogger.log("Quiz - More Read - showQuiz - is showing,so return");
                pendingShowIndex = index;
                return;
            }
        }
        currentIndex = index;
        // Indexes other than 0 and 1 still update currentIndex but change no row.
        switch (index) {
            case 0:
                highlightSentence(0);
                dimSentence(1);
                break;
            case 1:
                highlightSentence(1);
                dimSentence(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStepChanged(int step) {
        super.onStepChanged(step);
        // Each step change plays that step, subject to the same isShowing lock as any other call.
        playQuiz(step);
    }

    public void playQuiz(int index) {
        AppLogger.log("Quiz - More Read - activeQuiz, quiz id = {},index = {}", mQuiz.getId(), index);
        synchronized (isShowing) {
            if (isShowing) {
                AppLogger.log("Quiz - More Read - activeQuiz - is showing,so return");
                pendingActiveIndex = index;
                return;
            }
            // Only starting sentence A takes the lock, so playing index 1 never blocks later
            // calls; the lock is released when the score for index 0 arrives.
            if (index == 0) {
                isShowing = true;
            }
        }
        synchronized (currentIndex) {
            currentIndex = index;
        }
        // The index must be a valid position in the conversation list.
        final Quiz.ExQuiz exQuiz = (Quiz.ExQuiz) mQuiz.getConversation().get(index);
        if (host != null) {
            Log.e("QuizMoreReadafterFra...", "mQuiz.getContent()" + exQuiz.getContent());
            // With a host, only quiz type 1 with content type 1 to 4 opens the host dialog and
            // starts the progress ring for the line's duration; the page switch below is scheduled
            // whatever the type.
            if(mQuiz.getQuiz_type().intValue() == 1) {
                switch (mQuiz.getContent_type()) {
                    case 1:
                        host.showDialog(exQuiz.getContent(), new Runnable() {
                            @Override
                            public void run() {
                                readAfterView.beginProgress(exQuiz.getDuration());
                            }
                        });
                        break;
                    case 2:
                    case 3:
                    case 4:
                        host.showDialog(exQuiz.getContent(), new Runnable() {
                            @Override
                            public void run() {
                                readAfterView.beginProgress(exQuiz.getDuration());
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
            // The delay is the line's duration in seconds plus 1.6 s: for a 3 s line, the quiz's
            // page is shown after 3 * 1000 + 1600 = 4600 ms, if the host is still attached then.
            readAfterView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (host != null)
                        host.showPage(mQuiz.getId());
                }
            }, exQuiz.getDuration() * 1000 + 1600);

        } else {
            // Without a host, the base class dialog is used; once the progress for the line's
            // duration completes, reportCorrect runs after the same duration-plus-1600 ms delay.
            showDialog(exQuiz.getContent(), new Runnable() {
                @Override
                public void run() {
                    readAfterView.beginProgress(exQuiz.getDuration(), new Runnable() {
                        @Override
                        public void run() {
                            readAfterView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportCorrect();
                                }
                            }, exQuiz.getDuration() * 1000 + 1600);
                        }
                    });
                }
            }, mQuiz.getId());
        }
    }

    public void dimSentence(int order) {
        // Each call also makes the progress ring visible and reapplies the word-guide rule.
        readAfterView.setVisibility(View.VISIBLE);
        setWordGuideVisible(true);
        // Template 1 greys the text with colour gray4; every other template, including the default
        // 0, fades it to half opacity. In both cases the row's status icon is disabled and its
        // picture faded.
        switch (template) {
            case 1:
                // An order other than 0 or 1 changes only the visibility set above.
                switch (order) {
                    case 0:
                        // 将从前的那句调暗
                        sentenceAStatus.setEnabled(false);
                        sentenceAEnglishImg.setAlpha(0.5f);

                        sentenceAEnglishText.setTextColor(getResources().getColor(R.color.gray4));
                        sentenceAChineseText.setTextColor(getResources().getColor(R.color.gray4));
                        break;
                    case 1:
                        sentenceBStatus.setEnabled(false);
                        sentenceBEnglishImg.setAlpha(0.5f);

                        sentenceBEnglishText.setTextColor(getResources().getColor(R.color.gray4));
                        sentenceBChineseText.setTextColor(getResources().getColor(R.color.gray4));
                        break;
                }
                break;
            default:
                switch (order) {
                    case 0:
                        // 将从前的那句调暗
                        sentenceAStatus.setEnabled(false);
                        sentenceAEnglishImg.setAlpha(0.5f);

                        sentenceAEnglishText.setAlpha(0.5f);
                        sentenceAChineseText.setAlpha(0.5f);
                        break;
                    case 1:
                        sentenceBStatus.setEnabled(false);
                        sentenceBEnglishImg.setAlpha(0.5f);

                        sentenceBEnglishText.setAlpha(0.5f);
                        sentenceBChineseText.setAlpha(0.5f);
                        break;
                }
                break;
        }
    }

    public void highlightSentence(int order) {
        readAfterView.setVisibility(View.VISIBLE);
        setWordGuideVisible(true);
        // Mirrors dimSentence: template 1 restores the gray1 and gray2 text colours, other
        // templates restore full opacity, and the status icon is enabled again.
        switch (template) {
            case 1:
                switch (order) {
                    case 0:
                        sentenceAStatus.setEnabled(true);
                        sentenceAEnglishImg.setAlpha(1.0f);

                        sentenceAEnglishText.setTextColor(getResources().getColor(R.color.gray1));
                        sentenceAChineseText.setTextColor(getResources().getColor(R.color.gray2));
                        break;
                    case 1:
                        sentenceBStatus.setEnabled(true);
                        sentenceBEnglishImg.setAlpha(1.0f);

                        sentenceBEnglishText.setTextColor(getResources().getColor(R.color.gray1));
                        sentenceBChineseText.setTextColor(getResources().getColor(R.color.gray2));
                        break;
                }
                break;
            default:
                switch (order) {
                    case 0:
                        sentenceAStatus.setEnabled(true);
                        sentenceAEnglishImg.setAlpha(1.0f);

                        sentenceAEnglishText.setAlpha(1.0f);
                        sentenceAChineseText.setAlpha(1.0f);
                        break;
                    case 1:
                        sentenceBStatus.setEnabled(true);
                        sentenceBEnglishImg.setAlpha(1.0f);

                        sentenceBEnglishText.setAlpha(1.0f);
                        sentenceBChineseText.setAlpha(1.0f);
                        break;
                }
                break;
        }
    }

    /**
     * Scores the current row and always returns -1. For sentence A it stores the score, shows the
     * finished icon when the score is 20 or more (blank otherwise), releases the lock and replays
     * parked work. For sentence B it averages both scores and maps the raw average to a progress
     * code: 80 and up gives 4, 60 to below 80 gives 5, and below 60 gives 6. For example, scores
     * of 70 and 90 average to 80, which gives code 4.
     */
    @Override
    public int toIndex(double totalScore) {
        AppLogger.log("Quiz - More Read - onQuizResult totalScore : {}", totalScore);
        if (currentIndex == 0) {
            score = totalScore;
            sentenceAStatus.setVisibility(View.VISIBLE);
            if (totalScore < 20) {
                sentenceAStatus.setImageBitmap(null);
            } else {
                sentenceAStatus.setImageResource(R.mipmap.icon_courseware_finished_cn);
            }
            isShowing = false;
            // A parked play is replayed as a show followed by a play; a parked show is used only
            // when no play was parked.
            if (pendingActiveIndex != -1) {
                showQuizAt(pendingActiveIndex);
                playQuiz(pendingActiveIndex);
            } else if (pendingShowIndex != -1) {
                showQuizAt(pendingShowIndex);
            }
        } else {
            // Any index other than 0 counts as the second sentence, and the average weights both
            // rows equally, for example 60 and 90 give 75.
            score = (score + totalScore) / 2;
            sentenceBStatus.setVisibility(View.VISIBLE);
            if (totalScore < 20) {
                sentenceBStatus.setImageBitmap(null);
            } else {
                sentenceBStatus.setImageResource(R.mipmap.icon_courseware_finished_cn);
            }
            readAfterView.setVisibility(View.GONE);
            setWordGuideVisible(false);
            host.showResult(score, "",mQuiz.getId()+"",null);
            // Averages between 79 and 80, such as 79.5, fall in the 60 to 80 band.
            if (score >= 60 && score < 80) {
                host.updateProgress(5, score);
            } else if (score >= 80) {
                host.updateProgress(4, score);
            } else {
                host.updateProgress(6, score);
            }

        }
    return -1;
    }

    /**
     * Handles the rows the same way as toIndex, but after sentence B it reports through the base
     * class and saves the result.
     */
    @Override
    public void onScore(double totalScore) {
        super.onScore(totalScore);
        if (currentIndex == 0) {
            score = totalScore;
            sentenceAStatus.setVisibility(View.VISIBLE);
            if (totalScore < 20) {
                sentenceAStatus.setImageBitmap(null);
            } else {
                sentenceAStatus.setImageResource(R.mipmap.icon_courseware_finished_cn);
            }
            isShowing = false;
            if (pendingActiveIndex != -1) {
                showQuizAt(pendingActiveIndex);
                playQuiz(pendingActiveIndex);
            } else if (pendingShowIndex != -1) {
                showQuizAt(pendingShowIndex);
            }
        } else {
            score = (score + totalScore) / 2;
            sentenceBStatus.setVisibility(View.VISIBLE);
            if (totalScore < 20) {
                sentenceBStatus.setImageBitmap(null);
            } else {
                sentenceBStatus.setImageResource(R.mipmap.icon_courseware_finished_cn);
            }
            readAfterView.setVisibility(View.GONE);
            setWordGuideVisible(false);
            // The averaged score is converted by ScoreCalculator before saving. The stored value
            // is truncated to int, so 79.9 is saved as 79, while reportScore receives both the raw
            // average and the converted value.
            double currentScore = ScoreCalculator.getInstance().calculateScore(score);
            PreferenceHelper.getInstance(context).putInt("current_score", (int) currentScore);
            PreferenceHelper.getInstance(context).putInt("current_quiz_id", mQuiz.getId());
            reportScore(score, currentScore,mQuiz.getId()+"");
            // The bands use the converted score: 60 to below 80 calls reportTimer, 80 to below 90
            // calls reportError, and 90 and up calls reportStep. Below 60 moves to the next
            // question when isMode() is true and otherwise exits the quiz. Unlike toIndex, 80 to
            // 90 and 90 upwards are split here.
            if (currentScore >= 60 && currentScore < 80) {
                reportTimer(currentScore);
            }else if(currentScore >= 80 && currentScore < 90) {
                reportError(currentScore);
            } else if( currentScore >=90) {
                reportStep(currentScore);
            } else {
                if(isMode()) {
                    nextQuestion();
                } else {
                    exitQuiz();
                }
            }
        }
    }

    /**
     * The guide is shown only when asked and AppConfig.initialized is true; hiding ignores the
     * flag.
     */
    private void setWordGuideVisible(boolean isVisible) {
        if (isVisible) {
            if (AppConfig.initialized) {
                wordGuide.setVisibility(View.VISIBLE);
            } else {
                wordGuide.setVisibility(View.GONE);
            }
        } else {
            wordGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimer(int second) {
        super.onTimer(second);
        // The field is null before the views are bound; the timer's seconds value goes through the
        // same setVoice call as host voice events.
        if (readAfterView != null)
            readAfterView.setVoice(second);
    }
}
