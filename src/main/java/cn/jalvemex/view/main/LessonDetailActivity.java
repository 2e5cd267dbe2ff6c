/*
 * Shows the details of one lesson or exam and controls entry to it by comparing the lesson's start
 * and end times against the server's time, not the device clock. Intent extras fill the views, and
 * initViews picks a preview layout or a class layout by lessonType. It then starts the share-info
 * request and, outside playback, the server-time request, whose success chains into the need-check
 * request. Server time drives updateCountdown, which starts the countdown and sets the enter
 * button; the need-check result then recomputes the button through updateEnterState. A click reads
 * the resulting inClass and needDiagnosis flags to choose between the courseware preview, a device
 * check and the classroom screen for the lesson type.
 */
package cn.jalvemex.view.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.share.XlhBaseShareContent;
import cn.jalvemex.model.bean.share.XlhCircleShareContent;
import cn.jalvemex.model.bean.share.XlhWechatShareContent;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.GetNeedCheckRespMsg;
import cn.jalvemex.model.net.response.ServerTimeRespMsg;
import cn.jalvemex.model.net.response.ShareInfoRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.ui.XlhBaseShareDialog;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.utils.CourseCheckHelper;
import cn.jalvemex.utils.DateUtils;
import cn.jalvemex.utils.DebugLog;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_my_lesson_detail)
public class LessonDetailActivity extends Activity {

    @Extra
    String lessonLid;

    @Extra
    String coursewareLid;

    @Extra
    String teacherLabel;

    @Extra
    String imageUrl;

    @Extra
    String courseTitle;

    /**
     * Type code that selects the layout, the button labels and the target screen: 1, 3, 2001 and
     * types that AppConfig.isFinishedStatus accepts use the class layout; 3 and 4 open the notice
     * screen; 2001 opens the team classroom; types accepted by isFinishedStatus go to the exam or
     * device-check flow.
     */
    @Extra
    int lessonType;

    @Extra
    Boolean isPreview;


    @Extra
    String remark;

    /**
     * Zero selects one exam-room label for the button and any other value selects the other; it is
     * also passed on to the exam and camera-check screens.
     */
    @Extra
    int examIndex;

    /**
     * When true, the server-time request is skipped, the button is enabled at once, and clicks go
     * straight to checkAndEnter without the preview or device-check branches.
     */
    @Extra
    boolean isPlayback;

    @Extra
    String lessonTitle;

    @Extra
    String teacherName;

    @Extra
    String teacherLid;

    @Extra
    String courseLid;

    @Extra
    String tipText;

    @Extra
    String noticeText;

    @Extra
    String timeText;

    @Extra
    String locationText;


    /**
     * Lesson start and end; updateCountdown and updateEnterState call getTime on them, so they
     * must be present once server time arrives.
     */
    @Extra
    Date mStartTime;

    @Extra
    Date mEndTime;



    @Extra
    int mPageSource = 1;

    @ViewById
    FsActionBar actionBar;

    @ViewById(R.id.rela_main)
    RelativeLayout mainLayout;

    @ViewById(R.id.image)
    SimpleDraweeView imageView;

    @ViewById
    RelativeLayout previewLayout;

    @ViewById
    TextView typeTipView;


    @ViewById(R.id.tv_subject_lesson_title)
    TextView lessonTitleView;

    @ViewById(R.id.tv_subject_course_title)
    TextView courseTitleView;

    @ViewById(R.id.tv_time)
    TextView timeView;


    @ViewById(R.id.tv_subject_teacher)
    TextView teacherView;


    @ViewById
    RelativeLayout classLayout;

    @ViewById
    TextView hintView;

    @ViewById
    TextView startTimeView;

    @ViewById
    TextView locationView;

    @ViewById
    TextView titleView;

    @ViewById
    TextView remarkView;


    @ViewById
    TextView teacherNameView;

    @ViewById(R.id.tv_tips)
    TextView tipsView;

    @ViewById(R.id.ma_enter_button)
    TextView enterButton;

    @ViewById(R.id.tv_time_count)
    CountdownView countdownView;

    @ViewById(R.id.status_time)
    TextView statusView;

    @ViewById(R.id.lin_count_time)
    LinearLayout countTimeLayout;

