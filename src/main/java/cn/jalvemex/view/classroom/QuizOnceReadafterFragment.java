/*
 * Shows one read-after quiz item (text, optional phonetic line, translation and picture), then
 * runs a timed prompt and turns the speech score into a result. A factory packs the quiz, an
 * active flag and a lesson type into arguments. The generated subclass binds the views and calls
 * loadQuiz, which fills the content and then either starts the prompt at once or only shows the
 * progress ring. When attached to a ClassroomView, the fragment subscribes to its event subject to
 * drive the voice meter, and it routes dialogs, pages and results through that host. Without a
 * host it uses its own dialog and report methods, while onScore and toIndex map scores onto bands
 * that pick the next step.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.CircleProgressVoiceView;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.utils.score.ScoreCalculator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;

/**
 * The annotation names the layout that the generated QuizOnceReadafterFragment_ inflates. The
 * toIndex override from PositionConverter is where a final total score becomes a result and a
 * progress code.
 */
@EFragment(R.layout.fragment_quiz_once_picbook_readafter)
public class QuizOnceReadafterFragment extends BaseQuizFragment implements PositionConverter {
    /**
     * Read from the arguments in loadQuiz. startQuiz2, toIndex, onScore and isCurrentQuiz read it
     * without a null check, so they rely on loadQuiz having run with a quiz argument.
     */
    private Quiz quiz8;
    /**
     * True when the prompt should start as soon as the content is shown. False leaves only the
     * ring and guide visible until startQuiz runs.
     */
    private boolean active;
    /**
     * Kept from onAttach(Context) so onScore can reach PreferenceHelper.
     */
    private Context context;

    @ViewById(R.id.tv_quiz_title)
    TextView titleView;
    @ViewById(R.id.tv_quiz_desc)
    TextView descView;
    @ViewById(R.id.qorf_word_image_imageview)
    SimpleDraweeView imageView;
    @ViewById(R.id.qorf_word_content_textview)
    TextView contentView;
    @ViewById(R.id.qorf_word_yinbiao_textview)
    TextView phoneticView;
    @ViewById(R.id.qorf_word_chinese_content_textview)
    TextView translationView;
    /**
     * Circular progress view that also shows a voice level. Host events, onTimer and the prompt
     * sequence in startQuiz2 all drive it.
     */
    @ViewById(R.id.gorf_read_after_view)
    CircleProgressVoiceView progressView;
    /**
     * Its visibility goes through setGuideVisible, which also checks AppConfig.initialized.
     */
    @ViewById(R.id.qorf_word_guide)
    TextView guideView;
    /**
     * Made in onAttach and cancelled in onDetach, so host events stop reaching this fragment once
     * it leaves the activity.
     */
    private Subscription subscription;

    /**
     * Set only when the activity implements ClassroomView. onDetach clears it, which is why the
     * delayed callbacks check it again before use.
     */
    ClassroomView host;

    /**
     * Uses lesson type 1.
     */
    public static QuizOnceReadafterFragment newInstance(Quiz quiz, boolean active) {
        return newInstanceWithLessonType(quiz, active, 1);
    }

