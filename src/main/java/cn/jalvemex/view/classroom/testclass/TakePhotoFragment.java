/*
 * Photo-answer quiz screen: the user takes a picture with the system camera, and the picture is
 * compressed, shown and uploaded, with the upload URL reported against the quiz. loadQuiz reads
 * the quiz and the active flag from the arguments set by newInstance, and either starts the quiz
 * or only shows its description. takePhoto picks a new file name and points the camera at a file
 * under the external cache; onActivityResult then shows and uploads that same file, so
 * photoFileName links the two calls and is saved across restarts. The upload callbacks drive the
 * progress sector and the result messages through @UiThread methods, and retake_textview uploads
 * the same file again rather than taking a new one.
 */
package cn.jalvemex.view.classroom.testclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.exception.TxUploadImageException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.widget.progressbar.SectorProgressView;
import cn.jalvemex.utils.FileUtils;
import cn.jalvemex.utils.upload.CosUploader;
import cn.jalvemex.view.classroom.BaseQuizFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.math.BigDecimal;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_take_photo)
public class TakePhotoFragment extends BaseQuizFragment {
    private Context context;
    @ViewById
    TextView quizDescView;
    @ViewById
    SectorProgressView progressView;
    @ViewById
    TextView uploadStatusView;
    @ViewById(R.id.show_photo_draweeview)
    SimpleDraweeView photoDraweeView;
    @ViewById(R.id.photo_layout)
    RelativeLayout photoLayout;
    @ViewById
    TextView hintView;
    @ViewById
    TextView retakeView;
    @ViewById
    TextView uploadMessageView;
    /**
     * Request code for the camera intent; onActivityResult handles only results that carry this
     * value, 0.
     */
    private int requestCode = 0;
    private Quiz quiz;
    /**
     * Both the local file name and the upload name; stays null until the first takePhoto unless it
     * is restored from saved state.
     */
    private String photoFileName;
    /**
     * Read from the arguments in loadQuiz; decides whether the quiz starts at once.
     */
    private boolean active;

