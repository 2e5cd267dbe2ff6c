/*
 * Shows one lesson or exam taken from a UserLessonsRespMsg: cover image, names, descriptions, a
 * countdown, and an enter button whose label and action depend on time and lesson type. init
 * copies fields from the single home-page entry. setup then wires pull-to-refresh, loads the
 * cover, fills the text and asks the server whether a device check is needed. Countdown and enter
 * state are computed only when that request returns status 200, using the server time from the
 * lesson response. Clicking enter opens a device check, a preview page, or runs a check before
 * launching one of several classroom screens.
 */
package cn.jalvemex.view.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.model.bean.userlesson.UserLessonEntity;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.GetNeedCheckRespMsg;
import cn.jalvemex.model.net.response.UserLessonsRespMsg;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.utils.CourseCheckHelper;
import cn.jalvemex.utils.DateUtils;
import cn.jalvemex.view.checkutils.CheckCameraActivity;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivity;
import cn.jalvemex.view.classroom.newclass.TeamClassroomActivity;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;
import cn.jalvemex.view.classroom.testclass.NoticeActivity_;
import cn.jalvemex.view.profile.ReportWebActivity_;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_single_lesson)
public class SingleLessonFragment extends Fragment {
    /**
     * Taken from the exam picture or the courseware picture, depending on
     * AppConfig.isFinishedStatus for the lesson type.
     */
    String coverUrl;

