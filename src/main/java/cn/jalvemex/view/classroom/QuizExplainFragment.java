/*
 * Shows an explanation card for one quiz: its content, an optional phonetic line, a translation
 * and an optional image. The quiz arrives as a fragment argument. Once the views exist, setupViews
 * binds it, setting the texts at once and deferring styling, alignment and image loading to a task
 * posted on the content view. That task waits for a layout pass before choosing left or centred
 * alignment from the content's line count. It also loads the image through Fresco and reports load
 * failures to the crash reporter.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.utils.DebugLog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_quiz_explain)
public class QuizExplainFragment extends BaseQuizFragment {

    @ViewById
    SimpleDraweeView imageView;
    @ViewById
    TextView contentView;
    @ViewById
    TextView phoneticView;
    @ViewById
    TextView translationView;
    /**
     * Filled from the fragment arguments; when it is null nothing is bound and the layout defaults
     * stay.
     */
    @FragmentArg
    Quiz quiz6;
    /**
     * Held only between onAttach and onDetach and null outside that window.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @AfterViews
    void setupViews() {
        DebugLog.debug("mquiz -- " + quiz6);

        if (quiz6 != null) {
            bindQuiz();
        }
    }

    private void bindQuiz() {

        // Empty content or translation leaves the view's current text in place, whereas an empty
        // phonetic hides its view entirely.
        if (!TextUtils.isEmpty(quiz6.getContent())) {
            contentView.setText(quiz6.getContent());
        }

        if (!TextUtils.isEmpty(quiz6.getPhonetic())) {
            phoneticView.setText(quiz6.getPhonetic());
            phoneticView.setVisibility(View.VISIBLE);
        } else {
            phoneticView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(quiz6.getTranslation())) {
            translationView.setText(quiz6.getTranslation());
        }

        // The rest runs later on the UI thread; if the view is not yet attached, the task stays
        // queued until it is.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // Only content type 3 changes the styling: the content text becomes 20 sp and the
                // translation turns gray2. Other types keep the layout's style.
                switch (quiz6.getContent_type()) {
                    case 3:
                        DebugLog.debug("lines --- " + contentView.getLineCount());
                        contentView.setTextSize(20f);
                        // The color is read through the view, so it does not depend on the
                        // fragment still being attached when the posted task runs.
                        translationView.setTextColor(translationView.getResources().getColor(R.color.gray2));
                        break;
                    default:
                        break;
                }

                // getLineCount reflects wrapping only after layout, so the alignment is chosen in
                // a global layout listener and not directly.
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                        RelativeLayout.LayoutParams translationParams = (RelativeLayout.LayoutParams) translationView.getLayoutParams();

                        DebugLog.debug("lines --- " + contentView.getLineCount());

                        // Multi-line content is left-aligned, single-line content is centered horizontally
                        if (contentView.getLineCount() > 1) {
                            // Rules are only added here and never removed; because the listener
                            // removes itself below, each bind adds just one alignment rule to each
                            // view.
                            contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                            translationParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                        } else {
                            contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                            translationParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                        }
                        contentView.setLayoutParams(contentParams);
                        translationView.setLayoutParams(translationParams);

                        // Removing the listener after one pass stops the setLayoutParams calls,
                        // which request a new layout, from triggering this handler again. The
                        // removal method was renamed at API level 16, hence the version check.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
                // A non-empty image string is parsed as a URI and loaded; otherwise the image view
                // is hidden.
                if (!TextUtils.isEmpty(quiz6.getImage())) {
                    imageView.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(quiz6.getImage());
                    BuglyLog.d("QuizExlpainfrag...", "download img url" + quiz6.getImage());
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(new ControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    DebugLog.log("image load onFinalImageSet id : " + id);
                                }

                                @Override
                                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                                    DebugLog.log("image load onIntermediateImageSet id : " + id);
                                }

                                // Intermediate and final failures are both logged and sent to the
                                // crash reporter as caught exceptions; the success callbacks only
                                // log.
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
                            }).setUri(uri).build();
                    imageView.setController(controller);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
    }
}