    private String nextClassText;
    /**
     * Comes from the need-check response and stays false until that succeeds, so a lesson type
     * accepted by isFinishedStatus keeps its button disabled until then.
     */
    private boolean needDiagnosis;
    /**
     * Written only by setEnterButton and true while the button offers entry; onEnterClick uses it
     * to decide whether a lesson whose type isFinishedStatus rejects opens the preview or goes on
     * to checkAndEnter.
     */
    private boolean inClass;
    /**
     * Set by fetchShareInfo; while it is empty, a click before class shows a loading toast instead
     * of the preview page.
     */
    private String coursePreviewUrl;
    /**
     * Null until fetchServerTime succeeds; updateCountdown and updateEnterState both read it, so
     * they run only from that response or after it.
     */
    private Date serverTime;
    /**
     * Minutes before the start at which entry opens: 5 by default and 20 when the INTERVIEW
     * manifest flag is set.
     */
    private int enterWindowMinutes = 5;
    private ShareInfoRespMsg shareInfo;
    private String wechatNum;

    /**
     * Request code handled by handleActivityResult: result 1 shows the start dialog and refetches
     * server time, and result 2 closes the screen.
     */
    private static final int REQUEST_SHOW_START_DIALOG = 1;

    /**
     * Lesson length in minutes; the in-class countdown runs for this long, and updateCountdown
     * uses it to decide whether the lesson is still running.
     */
    public int durationMinutes = 0;