    /**
     * The camera's file name survives the process being killed while the camera is open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoFileName = savedInstanceState.getString("photoFileName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", photoFileName);
    }

    @AfterViews
    public void loadQuiz() {
        // Expects arguments set the way newInstance sets them; the quiz itself may be null, which
        // the inactive branch checks.
        quiz = (Quiz) getArguments().getSerializable("quiz");
        setQuiz(quiz);
        active = getArguments().getBoolean("active");
        // An active quiz starts immediately; an inactive one only shows its description.
        if (active) {
            startQuiz();
        }else {
            if (quiz != null) {
                quizDescView.setText(quiz.getQuiz_desc());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static TakePhotoFragment newInstance(Quiz quiz, boolean active) {
        // Creates the TakePhotoFragment_ subclass so view binding and click handling apply; the
        // two argument keys match the ones loadQuiz reads.
        TakePhotoFragment takePhotoFragment = new TakePhotoFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quiz", quiz);
        bundle.putBoolean("active", active);
        takePhotoFragment.setArguments(bundle);
        return takePhotoFragment;
    }

    //照相
    @Click({R.id.photo_layout, R.id.hint_textview})
    public void takePhoto() {
        // A fresh name per capture keeps a new photo from overwriting the previous file, and it is
        // stored before the camera opens so onActivityResult can find the file.
        photoFileName = CosUploader.getInstance().generateFileName();
        Uri photoUri = getPhotoUri(photoFileName);
        // Without an external cache directory there is nowhere to write the photo, so the camera
        // is not opened.
        if (photoUri == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning it
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }


    //重新上传
    @Click(R.id.retake_textview)
    void retakePhoto() {
        // Hides the failure panel and uploads again the file already on disk under the current
        // photoFileName.
        uploadStatusView.setVisibility(View.GONE);
        startUpload();
    }

    //获取文件uri
    public Uri getPhotoUri(String uuid) {
        File appDir = null;
        File imageDir = null;
        Uri photoUri = null;
        // getExternalCacheDir returns null when shared storage is unavailable, and every later
        // step checks for that.
        appDir = getActivity().getExternalCacheDir();
        if (appDir != null) {
            imageDir = new File(appDir.getPath() + File.separator + "test_class");
        }
        if (imageDir != null && !imageDir.exists()) {
            imageDir.mkdir();
        }
        AppLogger.log("image dir path : {}", imageDir != null ? imageDir.getPath() : null);
        if (imageDir != null) {
            // For example, the name abc maps to test_class/abc under the cache directory; the same
            // name always gives the same file, which is how later calls find the photo.
            File photo_file = new File(imageDir.getPath(), uuid);
            photoUri = Uri.fromFile(photo_file);
        }
        return photoUri;
    }

    //获取文件，并且上传，显示
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the view unchanged and nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                // Compression runs on the main thread before the photo is shown and uploaded.
                FileUtils.compressImageFile(getPhotoUri(photoFileName).getPath());
                photoDraweeView.getLayoutParams();
                // Only load failures get handling, by printing the stack trace; final and
                // intermediate images are ignored.
                com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> controllerListener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        throwable.printStackTrace();
                    }
                };
                // A Fresco controller for the local file makes the drawee show the captured photo.
                com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)).setUri(Uri.fromFile(new File(getPhotoUri(photoFileName).getPath()))).build();
                photoDraweeView.setController(controller);
                // Once a photo exists, the hint is hidden and the retake control is shown.
                hintView.setVisibility(View.GONE);
                retakeView.setVisibility(View.VISIBLE);
                startUpload();
            }
        }
    }

    @Override
    public void startQuiz() {
        super.startQuiz();
        // Enables the hint view, which is one of the two click targets for takePhoto.
        hintView.setEnabled(true);
    }

    @Override
    public void onStepChanged(int stepName) {
        super.onStepChanged(stepName);
        // Each step change goes through startQuiz again, so the hint is enabled again.
        startQuiz();
    }

    @UiThread
    void updateProgress(float progressValue) {
        // The sector appears only for values strictly between 0 and 100. For example, 42.5 shows
        // it at 42.5%, while exactly 100.0 sets the percent, shows success and hides the sector.
        if (progressValue > 0 && progressValue < 100 && progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
        }
        progressView.setPercent(progressValue);
        if (progressValue == 100.0f) {
            showUploadSuccess();
            progressView.setVisibility(View.GONE);
        }
    }

    @UiThread
    void showUploadFailure() {
        // Shows the status panel with its retake control and the failure text.
        progressView.setVisibility(View.GONE);
        uploadStatusView.setVisibility(View.VISIBLE);
        uploadMessageView.setText("上传失败。请：");
    }

    @UiThread
    void showUploadSuccess() {
        // Hides the status panel and switches the message to the success text.
        uploadStatusView.setVisibility(View.GONE);
        uploadMessageView.setText("上传成功。你也可以：");
    }

    private void startUpload() {
        // The callbacks touch views only through the @UiThread methods, which post that work to
        // the main thread.
        CosUploader.getInstance().uploadFile(photoFileName, getPhotoUri(photoFileName).getPath(), new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(FileInfo fileInfo) {
                if (fileInfo != null) {
                    // The quiz id is made into a string by concatenation, and the result is
                    // reported only when the upload returned file info.
                    reportResult(fileInfo.url, quiz.getId() + "");
                }
                showUploadSuccess();
            }

            @Override
            public void onUploadFailed(int errorCode, String msg) {
                // Error code -4018 is shown as a success, not a failure; every failure, including
                // that one, is logged and sent to the crash reporter.
                if (errorCode != -4018) {
                    showUploadFailure();
                } else {
                    showUploadSuccess();
                }
                AppLogger.log("upload_image_failed---code:" + errorCode + "message:" + msg);
                TxUploadImageException txUploadImageException = new TxUploadImageException(errorCode, msg);
                    CrashReport.postCatchedException(txUploadImageException);
            }

            @Override
            public void onUploadProgress(long totalSize, long sentSize) {
                // sentSize over totalSize as a percent, rounded half up to two places. For
                // example, 1234 of 5000 bytes gives 24.68.
                float percent = new BigDecimal(((float) sentSize / totalSize) * 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                updateProgress(percent);
            }

            @Override
            public void onUploadStateChange(ITask.TaskState taskState) {

            }
        });
    }
}