    @ViewById
    CustomSwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.image)
    SimpleDraweeView coverImage;
    @ViewById
    TextView subjectName;
    @ViewById
    TextView levelDesc;
    @ViewById
    TextView courseDesc;
    @ViewById
    TextView courseName;
    @ViewById
    TextView courseNameCn;
    @ViewById(R.id.ma_enter_button)
    TextView enterButton;
    @ViewById(R.id.tv_time_count)
    CountdownView countdownView;
    @ViewById(R.id.status_time)
    TextView statusText;
    @ViewById(R.id.lin_count_time)
    LinearLayout countdownLayout;

    /**
     * Filled from fragment arguments, and also replaced through setRespMsg.
     */
    @FragmentArg
    UserLessonsRespMsg respMsg;

    Date lessonStartTime;
    Date lessonEndTime;
    String lessonLid;
    String coursewareLid;
    String courseNameEn;
    String courseNameCnValue;
    String courseLid;
    int lessonType;
    String subjectNameValue;
    String noticeText;
    String levelDescValue;
    String courseDescValue;
    String coursePreviewUrl;
    int isAppoint;
    /**
     * False until a need-check response with status 200 arrives.
     */
    private boolean needDiagnosis;
    /**
     * Mirrors the last updateEnterButton call. onEnterClick uses it to choose between the preview
     * page and entering the lesson.
     */
    private boolean entryEnabled;
    /**
     * Copied once per bind from the response. All timing uses it instead of the device clock, and
     * it does not advance on its own.
     */
    private Date serverTime;
    String teacherLid;  //老师id
    String teacherName;  //名字
    private String wechatNum;
    private Subscription needCheckSubscription;

    /**
     * Minutes before the start at which the enter button becomes enabled.
     */
    private int earlyEntryMinutes = 5;
    /**
     * Lesson length used by updateCountdown for the remaining-time countdown.
     */
    public int lessonDurationMinutes = 0;

    @AfterViews
    void init() {
        // Binding must come first because setup reads the copied fields.
        bindLessonData();
        setup();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown and drops the pending request so their callbacks stop driving this
        // detached fragment.
        if (countdownView != null){
            countdownView.stop();
        }
        if (needCheckSubscription != null) {
            needCheckSubscription.unsubscribe();
        }
    }

    private void setup() {
        setupRefresh();
        // Always starts with no refresh spinner showing.
        setRefreshing(false);
        requestNeedCheck();
        loadCoverImage();
        showCourseInfo();
    }

    /**
     * 绑定课程信息
     */
    private void bindLessonData() {
        // Each early return only logs an event and leaves the fields as they were. setup still
        // runs afterwards.
        if (respMsg == null) {
            Analytics.getInstance().logEvent("SingleLessonDataError", "respMsg_is_null");
            return;
        }
        if (respMsg.getData() == null) {
            Analytics.getInstance().logEvent("SingleLessonDataError", "respMsg_Data_is_null");
            return;
        }
        if (respMsg.getData().getHome_page_list() == null) {
            Analytics.getInstance().logEvent("SingleLessonDataError", "respMsg_HomePageList_is_null");
            return;
        }
        // Exactly one entry is accepted. A list of two logs the value "size_2".
        if (respMsg.getData().getHome_page_list().size() != 1) {
            Analytics.getInstance().logEventWithValue("SingleLessonDataError", "respMsg_HomePageListSize_Not_equal_one", "size_" + respMsg.getData().getHome_page_list().size());
            return;
        }

        UserLessonEntity userLessonEntity = respMsg.getData().getHome_page_list().get(0);
        lessonStartTime = userLessonEntity.getLesson_start_time();
        lessonEndTime = userLessonEntity.getLesson_end_time();
        lessonLid = userLessonEntity.getLesson_lid();
        coursewareLid = userLessonEntity.getCourseware_lid();
        courseLid = userLessonEntity.getCourse_lid();
        lessonType = userLessonEntity.getLesson_type();

        noticeText = userLessonEntity.getNotice_text();
        levelDescValue = userLessonEntity.getCourse_level_desc();
        courseDescValue = userLessonEntity.getCourse_desc_full();
        coursePreviewUrl = userLessonEntity.getCourse_preview_url();
        isAppoint = userLessonEntity.getIs_appoint();
        serverTime = respMsg.getData().getTime();

        teacherLid = userLessonEntity.getTeacher_lid();
        teacherName = userLessonEntity.getTeacher_name();
        // Lesson types that AppConfig.isFinishedStatus accepts read the exam_* picture and name
        // fields. All other types read the courseware fields.
        if (AppConfig.isFinishedStatus(lessonType)) {
            coverUrl = userLessonEntity.getExam_course_pic();
            courseNameEn = userLessonEntity.getExam_course_name_en();
            courseNameCnValue = userLessonEntity.getExam_course_name_cn();
            subjectNameValue = userLessonEntity.getExam_course_subject_name();
        } else {
            coverUrl = userLessonEntity.getCourseware_pic();
            courseNameEn = userLessonEntity.getCourseware_name();
            courseNameCnValue = userLessonEntity.getCourseware_name_cn();
            subjectNameValue = userLessonEntity.getCourseware_subject_name();
        }

        lessonDurationMinutes = DateUtils.minutesBetween(lessonStartTime, lessonEndTime);
        if (isInterviewBuild()) {
            earlyEntryMinutes = 20; // interview版本提前进入课堂20分钟
        }
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendRefreshBroadcast();
            }
        });
    }

    /**
     * Turning refresh on is skipped if it is already refreshing. Turning it off is always applied.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        } else {
            swipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }


    private void loadCoverImage() {
        // A null or empty URL leaves the current image untouched.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(coverUrl))
                            .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(coverImage.getController())
                    .build();
            coverImage.setController(controller);
        }
    }

    public void showCourseInfo() {
        // An empty subject name is hidden but keeps its space. An empty Chinese name below is
        // collapsed with GONE.
        if (TextUtils.isEmpty(subjectNameValue)) {
            subjectName.setVisibility(View.INVISIBLE);
        } else {
            subjectName.setVisibility(View.VISIBLE);
            subjectName.setText(subjectNameValue);
        }
        levelDesc.setText(levelDescValue);
        courseDesc.setText(courseDescValue);
        courseName.setText(courseNameEn);
        if (TextUtils.isEmpty(courseNameCnValue)) {
            courseNameCn.setVisibility(View.GONE);
        } else {
            courseNameCn.setVisibility(View.VISIBLE);
            courseNameCn.setText(courseNameCnValue);
        }
    }

    public void updateCountdown() {
        countdownLayout.setVisibility(View.VISIBLE);
        // Time until start by server clock. With a start of 10:00 and a server time of 09:50 this
        // is 600000 ms.
        long millis = lessonStartTime.getTime() - serverTime.getTime();
        String now = DateUtils.formatRelativeTime(lessonStartTime, serverTime);

        // Taken when the lesson is within its length after start. With 45 minutes, start 10:00 and
        // server 10:10, millis is -600000 and endMillis is 2700000 - 600000 = 2100000, which is 35
        // minutes left.
        if (millis <= 0 && millis >= -(60000 * lessonDurationMinutes)) {    // 已开始(显示剩余时长)
            countdownLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            long endMillis = 60000 * lessonDurationMinutes - (serverTime.getTime() - lessonStartTime.getTime());
            countdownView.start(endMillis);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    sendRefreshBroadcast();
                }
            });
            statusText.setText(getString(R.string.class_left) + " ");
            updateEnterButton(true);
        } else if (now != null && "start".equals(now)) { // 现在是上课时间(显示上课中)
            countdownLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
            statusText.setText(getString(R.string.in_class));
            updateEnterButton(true);
        } else if (now != null && !"before".equals(now) && !"".equals(now)) {  // 下一节课(显示离xx:xx开始)
            countdownLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
            statusText.setText(getString(R.string.next_class) + " " + now);
            updateEnterButton(false);
        } else if (now != null && now.equals("before")) { // 距离下一节课还有(显示距离)
            countdownLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.time_to_class) + " ");
            // Counts down to the start. When it ends, the listener below chains a second countdown
            // for the full lesson length and enables entry.
            countdownView.start(millis);
            updateEnterButton(false);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    countdownView.setVisibility(View.VISIBLE);
                    long endMillis = (60000 * lessonDurationMinutes);
                    countdownView.start(endMillis);
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            sendRefreshBroadcast();
                        }
                    });
                    statusText.setText(getString(R.string.class_left) + " ");
                    updateEnterButton(true);
                }
            });
            // Enables entry once the reported remaining time drops to the early-entry window. With
            // 5 minutes that is at or below 300000 ms.
            countdownView.setmOnCountdownBeforeLinstenr(new CountdownView.OnCountdownBeforeLinstenr() {
                @Override
                public void onBeforeEnd(long endMillis) {
                    if (endMillis <= 60000 * earlyEntryMinutes) {
                        updateEnterButton(true);
                    }
                }
            });
        }
    }

    /**
     * A local broadcast, so only receivers in this app registered on LocalBroadcastManager for
     * this action get it.
     */
    void sendRefreshBroadcast() {
        Intent intent = new Intent("cn.jalvemex.main_refresh");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Replaces the data and reruns init, which rebinds the fields and starts a new need-check
     * request.
     */
    public void setRespMsg(UserLessonsRespMsg respMsg) {
        this.respMsg = respMsg;
        init();
    }

    /**
     * Enabled from earlyEntryMinutes before the start onward. With 5 minutes and a start of 10:00,
     * a server time of 09:54 disables the button and 09:55 enables it.
     */
    public void updateEnterState() {
        if (serverTime.getTime() >= lessonStartTime.getTime()
                && serverTime.getTime() <= lessonEndTime.getTime()) {
            updateEnterButton(true);
        } else if (serverTime.getTime() >= lessonStartTime.getTime() - (60000 * earlyEntryMinutes)) {
            updateEnterButton(true);
        } else {
            updateEnterButton(false);
        }
    }

    /**
     * The clickable state always shows into_class. When not clickable, finished-status types are
     * enabled only if a device check is needed, with the label chosen by needDiagnosis and
     * isAppoint. Other types stay enabled with the before_class label so a click opens the
     * preview.
     */
    public void updateEnterButton(boolean isClickable) {
        if (isClickable) {
            enterButton.setEnabled(true);
            entryEnabled = true;
            enterButton.setText(getString(R.string.into_class));
        } else if (AppConfig.isFinishedStatus(lessonType)) {
            enterButton.setEnabled(needDiagnosis);
            if (needDiagnosis) {
                enterButton.setText("设备检测");
            } else {
                if (isAppoint == 0) {
                    enterButton.setText("进入考场");
                } else {
                    enterButton.setText("进入我的考场");
                }
            }
            entryEnabled = false;
        } else {
            enterButton.setEnabled(true);
            entryEnabled = false;
            enterButton.setText(getString(R.string.before_class));
        }
    }

    @Click(R.id.ma_enter_button)
    void onEnterClick() {
        // Finished-status types that need diagnosis go to the camera check, which also receives
        // entryEnabled. Without diagnosis they fall through to openLesson. Other types that cannot
        // enter yet open the preview, or show a toast when there is no preview URL.
        if (AppConfig.isFinishedStatus(lessonType)) {
            if (needDiagnosis) {
                CheckCameraActivity.start(getActivity(), entryEnabled, wechatNum, lessonLid, teacherLid, lessonType, lessonStartTime, lessonEndTime,
                        teacherName, courseLid, isAppoint, courseNameCnValue, courseDescValue);
                return;
            }
        } else if (!entryEnabled) {
            if (TextUtils.isEmpty(coursePreviewUrl)) {
                Toast.makeText(getActivity(), "请稍候，课件加载中~", Toast.LENGTH_SHORT).show();
                return;
            }
            ReportWebActivity_.intentBuilder(this).type(3).url(coursePreviewUrl).start();
            return;
        }

        openLesson();
    }

    private void openLesson() {
        // checkEnterPrevious emits a Boolean, and a false result does nothing. Errors are printed
        // and sent to the crash reporter.
        new CourseCheckHelper(getActivity()).checkEnterPrevious(lessonLid, false)
                .subscribe(new rx.Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(Boolean o) {
                        handleResult(o);
                    }

                    public void handleResult(Boolean valid) {
                        if (valid) {
                            // Types 3 and 4 go to the notice screen first. Finished-status types
                            // open MonthExamActivity, type 2001 opens TeamClassroomActivity, and
                            // everything else opens ExamRoomActivity.
                            if (lessonType == 3 || lessonType == 4) {
                                NoticeActivity_.intentBuilder(getActivity())
                                        .withCourseLid(courseLid)
                                        .withLessonLid(lessonLid)
                                        .withTeacherLid(teacherLid)
                                        .withCoursewareLid(coursewareLid)
                                        .withLessonType(lessonType)
                                        .withStartTime(lessonStartTime)
                                        .withCoursewareName(courseNameEn)
                                        .withEndTime(lessonEndTime)
                                        .withTeacherName(teacherName)
                                        .withNoticeText(noticeText)
                                        .withPlayBack(false)
                                        .withFromType(1)
                                        .start();
                            } else {
                                if (AppConfig.isFinishedStatus(lessonType)) {
                                    MonthExamActivity.start(getActivity(), lessonLid, teacherLid, lessonType, lessonStartTime, lessonEndTime,
                                            teacherName, courseLid, isAppoint, courseNameCnValue, courseDescValue);

                                }else if (lessonType == 2001){
                                     Intent intent = new Intent();
                                     intent.setClass(getActivity(), TeamClassroomActivity.class);
                                    intent.putExtra("lessonLid", lessonLid);
                                    intent.putExtra("coursewareLid", coursewareLid);
                                    intent.putExtra("courseLid", courseLid);
                                    intent.putExtra("teacherLid", teacherLid);
                                    intent.putExtra("teacherName", teacherName);
                                    startActivity(intent);
                                 } else {
                                    // 进入课堂
                                    ExamRoomActivity.startWithParams(getActivity(), courseLid, lessonLid, teacherLid,
                                            coursewareLid, lessonType, lessonStartTime, courseNameEn, lessonEndTime,
                                            teacherName, 1, false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 是否为interview版本
     */
    private boolean isInterviewBuild() {
        ApplicationInfo appInfo = null;
        boolean isInterview = false;
        if (this != null){
            try {
                // Reads the boolean manifest meta-data "INTERVIEW", defaulting to false. A missing
                // package is reported and also yields false.
                appInfo = this.getContext().getPackageManager()
                        .getApplicationInfo(this.getContext().getPackageName(), PackageManager.GET_META_DATA);
                isInterview = appInfo.metaData.getBoolean("INTERVIEW", false);
            } catch (PackageManager.NameNotFoundException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
        return isInterview;
    }

    /**
     * 请求课程状态，是否需要设备检测
     */
    private void requestNeedCheck() {
        // Cancels any earlier request so only the latest response updates the view.
        if (needCheckSubscription != null) {
            needCheckSubscription.unsubscribe();
        }
        // The call runs on the io scheduler and is observed on the main thread because the handler
        // updates views. It sends the user token, lesson id, push registration id and user id.
        needCheckSubscription = XlhApi.getInstance()
                .getXlhService()
                .getNeedCheck(
                        UserInfoManager.getInstance().getUserToken(),
                        lessonLid,
                        JPushInterface.getRegistrationID(getContext()),
                        UserInfoManager.getInstance().getUserLid2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error nothing else happens, so countdown and enter state are never
                        // computed for this bind.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleNeedCheck((GetNeedCheckRespMsg) o);
                    }

                    public void handleNeedCheck(GetNeedCheckRespMsg respMsg) {
                        if (respMsg != null) {
                            // Only status 200 is applied. Any other code leaves needDiagnosis and
                            // wechatNum unchanged.
                            if (respMsg.getStatusCode() == 200) {
                                needDiagnosis = respMsg.getData().is_need_diagnosis();
                                wechatNum = respMsg.getData().getWechat_num();
                                // The countdown runs first, then updateEnterState. The time-window
                                // result therefore decides the final button state, for example
                                // enabling it during the early window even when the countdown
                                // branch disabled it.
                                updateCountdown();
                                updateEnterState();
                            }
                        }
                    }
                });
    }
}