    @AfterViews
    void initViews() {
        // In playback, entry does not depend on time, so the server clock is not fetched and the
        // button is enabled directly.
        if (!isPlayback) {
            fetchServerTime();
        } else {
            setEnterButton(true);
        }

        fetchShareInfo();
        computeDuration();
        setupActionBar();
        loadImage();

        DebugLog.debug("type --- " + lessonType);

        // Types 1, 3 and 2001, and those accepted by AppConfig.isFinishedStatus, get the class
        // layout; every other type, 4 included, gets the preview layout.
        if (lessonType == 3 || lessonType == 1 || AppConfig.isFinishedStatus(lessonType) || lessonType == 2001) {
            showClassState();
        } else {
            showPreviewState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before the views were bound.
        if (countdownView != null) {
            countdownView.stop();
        }
    }

    private void setupActionBar() {
        actionBar.setTitle("Study Room");
        actionBar.setXBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonDetailActivity.this.finish();
            }
        });
    }

    /**
     * Stores the length that DateUtils.minutesBetween reports for the start and end times, and
     * widens the early-entry window from 5 to 20 minutes in interview mode.
     */
    private void computeDuration() {
        durationMinutes =  DateUtils.minutesBetween(mStartTime, mEndTime);

        if (isInterviewMode()) {
            enterWindowMinutes = 20;
        }
    }

    /**
     * Nothing is loaded for a null or empty URL; passing the current controller as the old one
     * lets Fresco reuse it.
     */
    private void loadImage() {
        if (!TextUtils.isEmpty(imageUrl)) {

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build();

            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController())
                    .build();

            imageView.setController(controller);
        }
    }

    /**
     * The tip row is made visible only for type 4; other types leave typeTipView as the layout
     * defines it.
     */
    public void showPreviewState() {

        previewLayout.setVisibility(View.VISIBLE);
        classLayout.setVisibility(View.GONE);

        if (lessonType == 4) {
            typeTipView.setVisibility(View.VISIBLE);
            typeTipView.setText(tipText);
        }
        teacherView.setText(teacherLabel);
        lessonTitleView.setText(lessonTitle);
        courseTitleView.setText(courseTitle);

    }


    /**
     * The hint and remark rows hide when their text is null or empty, and the teacher label is
     * left unset for team lessons (type 2001).
     */
    public void showClassState() {

        previewLayout.setVisibility(View.GONE);
        classLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(tipText)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(tipText);
        }

        startTimeView.setText(timeText);
        locationView.setText(locationText);
        titleView.setText(lessonTitle);

        if (TextUtils.isEmpty(remark)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(remark);
        }

        if (lessonType != 2001) {
            teacherNameView.setText(teacherLabel);
        }
    }



    /**
     * Picks one of four states and checks them in this order: the lesson is running (start passed
     * and still within its length); formatRelativeTime returned "start"; any other non-empty
     * keyword except "before", shown as a next-class label; and "before", counting down to the
     * start. A null or empty keyword while the lesson is not running matches no branch, so only
     * the count layout is made visible.
     */
    public void updateCountdown() {
        countTimeLayout.setVisibility(View.VISIBLE);
        // Milliseconds until the start by server time; negative once the lesson has begun.
        long preTime = mStartTime.getTime() - serverTime.getTime();
        String str = DateUtils.formatRelativeTime(mStartTime, serverTime);
        String clazz_time = DateUtils.formatDayTime(mStartTime, serverTime);
        nextClassText = getString(R.string.next_class) + " " + clazz_time;

        // Example: durationMinutes 45 and server time 10 minutes past the start give preTime
        // -600000, which lies within -2700000..0, so this branch runs.
        if (preTime <= 0 && preTime >= -(60 * 1000 * durationMinutes)) {
            countTimeLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            // Remaining class time; for the example above, 2700000 - 600000 = 2100000 ms (35
            // minutes). When it runs out, the lesson list is asked to refresh.
            long checkTime = 60 * 1000 * durationMinutes - (serverTime.getTime() - mStartTime.getTime());
            countdownView.start(checkTime);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    sendRefreshBroadcast();
                }
            });
            statusView.setText(getString(R.string.class_left) + " ");
            setEnterButton(true);
        }
        else if (str!=null && "start".equals(str)) {
            countTimeLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
            statusView.setText(getString(R.string.in_class));
            setEnterButton(true);
        } else if (str!=null && !"before".equals(str) && !"".equals(str)) {
            countTimeLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
            statusView.setText(getString(R.string.next_class) + " " + str);
            setEnterButton(false);
        } else if (str!=null && str.equals("before")) {
            countTimeLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            statusView.setText(getString(R.string.time_to_class) + " ");
            countdownView.start(preTime);
            setEnterButton(false);

            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    countTimeLayout.setVisibility(View.VISIBLE);
                    countdownView.setVisibility(View.VISIBLE);
                    // This fires at the start time, so it restarts for the full lesson length.
                    countdownView.start(60 * 1000 * durationMinutes);
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            sendRefreshBroadcast();
                        }
                    });
                    statusView.setText(getString(R.string.class_left) + " ");
                    setEnterButton(true);
                }
            });
            countdownView.setmOnCountdownBeforeLinstenr(new CountdownView.OnCountdownBeforeLinstenr() {
                @Override
                public void onBeforeEnd(long totalTime) {
                    // totalTime is the remaining milliseconds; with the default 5-minute window,
                    // entry opens once 300000 ms or less remain.
                    if (totalTime <= (60 * 1000 * enterWindowMinutes)) {
                        setEnterButton(true);
                    }
                }
            });
        }
    }

    /**
     * Runs on a background thread one second after the call and posts the local main_refresh
     * broadcast, which LessonsPresenter.handleIntent answers by reloading the lesson list.
     */
    @Background(delay = 1000)
    void sendRefreshBroadcast() {
        Intent refresh = new Intent("cn.jalvemex.main_refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(refresh);
    }


    /**
     * Uses server time alone: entry is enabled from enterWindowMinutes before the start onward,
     * and that includes times after the end. Example: start 10:00 with a 5-minute window gives
     * disabled at 09:54 and enabled at 09:55.
     */
    public void updateEnterState() {
        if (serverTime.getTime() >= mStartTime.getTime() && serverTime.getTime() <= mEndTime.getTime()) {
            setEnterButton(true);
        } else if (serverTime.getTime() >= mStartTime.getTime() - (60 * 1000 * enterWindowMinutes)) {
            setEnterButton(true);
        } else {
            setEnterButton(false);
        }
    }

    /**
     * true always enables the button with the enter-class label. false gives two cases: types
     * accepted by isFinishedStatus are enabled only when a device check is needed and labelled for
     * that check or for the exam room by examIndex; other types stay enabled with the before-class
     * label, so a click can open the preview.
     */
    public void setEnterButton(boolean canEnter) {
        if (canEnter) {
            enterButton.setEnabled(true);
            inClass = true;
            enterButton.setText(getString(R.string.into_class));
        } else if (AppConfig.isFinishedStatus(lessonType)) {
            enterButton.setEnabled(needDiagnosis);
            if (needDiagnosis) {
                enterButton.setText("设备检测");
            } else {
                if (examIndex == 0) {
                    enterButton.setText("进入考场");
                } else {
                    enterButton.setText("进入我的考场");
                }
            }
            inClass = false;
        } else {
            enterButton.setEnabled(true);
            inClass = false;
            enterButton.setText(getString(R.string.before_class));
        }
    }

    /**
     * Outside playback, a lesson whose type isFinishedStatus rejects and which is not yet in class
     * opens the courseware preview (or a loading toast while the URL is unknown) and stops there;
     * a lesson accepted by isFinishedStatus that needs diagnosis opens the camera check. Every
     * other case goes on to checkAndEnter.
     */
    @Click(R.id.ma_enter_button)
    void onEnterClick() {

        if (!isPlayback) {
            if (!AppConfig.isFinishedStatus(lessonType)) {
                if (!inClass) {
                    if (TextUtils.isEmpty(coursePreviewUrl)) {
                        Toast.makeText(this, "请稍候，课件加载中~", Toast.LENGTH_SHORT).show();
                    } else {
                        ReportWebActivity_.intentBuilder(this).type(3)
                                .url(coursePreviewUrl).start();
                    }
                    return;
                }
            } else {
                if (needDiagnosis) {
                    CheckCameraActivity.start(this, inClass, wechatNum, lessonLid, teacherLid, lessonType, mStartTime, mEndTime,
                            teacherName, courseLid, examIndex, remark, locationText);
                    return;
                }
            }
        }

        checkAndEnter();
    }

    /**
     * CourseCheckHelper.checkEnterPrevious decides whether entry may go ahead. On true, the screen
     * for the lesson type opens and this one closes; on false nothing happens; errors only go to
     * the crash reporter.
     */
    private void checkAndEnter() {
        CourseCheckHelper helper = new CourseCheckHelper(this);
        helper.checkEnterPrevious(lessonLid, false).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // Routing: types 3 and 4 go to the notice screen; otherwise types accepted by
                    // isFinishedStatus go to the month exam, 2001 goes to the team classroom, and
                    // the rest go to the exam room with from-type 1.
                    if (lessonType != 3 && lessonType != 4) {
                        if (AppConfig.isFinishedStatus(lessonType)) {
                            MonthExamActivity.start(LessonDetailActivity.this, lessonLid, teacherLid, lessonType, mStartTime, mEndTime,
                                    teacherName, courseLid, examIndex, remark, locationText);
                        } else if (lessonType == 2001) {
                            Intent intent = new Intent();
                            intent.setClass(LessonDetailActivity.this, TeamClassroomActivity.class);
                            intent.putExtra("lessonLid", lessonLid);
                            intent.putExtra("coursewareLid", coursewareLid);
                            intent.putExtra("courseLid", courseLid);
                            intent.putExtra("teacherLid", teacherLid);
                            intent.putExtra("teacherName", teacherName);
                            startActivity(intent);
                        } else {
                            ExamRoomActivity.startWithParams(LessonDetailActivity.this, courseLid, lessonLid, teacherLid,
                                    coursewareLid, lessonType, mStartTime, lessonTitle, mEndTime, teacherName,
                                    1, isPlayback);
                        }
                    } else {
                        NoticeActivity_.intentBuilder(LessonDetailActivity.this).withCourseLid(courseLid).withLessonLid(lessonLid).withTeacherLid(teacherLid).
                                withCoursewareLid(coursewareLid).withLessonType(lessonType).withStartTime(mStartTime).withCoursewareName(lessonTitle).withEndTime(mEndTime).withTeacherName(teacherName).
                                withNoticeText(noticeText).withPlayBack(isPlayback).withFromType(1).start();
                    }
                    // Closes the detail screen after any successful entry, so going back skips it.
                    LessonDetailActivity.this.finish();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        });
    }

    /**
     * Reads the boolean INTERVIEW from the application's manifest meta-data and gives false when
     * the key is absent; a failed package lookup is reported and also gives false.
     */
    private boolean isInterviewMode() {
        boolean check = false;
        if (this != null) {
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                check = applicationInfo.metaData.getBoolean("INTERVIEW", false);
            } catch (PackageManager.NameNotFoundException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
        return check;
    }

    /**
     * The request runs on the IO scheduler and delivers on the main thread. Only a 200 status
     * applies the time; errors are ignored, which leaves the countdown unstarted and the button as
     * it was.
     */
    private void fetchServerTime() {
        XlhService xlhService = XlhApi.getInstance().getXlhService();
        xlhService.getServerTime(UserInfoManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerTimeRespMsg>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ServerTimeRespMsg serverTimeRespMsg) {
                        if (serverTimeRespMsg.getStatusCode() == 200) {
                            serverTime = serverTimeRespMsg.getData().getTime();
                            updateCountdown();

                            // Need-check is chained after server time because its handler calls
                            // updateEnterState, which reads serverTime.
                            fetchNeedCheck();
                        }

                    }
                });
    }

    /**
     * On a 200 response, stores the share data, adds a share action to the bar when the server
     * allows sharing, and records the preview URL that onEnterClick opens.
     */
    private void fetchShareInfo() {
        XlhService xlhService = XlhApi.getInstance().getXlhService();
        xlhService.getShareInfo(UserInfoManager.getInstance().getUserToken(), lessonLid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ShareInfoRespMsg>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(ShareInfoRespMsg shareInfoRespMsg) {
                if (shareInfoRespMsg.getStatusCode() == 200) {
                    shareInfo = shareInfoRespMsg;
                    if (shareInfoRespMsg.getData().is_allow_share()) {
                        actionBar.setRightText("分享");
                        actionBar.setRightButtonOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShareDialog();
                            }
                        });
                    }
                    coursePreviewUrl = shareInfo.getData().getCourse_preview_url();
                }
            }
        });
    }

    /**
     * Sends the token, lesson id, push registration id and user id. On 200, it stores the
     * diagnosis flag and wechatNum (both passed to the camera check) and recomputes the button.
     */
    private void fetchNeedCheck() {
        XlhService xlhService = XlhApi.getInstance().getXlhService();
        xlhService.getNeedCheck(UserInfoManager.getInstance().getUserToken(), lessonLid, JPushInterface.getRegistrationID(this), UserInfoManager.getInstance().getUserLid2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetNeedCheckRespMsg>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(GetNeedCheckRespMsg getNeedCheckRespMsg) {
                if (getNeedCheckRespMsg == null) return;
                if (getNeedCheckRespMsg.getStatusCode() == 200) {
                    needDiagnosis = getNeedCheckRespMsg.getData().is_need_diagnosis();
                    wechatNum = getNeedCheckRespMsg.getData().getWechat_num();
                    updateEnterState();
                }
            }
        });
    }

    /**
     * Only result codes 1 and 2 are acted on; others leave the screen unchanged.
     */
    @OnActivityResult(REQUEST_SHOW_START_DIALOG)
    void handleActivityResult(int resultCode, Intent data) {
        DebugLog.debug("resultCode --- " + resultCode);
        if (resultCode == 1) {
            showStartDialog();
            fetchServerTime();
        } else if (resultCode == 2) {
            this.finish();
        }
    }

    /**
     * Builds two share entries of different channel types from one base image and link, each with
     * the server's title and description; nothing is shown before share info has loaded.
     */
    void showShareDialog() {
        List<XlhBaseShareContent> shareList = new ArrayList<XlhBaseShareContent>();
        if (shareInfo != null) {
            ShareInfoRespMsg.Data data = shareInfo.getData();
            XlhBaseShareContent base = new XlhBaseShareContent(this);
            base.setImageUrl(data.getShare_img());
            base.setLinkedUrl(data.getShare_url());
            XlhWechatShareContent wechat = new XlhWechatShareContent(base);
            wechat.setTitle(data.getShare_title());
            wechat.setContent(data.getShare_descript());
            shareList.add(wechat);

            XlhCircleShareContent cirle = new XlhCircleShareContent(base);
            cirle.setTitle(data.getShare_title());
            cirle.setContent(data.getShare_descript());
            shareList.add(cirle);

            new XlhBaseShareDialog(this, shareList).show();
        }
    }

    /**
     * A one-button notice whose text embeds the start time as formatted by
     * DateUtils.formatMonthDayTime.
     */
    void showStartDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setContent("周测评将在" + DateUtils.formatMonthDayTime(mStartTime)
                + "开始，请提前做好准备");
        dialog.setPositive("OK", null);
        dialog.show();
    }

}