    /**
     * Instantiates the generated subclass, because only that subclass binds the views and triggers
     * loadQuiz. The keys quiz and active are the ones loadQuiz reads back.
     */
    public static QuizOnceReadafterFragment newInstanceWithLessonType(Quiz quiz, boolean active, int lessonType) {
        QuizOnceReadafterFragment_ fragment = new QuizOnceReadafterFragment_();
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
     * Subscribes only when the activity is a ClassroomView with a non-null event subject.
     * Otherwise host stays null and the quiz uses its own dialog and report path.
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
                        // Errors from the event stream go to the crash reporter rather than being
                        // rethrown.
                        CrashReport.postCatchedException(throwable);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only Integer events are handled, as voice levels. The subscription
                        // starts at attach, before onViewChanged binds the views, so progressView
                        // can still be null when the first events arrive.
                        if (o instanceof Integer) {
                            if (progressView != null)
                                progressView.setVoice((Integer) o);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs from onViewChanged after every view field is bound, so showQuizContent can touch the
     * views. It assumes the arguments hold a quiz and an active flag.
     */
    @AfterViews
    public void loadQuiz() {
        quiz8 = (Quiz) getArguments().getSerializable("quiz");
        setQuiz(quiz8);
        active = getArguments().getBoolean("active");
        setQuiz(quiz8);

        // The guide appears only if AppConfig.initialized is set.
        setGuideVisible(true);
        showQuizContent();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Empty content or translation leaves the layout's own text in place, while an empty phonetic
     * hides that row entirely. When quiz8 is null nothing runs here, including the start of the
     * prompt.
     */
    private void showQuizContent() {
        if (quiz8 != null) {

            if (!TextUtils.isEmpty(quiz8.getContent())) {
                contentView.setText(quiz8.getContent());
            }

            if (!TextUtils.isEmpty(quiz8.getPhonetic())) {
                phoneticView.setText(quiz8.getPhonetic());
                phoneticView.setVisibility(View.VISIBLE);
            } else {
                phoneticView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(quiz8.getTranslation())) {
                translationView.setText(quiz8.getTranslation());
            }

            // The post defers styling, centering and image loading to a later turn of the main
            // thread's message queue, after the texts set above are in place.
            contentView.post(new Runnable() {
                @Override
                public void run() {

                    // Only content type 3 gets 20sp content text and the gray2 translation color.
                    // Other types keep the layout's styling.
                    switch (quiz8.getContent_type()) {
                        case 3:
                            contentView.setTextSize(20f);
                            translationView.setTextColor(getResources().getColor(R.color.gray2));
                            break;
                    }

                    //textview居中
                    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The line count is known only after layout, so the alignment choice
                            // waits for a global layout pass. With two or more lines, content and
                            // translation align to the parent's left; with one line, both are
                            // centered.
                            RelativeLayout.LayoutParams lorfWordContentTextParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                            RelativeLayout.LayoutParams chineseTextParams = (RelativeLayout.LayoutParams) translationView.getLayoutParams();

                            int linesCount = contentView.getLineCount();
                            if (linesCount > 1) { //多行居左
                                lorfWordContentTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                                chineseTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                            } else { //一行居中
                                lorfWordContentTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                                chineseTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                            }
                            contentView.setLayoutParams(lorfWordContentTextParams);
                            translationView.setLayoutParams(chineseTextParams);

                            // The listener removes itself after the first pass, so alignment is
                            // set only once. removeOnGlobalLayoutListener exists only from Jelly
                            // Bean (API 16); older devices use the deprecated name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                        }
                    });

                    // An empty image URL hides the picture. Otherwise Fresco loads it through a
                    // controller whose listener only logs progress and sends failures to the crash
                    // reporter.
                    if (!TextUtils.isEmpty(quiz8.getImage())) {
                        Uri uri = Uri.parse(quiz8.getImage());
                        BuglyLog.d("QuizOnceReadafterFra...", "download img url" + quiz8.getImage());

                        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                                .setControllerListener(new com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                                    @Override
                                    public void onFinalImageSet(String s, com.facebook.imagepipeline.image.ImageInfo eInfo, Animatable animatable) {
                                        DebugLog.log("image load onFinalImageSet id : " + s);
                                    }

                                    @Override
                                    public void onIntermediateImageSet(String s, com.facebook.imagepipeline.image.ImageInfo eInfo) {
                                        DebugLog.log("image load onIntermediateImageSet id : " + s);
                                    }

                                    @Override
                                    public void onSubmit(String s, Object o) {
                                    }

                                    @Override
                                    public void onIntermediateImageFailed(String s, Throwable throwable) {
                                        DebugLog.log("image load error 1 id : " + s);
                                        CrashReport.postCatchedException(throwable);
                                        throwable.printStackTrace();
                                    }

                                    @Override
                                    public void onRelease(String s) {

                                    }

                                    @Override
                                    public void onFailure(String s, Throwable throwable) {
                                        DebugLog.log("image load error 2 id : " + s);
                                        CrashReport.postCatchedException(throwable);
                                        throwable.printStackTrace();
                                    }
                                }).setUri(uri).build();
                        imageView.setController(controller);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            });

            // startQuiz2 is called synchronously, so the prompt begins before the posted styling
            // and image runnable above has run.
            if (active) {
                startQuiz2();
            } else {
                showProgress();
            }
        }
    }

    /**
     * Both this and showProgressAndGuide show the ring and the guide. This one is the inactive
     * path from showQuizContent, while showProgressAndGuide opens startQuiz2.
     */
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        setGuideVisible(true);
    }

    public void showProgressAndGuide() {
        progressView.setVisibility(View.VISIBLE);
        setGuideVisible(true);
    }

    // start this quiz
    @Override
    public void startQuiz() {
        super.startQuiz();
        startQuiz2();
    }

    /**
     * Each step change restarts the quiz through startQuiz, so super.startQuiz runs again as well
     * as startQuiz2.
     */
    @Override
    public void onStepChanged(int childrenCount) {
        super.onStepChanged(childrenCount);
        startQuiz();

    }

    /**
     * Only quiz_type 1 with content_type 1, 2 or 3 starts a prompt; any other combination stops
     * after showing the ring and guide. Each case chains a dialog with the content, then
     * beginProgress with the duration, then a callback that waits duration seconds more before the
     * last step. For example, a duration of 5 posts the last step 5 * 1000 = 5000 ms later.
     */
    public void startQuiz2() {
        // The activation toast with the quiz id appears only when debug logging is on.
        if (DebugLog.isEnabled()) {
            Toast.makeText(getActivity(), "题目被激活 题目id:" + quiz8.getId(), Toast.LENGTH_LONG).show();
        }
        showProgressAndGuide();
        Log.e("QuizOnceReadafterFra...", "mQuiz.getContent()" + quiz8.getContent());
        if (quiz8.getQuiz_type() == 1) {
            switch (quiz8.getContent_type()) {
                case 1:
                    // With a host, the last step asks it to show the page for this quiz id. host
                    // is checked again inside the delayed runnable because onDetach may have
                    // cleared it during the wait.
                    if (host != null) {
                        host.showDialog(quiz8.getContent(), new Runnable() {
                            @Override
                            public void run() {
                                progressView.beginProgress(quiz8.getDuration(), new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (host != null) {
                                                    host.showPage(quiz8.getId());
                                                }

                                            }
                                        }, quiz8.getDuration() * 1000);
                                        // 延迟 quiz8.getDuration() 秒
                                    }
                                });
                            }
                        });
                    } else {
                        // Without a host, the fragment's own showDialog also receives the quiz id,
                        // and the sequence ends in reportCorrect instead of a page change.
                        showDialog(quiz8.getContent()
                                , new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView.beginProgress(quiz8.getDuration(), new Runnable() {
                                            @Override
                                            public void run() {
                                                progressView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        reportCorrect();
                                                    }
                                                }, quiz8.getDuration() * 1000);
                                            }
                                        });
                                    }
                                }, quiz8.getId());
                    }
                    break;
                // Content types 2 and 3 share one branch, which follows the same host and no-host
                // sequence as type 1.
                case 2:
                case 3:
                    if (host != null) {
                        host.showDialog(quiz8.getContent()
                                , new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView.beginProgress(quiz8.getDuration(), new Runnable() {
                                            @Override
                                            public void run() {
                                                progressView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (host != null) {
                                                            host.showPage(quiz8.getId());
                                                        }
                                                    }
                                                }, quiz8.getDuration() * 1000);
                                            }
                                        });
                                    }
                                });
                    } else {
                        showDialog(quiz8.getContent()
                                , new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView.beginProgress(quiz8.getDuration(), new Runnable() {
                                            @Override
                                            public void run() {
                                                progressView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        reportCorrect();
                                                    }
                                                }, quiz8.getDuration() * 1000);
                                            }
                                        });
                                    }
                                }, quiz8.getId());
                    }
                    break;
            }
        }
    }


    // showResult
    @Override
    public int toIndex(double totalScore) {
        // Sends the total score to the host, hides the ring and guide, then maps the score to a
        // progress code. For example, 85 gives updateProgress(4, 85), 65 gives (5, 65), and 50
        // gives (6, -1) with the score dropped. The method always returns 0.
        AppLogger.log("onQuizResult - totalScore={}", totalScore);
        if (host != null) {
            host.showResult(totalScore, "", quiz8.getId() + "", "");
        }

        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        if (guideView != null) {
            setGuideVisible(false);
        }

        if (host != null) {
            // A score between 79 and 80, such as 79.5, falls in the 60 to 80 band.
            if (totalScore >= 60 && totalScore < 80) {
                host.updateProgress(5, totalScore);
            } else if (totalScore >= 80) {
                host.updateProgress(4, totalScore);
            } else {
                host.updateProgress(6, -1);
            }
        }

        return 0;
    }

    /**
     * Showing is gated on AppConfig.initialized, so passing true can still hide the guide. Passing
     * false always hides it.
     */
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

    /**
     * Matches by id with equals, so two Quiz objects with the same id count as the same quiz. A
     * null argument gives false.
     */
    @Override
    public boolean isCurrentQuiz(Quiz quiz) {
        return quiz != null ? quiz.getId().equals(quiz8.getId()) : false;
    }

    /**
     * Hides the ring and guide and converts the raw speech score with ScoreCalculator. It then
     * stores the converted score and the quiz id in preferences, reports both scores, and picks
     * the next step from the converted score.
     */
    @Override
    public void onScore(double score) {
        super.onScore(score);

        if (progressView != null)
            progressView.setVisibility(View.GONE);

        if (guideView != null)
            guideView.setVisibility(View.GONE);

        double math_score = ScoreCalculator.getInstance().calculateScore(score);
        // The int cast truncates: a converted 89.7 is stored as 89, while the bands below still
        // use 89.7 and pick reportError.
        PreferenceHelper.getInstance(context).putInt("current_score", (int) math_score);
        PreferenceHelper.getInstance(context).putInt("current_quiz_id", quiz8.getId());
        AppLogger.log("onSpeechScore run score:{} , math_score:{}", score, math_score);
        //上报新的得分，包括原始分数和计算分数
        reportScore(score, math_score, quiz8.getId() + "");

        // Converted scores from 60 to below 80 go to reportTimer, 80 to below 90 go to reportError,
        // and 90 or more go to reportStep. Anything below 60 moves to the next question in mode,
        // otherwise it exits the quiz.
        if (math_score >= 60 && math_score < 80) {
            reportTimer(math_score);
        } else if (math_score >= 80 && math_score < 90) {
            reportError(math_score);
        } else if (math_score >= 90) {
            reportStep(math_score);
        } else {
            if (isMode())
                nextQuestion();
            else
                exitQuiz();
        }
    }

    @Override
    public void onTimer(int seconds) {
        // Timer ticks reuse setVoice, so the ring receives the seconds value through the same
        // method as the host's voice events.
        super.onTimer(seconds);
        if (progressView != null)
            progressView.setVoice(seconds);
    }
}
