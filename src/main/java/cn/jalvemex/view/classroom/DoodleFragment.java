/*
 * Runs a letter-tracing quiz. After the views are bound, it shows the quiz's background and finish
 * images and, on the first layout pass, fetches the letter's SVG data and hands it to the
 * DoodleView. startQuiz starts tracing and schedules a stop after the quiz duration. When the
 * DoodleView reports that it is done, the fragment shows the finish image on success and reports
 * the outcome. It reports to the host activity if that host is a ClassroomView; otherwise it uses
 * the QuizListener helpers of BaseQuizFragment. Starting happens right away when needActive is
 * set, or else on each step change.
 */
package cn.jalvemex.view.classroom;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.xml.LetterXml;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.ui.widget.DoodleView;
import cn.jalvemex.utils.PreferenceHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.CrashReport;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_doodle)
public class DoodleFragment extends BaseQuizFragment {

    /**
     * Filled from the fragment arguments by DoodleFragment_. setupViews uses it without a null
     * check, so the fragment must be built with a quiz.
     */
    @FragmentArg
    Quiz mQuiz;
    @FragmentArg
    boolean needActive;

    @ViewById(R.id.letter_doodleview)
    DoodleView doodleView;
    @ViewById(R.id.letter_bg_draweeview)
    SimpleDraweeView backgroundView;
    @ViewById(R.id.letter_finish_draweeview)
    SimpleDraweeView finishView;

    XlhService xlhService;

    /**
     * Used by the finish listener to reach PreferenceHelper, and cleared on detach.
     */
    private Context context;
    /**
     * Set only when the host activity is a ClassroomView. When it is set, onDone reports through
     * it instead of through the QuizListener.
     */
    private ClassroomView listener2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof ClassroomView) {
            listener2 = (ClassroomView) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @AfterViews
    public void setupViews() {
        setQuiz(mQuiz);
        xlhService = XlhApi.getInstance().getTextXlhService();
        backgroundView.setImageURI(Uri.parse(mQuiz.getAndroid_image_url()));
        finishView.setImageURI(Uri.parse(mQuiz.getAndroid_finish_image_url()));
        //首次布局完成后加载字母的 SVG，然后移除监听
        backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The fetch runs on the io scheduler and delivers on the main thread, so setSvgXml
                // touches the view on the UI thread.
                xlhService.getLetterXml(mQuiz.getAndroid_svg_url())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LetterXml>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLogger.error(e);
                                CrashReport.postCatchedException(e);
                            }

                            @Override
                            public void onNext(LetterXml letterXml) {
                                AppLogger.debug("" + letterXml.getViewportHeight());
                                showLetter(letterXml);
                            }

                            public void showLetter(LetterXml letterXml) {// Xml 解析字符串
                                doodleView.setSvgXml(letterXml);
                            }
                        });
                // removeOnGlobalLayoutListener exists only from API 16; older devices use the
                // deprecated name. Removal happens right after subscribing, so the fetch is made
                // once, whatever its result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    backgroundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    backgroundView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        doodleView.setOnFinishListener(new DoodleView.OnDoodleFinishListener() {
            @Override
            public void onDone(boolean done) {
                // The stored current_quiz_id is reset to 0 for both outcomes.
                PreferenceHelper.getInstance(context).putInt("current_quiz_id", 0);
                if (done) {
                    finishView.setVisibility(View.VISIBLE);
                    backgroundView.setVisibility(View.INVISIBLE);
                    doodleView.setVisibility(View.GONE);

                    // On success, a ClassroomView host gets progress code 1 and a score of 100.
                    // Without that host, the fragment calls retryQuiz and reports 100 of 100.
                    if (listener2 != null) {
                        listener2.updateProgress(1, -1.0);
                        listener2.showResult(100d, null, "" + mQuiz.getId(), null);
                    } else {
                        retryQuiz();
                        reportScore(100.0D, 100.0D, mQuiz.getId() + "");
                    }

                } else {
                    // On failure, a ClassroomView host gets progress code 3 and a score of 0.
                    // Otherwise the fragment goes to the next question when mode is 2, pauses in
                    // any other mode, and reports 0 of 0.
                    if (listener2 != null) {
                        listener2.updateProgress(3, -1.0);
                        listener2.showResult(0d, null, "" + mQuiz.getId(), null);
                    } else {
                        if (isMode()) {
                            nextQuestion();
                        } else {
                            pauseQuiz();
                        }
                        reportScore(0.0D, 0.0D, mQuiz.getId() + "");
                    }
                }
            }
        });

        // Without needActive, tracing first starts when onStepChanged is called.
        if (needActive) startQuiz();
    }

    /**
     * The stop is scheduled in milliseconds from the quiz duration in seconds; for example, a
     * duration of 15 gives 15 * 1000 = 15000 ms. A null quiz falls back to 10000 ms.
     */
    @Override
    public void startQuiz() {
        super.startQuiz();
        if (doodleView != null) {
            doodleView.start();

            doodleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doodleView.stop();
                }
            }, mQuiz == null ? 1000L * 10 : mQuiz.getDuration().intValue() * 1000);
        }
    }

    @Override
    public void onStepChanged(int step) {
        super.onStepChanged(step);
        startQuiz();
    }
}
