/*
 * Shows a notice before an exam and, when the user confirms, probes the camera and opens the exam
 * room. Fields marked @Extra come from the launching intent and @ViewById fields from the
 * activity_notice layout. showNotice runs once the views are bound, injects dependencies and picks
 * the notice text. onConfirmClick checks the camera on an IO thread, hands the result to the main
 * thread, starts ExamRoomActivity and finishes this screen. The same priority (schedule, then
 * lesson detail, then the loose fields) decides both the text shown and how the exam room is
 * started.
 */
package cn.jalvemex.view.classroom.testclass;

import android.hardware.Camera;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.response.LessonDetailRespMsg;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.classroom.testclass.di.ActivityComponentBuilder;
import cn.jalvemex.view.classroom.testclass.di.ActivityModule;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_notice)
public class NoticeActivity extends BaseActivity {

    @ViewById(R.id.desc_textview)
    TextView descTextView;
    @ViewById(R.id.video_glview)
    ReGLRootView videoGlView;
    @Extra
    String mCourseLid;
    @Extra
    String mLessonLid;
    @Extra
    int mFromType;
    @Extra
    LessonScheduleRespMsg.Schedule mSchedule;
    @Extra
    int mLessonType;
    @Extra
    Date mStartTime;
    @Extra
    Date mEndTime;
    @Extra
    String mTeacherName;
    @Extra
    String mCoursewareName;
    @Extra
    String mTeacherLid;
    @Extra
    String mCoursewareLid;
    @Extra
    LessonDetailRespMsg.Data mData;
    @Extra
    String notice_text;
    @Extra
    boolean isPlayBack;

    @AfterViews
    public void showNotice() {
        // Injection happens here, after view binding, so injected members exist only from this
        // point on.
        ActivityComponentBuilder.builder().appComponent(getAppComponent()).activityModule(new ActivityModule(this)).build().inject(NoticeActivity.this);
        // For example, when both mSchedule and mData are set, the schedule's notice text is shown
        // and mData is ignored.
        if (mSchedule != null) {
            descTextView.setText(mSchedule.getNotice_text());
        } else if (mData != null) {
            descTextView.setText(mData.getNotice_text());
        } else {
            descTextView.setText(notice_text);
        }
    }

    @Click(R.id.to_do_button)
    public void onConfirmClick() {
        // Opening the camera can block, so the probe runs on an IO thread and its result is
        // delivered on the main thread, where activities may be started.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean camera = checkCamera();
                subscriber.onNext(camera);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.log(e);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                navigateToExam(aBoolean);
            }

            // The camera result is only logged; the exam room is started whether or not the camera
            // opened.
            private void navigateToExam(Boolean b) {
                AppLogger.log("camera is {}", b);
                if (mSchedule != null) {
                    // Same precedence as showNotice: schedule first, then lesson detail, then the
                    // individual extras.
                    ExamRoomActivity.startWithSchedule(NoticeActivity.this, mSchedule, mFromType);
                } else if (mData != null) {
                    ExamRoomActivity.startWithDetail(NoticeActivity.this, mData, isPlayBack, mFromType);
                } else {
                    ExamRoomActivity.startWithParams(NoticeActivity.this, mCourseLid, mLessonLid, mTeacherLid, mCoursewareLid, mLessonType, mStartTime, mCoursewareName, mEndTime, mTeacherName, mFromType, isPlayBack);
                }
                // Finishing takes the notice screen off the back stack, so going back from the
                // exam room does not return here.
                finish();
            }
        });
    }

    /**
     * Opens the default camera and writes its own parameters back to it. An exception from either
     * step counts as no access; a null from Camera.open also ends up here, through the call on it.
     * Whenever a camera was opened it is released, so it is free for later use.
     */
    private boolean checkCamera() {
        boolean canTakePictures = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
        } catch (Exception e) {
            canTakePictures = false;
            AppLogger.log(e);
        }
        if (camera != null) {
            camera.release();
        }
        AppLogger.log("判断完毕", new Object[0]);
        return canTakePictures;
    }

}
