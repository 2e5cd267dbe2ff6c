/*
 * Binds three kinds of home-page rows from UserLessonEntity items: lesson cards (type 1),
 * introduction modules (type 2) and a history entry (type 3). Lesson cards take their image and
 * names from exam-course or courseware fields, depending on isFinishedStatus. They then run a
 * countdown fed by the dateMapper subject, which turns each server time into a label and decides
 * whether the enter button opens the lesson or a preview page. Live countdowns sit in one
 * CompositeSubscription and on the time view's tag, so a recycled row cancels its old one and
 * release() stops all of them. Entering a lesson first passes CourseCheckHelper and then routes by
 * lesson type; exam types make one more server check.
 */
package cn.jalvemex.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jalvemex.R;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.userlesson.UserLessonEntity;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.GetNeedCheckRespMsg;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.utils.CourseCheckHelper;
import cn.jalvemex.utils.DateUtils;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.ScreenUtil;
import cn.jalvemex.view.checkutils.CheckCameraActivity;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivity;
import cn.jalvemex.view.classroom.newclass.TeamClassroomActivity;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;
import cn.jalvemex.view.classroom.testclass.NoticeActivity_;
import cn.jalvemex.view.main.listener.LessonListener;
import cn.jalvemex.view.profile.ReportWebActivity_;
import cn.jalvemex.view.topic.TopicVideoActivity_;
import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

import static cn.jalvemex.config.AppConfig.isFinishedStatus;

/**
 * setCurrentDate and setDateMapper must be called before any lesson card whose module type is not
 * 4 is bound, because convert reads both without a null check. setCallback must be called before
 * an introduction or history row is clicked.
 */
public class LessonListAdapter extends BaseMultiItemQuickAdapter<UserLessonEntity, BaseViewHolder> {

    /**
     * Receives the tab switches and the history-page request made by the click handlers of row
     * types 2 and 3.
     */
    private LessonListener callback;
    /**
     * Latest server time. It gives each lesson card its first label and is overwritten on every
     * dateMapper tick, so cards bound later start from the most recent tick.
     */
    private Date currentDate;
    /**
     * Source of server-time ticks. Every lesson card bound before its end time subscribes to it,
     * so one emission updates all such cards.
     */
    private Subject<Date, Date> dateMapper;
    /**
     * Holds each row's live countdown so release() can stop all of them at once; a row removes its
     * own entry when it is rebound.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Passed to showRecoverPage and written into the analytics event when the history row is
     * clicked.
     */
    private int level;
    /**
     * Holds only the pending request from checkNeedDiagnosis; lesson countdowns are not stored
     * here.
     */
    private Subscription countdownSubscription;
    private Activity activity;
    /**
     * Gate run by enterLesson before any classroom or exam screen is opened.
     */
    private CourseCheckHelper courseChecker;

    /**
     * View types 1, 2 and 3 map to the lesson card, introduction and history layouts. convert
     * switches on the same numbers, so the two must change together.
     */
    public LessonListAdapter(Activity activity, List<UserLessonEntity> data) {
        super(data);
        this.activity = activity;
        courseChecker = new CourseCheckHelper(activity);
        addItemType(1, R.layout.item_user_lesson);
        addItemType(2, R.layout.item_introduce);
        addItemType(3, R.layout.item_history_lesson);
    }

    public void setCurrentDate(Date date) {
        this.currentDate = date;
    }


    public void setCallback(LessonListener callback) {
        this.callback = callback;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final UserLessonEntity entity) {
        switch (helper.getItemViewType()) {
            case 1:
                // A one-element array lets the click listener and the countdown subscriber, both
                // created below, read and change the same flag. It starts false, so the button
                // opens the preview until a countdown opens entry.
                final boolean[] enterable = {false};
                final RelativeLayout lessonLyt = (RelativeLayout) helper.getView(R.id.rela_class_info);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lessonLyt.getLayoutParams();
                // Keeps the card at a 9:5 width-to-height ratio of the screen width less 12dp. For
                // example, a 1080 px screen where 12dp is 36 px gives (1080 - 36) * 5 / 9 = 580
                // px.
                layoutParams.height = (ScreenUtil.getScreenWidth(activity) - DensityUtils.dp2px(activity, 12.0F)) * 5 / 9;
                lessonLyt.setLayoutParams(layoutParams);

                // Rows are recycled, so the title bar is hidden explicitly when there is no module
                // title rather than left as the previous row set it.
                if (TextUtils.isEmpty(entity.getModule_title())) {
                    helper.setVisible(R.id.rela_title, false);
                } else {
                    helper.setVisible(R.id.rela_title, true).setText(R.id.tv_title, entity.getModule_title());
                }


                SimpleDraweeView lessonImage = (SimpleDraweeView) helper.getView(R.id.image);
                // An empty placeholder slot hides the bottom bar, names, type and level, and shows
                // only the image from default_content, or clears the image when that is empty.
                if (entity.getIs_empty() == 1) {
                    helper.setVisible(R.id.rela_bottom, false)
                            .setVisible(R.id.lin_name, false)
                            .setVisible(R.id.tv_lesson_type, false)
                            .setVisible(R.id.tv_lesson_level, false);

                    if (!TextUtils.isEmpty(entity.getDefault_content())) {
                        lessonImage.setImageURI(Uri.parse(entity.getDefault_content()));
                    } else {
                        lessonImage.setImageURI((Uri) null);
                    }

                } else {
                    // Finished-status lessons take their picture, subject and name from the
                    // exam-course fields; every other lesson takes them from the courseware
                    // fields.
                    if (isFinishedStatus(entity.getLesson_type())) {
                        if (!TextUtils.isEmpty(entity.getExam_course_pc_pic())) {
                            lessonImage.setImageURI(Uri.parse(entity.getExam_course_pc_pic()));
                        } else {
                            lessonImage.setImageURI((Uri) null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(entity.getCourseware_pc_pic())) {
                            lessonImage.setImageURI(Uri.parse(entity.getCourseware_pc_pic()));
                        } else {
                            lessonImage.setImageURI((Uri) null);
                        }
                    }

                    // 课程名相关
                    if (entity.getLesson_type() == 2) {
                        helper.setVisible(R.id.tv_lesson_type, false);
                    } else {
                        if (isFinishedStatus(entity.getLesson_type())) {
                            helper.setVisible(R.id.tv_lesson_type, true).setText(R.id.tv_lesson_type, entity.getExam_course_subject_name());
                        } else {
                            helper.setVisible(R.id.tv_lesson_type, true).setText(R.id.tv_lesson_type, entity.getCourseware_subject_name());
                        }
                    }

                    // Only lesson types 1, 3 and 2001 show courseware_name_cn, and only when it is
                    // non-empty; every other type hides that view.
                    if (entity.getLesson_type() == 1
                            || entity.getLesson_type() == 3
                            || entity.getLesson_type() == 2001) {
                        if (TextUtils.isEmpty(entity.getCourseware_name_cn())) {
                            helper.setVisible(R.id.tv_lesson_name_cn, false);
                        } else {
                            helper.setVisible(R.id.tv_lesson_name_cn, true).setText(R.id.tv_lesson_name_cn, entity.getCourseware_name_cn());
                        }
                    } else {
                        helper.setVisible(R.id.tv_lesson_name_cn, false);
                    }


                    // For finished-status lessons this slot shows getExam_course_name_cn instead
                    // of the courseware name.
                    if (isFinishedStatus(entity.getLesson_type())) {
                        helper.setText(R.id.tv_lesson_name_en, entity.getExam_course_name_cn());
                    } else {
                        helper.setText(R.id.tv_lesson_name_en, entity.getCourseware_name());
                    }

                    // The button starts disabled; both time branches below enable it again once
                    // the label is set.
                    View enterButton = helper.getView(R.id.tv_enter_class);
                    enterButton.setEnabled(false);
                    helper.setVisible(R.id.rela_bottom, true)
                            .setVisible(R.id.lin_name, true)
                            .setVisible(R.id.tv_lesson_level, true)
                            .setText(R.id.tv_lesson_level, entity.getCourse_level_desc())
                            .setText(R.id.tv_course_desc, entity.getCourse_desc_full())
                            .setOnClickListener(R.id.tv_enter_class, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The flag is read at click time, so it follows the latest
                                    // countdown tick rather than the state at bind time. While
                                    // entry is closed, the click opens the course preview page
                                    // instead.
                                    if (enterable[0]) {
                                        enterLesson(entity);
                                    } else {
                                        ReportWebActivity_.intentBuilder(activity).type(3).url(entity.getCourse_preview_url()).start();
                                    }
                                }
                            });
                }


                // A recycled time view may still carry the countdown of the row it showed before.
                // That countdown is removed from the composite and unsubscribed so the old
                // lesson's ticks stop writing into this row.
                if (helper.getView(R.id.tv_time).getTag() != null && helper.getView(R.id.tv_time).getTag() instanceof Subscription) {
                    // stop the time countdown first.
                    final Subscription tag = (Subscription) helper.getView(R.id.tv_time).getTag();
                    subscriptions.remove(tag);
                    tag.unsubscribe();
                }

                // Module type 4 shows only the formatted start time and runs no countdown; its replay
                // can be entered at any time.
                if (entity.getModule_type() != 4) {
                    // The first label is computed at once from currentDate, so the row shows text
                    // before the next tick; a null pair would leave the label empty and entry
                    // closed.
                    Pair<String, Boolean> pair = computeCountdown(entity, currentDate);
                    String timeStr = pair == null ? "" : pair.first;
                    enterable[0] = pair == null ? false : pair.second;
                    helper.setText(R.id.tv_time, timeStr);
                    helper.setText(R.id.tv_enter_class, enterButtonText(enterable[0], entity.getLesson_type(), entity.getIs_appoint()));


                    helper.getView(R.id.tv_enter_class).setEnabled(true);


                    // 如果service time小于结束时间 则开始倒计时关闭
                    if (currentDate.getTime() <= entity.getLesson_end_time().getTime()) {
                        // Each second's server time from dateMapper is mapped to a label, and the
                        // text is updated on the main thread.
                        Subscription countdown =
                                dateMapper
                                        .map(new Func1<Object, Pair<String, Boolean>>() {
                                            @Override
                                            public Pair<String, Boolean> call(Object time) {
                                                return mapToCountdown((Date) time);
                                            }

                                            public Pair<String, Boolean> mapToCountdown(Date time) {
                                                // Each tick is written back to the adapter,
                                                // replacing the value from setCurrentDate, so rows
                                                // bound afterwards start from this time.
                                                LessonListAdapter.this.currentDate = time;

                                                Pair<String, Boolean> countdownPair = null;

                                                // here we first check if
                                                // end_time - currentTime < 0
                                                // if true, it means the course is expired, we need to refresh the main page activity. by simple a broadcast.
                                                if (entity.getLesson_end_time().getTime() - time.getTime() < 0) {
                                                    // Past the end time, the home page is asked to
                                                    // reload through a local broadcast, and null is
                                                    // returned so the subscriber below ends this row's
                                                    // countdown.
                                                    LocalBroadcastManager.getInstance(activity)
                                                            .sendBroadcast(new Intent("cn.jalvemex.main_refresh"));
                                                } else {
                                                    // Example with the 5 minute window: a tick 3 min 20
                                                    // s before start gives a label counting 3 minutes 20
                                                    // seconds, with entry open.
                                                    countdownPair = computeCountdown(entity, time);
                                                }

                                                return countdownPair;
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<Pair<String, Boolean>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // An error ends this subscription. The row keeps its
                                                // last label and gets no new countdown until it is
                                                // bound again.
                                                AppLogger.error(e);
                                                CrashReport.postCatchedException(e);
                                            }

                                            @Override
                                            public void onNext(Pair<String, Boolean> countdownPair) {
                                                updateCountdown(countdownPair);

                                            }

                                            public void updateCountdown(Pair<String, Boolean> countdownPair) {
                                                // A null pair means the lesson has ended. The
                                                // subscription is dropped, the label is blanked and
                                                // the flag is cleared, so the button returns to the
                                                // preview text and action.
                                                if (countdownPair == null) {
                                                    unsubscribe();
                                                }

                                                helper.setText(R.id.tv_time, countdownPair == null ? "" : countdownPair.first);
                                                enterable[0] = countdownPair == null ? false : countdownPair.second;

                                                helper.setText(R.id.tv_enter_class, enterButtonText(enterable[0], entity.getLesson_type(), entity.getIs_appoint()));
                                            }

                                        });

                        // Stored on the time view so the next convert of this recycled row can
                        // find and cancel it, and in the composite so release() can.
                        helper.getView(R.id.tv_time).setTag(countdown);
                        subscriptions.add(countdown);
                    }
                } else {
                    // Rows with module type 4 show the start time only when it is present, and are
                    // always enterable under the enroll label.
                    if (entity.getLesson_start_time() != null) {
                        helper.setText(R.id.tv_time, DateUtils.formatMonthDayTime(entity.getLesson_start_time()));
                    }
                    helper.getView(R.id.tv_enter_class).setEnabled(true);
                    enterable[0] = true;
                    helper.setText(R.id.tv_enter_class, activity.getString(R.string.enroll_lesson));
                }
                break;

            case 2:
                helper.setText(R.id.tv_title, entity.getModule_title())
                        .setText(R.id.tv_desc, entity.getModule_desc())
                        .setText(R.id.tv_enter, entity.getModule_type() == 5 || entity.getModule_type() == 6 ? activity.getString(R.string.click_enter) : activity.getString(R.string.click_view))
                        .setOnClickListener(R.id.tv_enter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Module types 5 and 6 switch to tabs 1 and 2 through the
                                // callback, 7 plays the module video, and any other type does
                                // nothing on click.
                                switch (entity.getModule_type()) {
                                    case 5:
                                        callback.selectTab(1);
                                        break;
                                    case 6:
                                        callback.selectTab(2);
                                        break;
                                    case 7:
                                        TopicVideoActivity_.intentBuilder(activity).videoUrl(entity.getModule_video_url()).start();
                                        break;
                                }
                            }
                        });

                SimpleDraweeView image = (SimpleDraweeView) helper.getView(R.id.image);
                // Cleared when there is no URL, so a recycled row does not keep another module's
                // image.
                if (!TextUtils.isEmpty(entity.getModule_img_url()))
                    image.setImageURI(Uri.parse(entity.getModule_img_url()));
                else
                    image.setImageURI((Uri) null);

                break;

            case 3:
                helper.setText(R.id.tv_title, entity.getModule_title());
                helper.getView(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The recover page opens before tracking runs, and any exception from
                        // tracking is only reported, so a tracking failure does not block the
                        // click.
                        callback.showRecoverPage(level);
                        try {
                            Analytics.getInstance().trackEvent("StatisticsEvent", "clickNewHistoryLessonAtIndexPage", "level:" + LessonListAdapter.this.level);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    }
                });
                SimpleDraweeView imageHistory = (SimpleDraweeView) helper.getView(R.id.image);
                imageHistory.setImageURI(Uri.parse(entity.getModule_img_url()));

                break;
            default:
                break;
        }
    }


    /**
     * Must be set before lesson cards are bound, because convert calls map on it.
     */
    public void setDateMapper(Subject<Date, Date> dateMapper) {
        this.dateMapper = dateMapper;
    }


    /**
     * Unsubscribes every row countdown and empties the composite. clear leaves the composite
     * usable, so rows bound afterwards can still add countdowns. The pending diagnosis request is
     * not touched.
     */
    public void release() {
        // stop the time countdown first.
        if (subscriptions != null)
            subscriptions.clear();
    }


    /**
     * Splits time into three windows around lesson start. The entry window is 5 minutes, or 20 in
     * interview mode. Earlier than the window gives a start-time label with entry closed. Inside
     * the window counts minutes and seconds to start, with entry open. After start counts down to
     * the end, with entry open.
     */
    private Pair<String, Boolean> computeCountdown(UserLessonEntity lesson, Date time) {
        Pair<String, Boolean> countdownPair = null;

        long studentDiff = lesson.getLesson_start_time().getTime() - time.getTime();

        // we need to compute the [beforeEnter] time offset

        int beforeEnterOffset = isInterviewMode() ? 20 : 5;

        // The window is in milliseconds: 5 * 1000 * 60 = 300000. Being exactly 300000 ms before
        // start already falls in the open window.
        if (studentDiff > beforeEnterOffset * 1000 * 60) {
            countdownPair = new Pair<>("直播时间 " + DateUtils.formatDayTime(lesson.getLesson_start_time(), time), false);
        } else if (studentDiff >= 0 && studentDiff <= beforeEnterOffset * 1000 * 60) {
            countdownPair = new Pair<>("距离直播开始还有 " + TimeUnit.MILLISECONDS.toMinutes(studentDiff) % 60 +
                    "分" + TimeUnit.MILLISECONDS.toSeconds(studentDiff) % 60 + "秒", true);
        } else if (studentDiff < 0) {
            long diff = lesson.getLesson_end_time().getTime() - time.getTime();
            // Hours appear only when at least one full hour is left. For example, 3930000 ms gives
            // 1 h 5 min 30 s, while 1800000 ms gives 30 min 0 s.
            if (TimeUnit.MILLISECONDS.toHours(diff) > 0)
                countdownPair = new Pair<>(String.format("距离直播结束还有 %d时%d分%d秒",
                        TimeUnit.MILLISECONDS.toHours(diff),
                        TimeUnit.MILLISECONDS.toMinutes(diff) % 60, TimeUnit.MILLISECONDS.toSeconds(diff) % 60), true);
            else
                countdownPair = new Pair<>(String.format("距离直播结束还有 %d分%d秒",
                        TimeUnit.MILLISECONDS.toMinutes(diff) % 60, TimeUnit.MILLISECONDS.toSeconds(diff) % 60), true);
        }

        return countdownPair;
    }


    /**
     * Reached only when the card's flag says entry is open. The checker's emission is cast to
     * Boolean; false leaves the user where they are, and errors are only printed.
     */
    private void enterLesson(final UserLessonEntity lesson) {

        courseChecker.checkEnterPrevious(lesson.getLesson_lid(), false)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object pass) {
                        handleAccess((Boolean) pass);
                    }

                    public void handleAccess(Boolean pass) {

                        if (pass) {
                            // Types 3 and 4 are tested before isFinishedStatus, so a type matching
                            // both goes to the notice screen. The playback flag is true only for
                            // module type 4.
                            if (lesson.getLesson_type() == 4
                                    || lesson.getLesson_type() == 3) {
                                NoticeActivity_.intentBuilder(activity)
                                        .withCourseLid(lesson.getCourse_lid())
                                        .withLessonLid(lesson.getLesson_lid())
                                        .withTeacherLid(lesson.getTeacher_lid())
                                        .withCoursewareLid(lesson.getCourseware_lid())
                                        .withLessonType(lesson.getLesson_type())
                                        .withStartTime(lesson.getLesson_start_time())
                                        .withCoursewareName(lesson.getCourseware_name())
                                        .withEndTime(lesson.getLesson_end_time())
                                        .withTeacherName(lesson.getTeacher_name())
                                        .withNoticeText(lesson.getNotice_text())
                                        .withPlayBack(lesson.getModule_type() == 4)
                                        .withFromType(1)
                                        .start();
                            } else if (isFinishedStatus(lesson.getLesson_type())) {
                                // Exam types need one more server check before a room opens.
                                checkNeedDiagnosis(lesson);
                            } else if (lesson.getLesson_type() == 2001) {

                                // Ids go to the team classroom as plain intent extras, so these
                                // key names must match what that activity reads.
                                Intent intent = new Intent();

                                intent.setClass(activity, TeamClassroomActivity.class);
                                intent.putExtra("lessonLid", lesson.getLesson_lid());
                                intent.putExtra("coursewareLid", lesson.getCourseware_lid());
                                intent.putExtra("courseLid", lesson.getCourse_lid());
                                intent.putExtra("teacherLid", lesson.getTeacher_lid());
                                intent.putExtra("teacherName", lesson.getTeacher_name());
                                activity.startActivity(intent);
                            } else {
                                // Every remaining type opens the exam room with from-type 1, and
                                // with playback set for module type 4.
                                ExamRoomActivity.startWithParams(activity,
                                        lesson.getCourse_lid(),
                                        lesson.getLesson_lid(),
                                        lesson.getTeacher_lid(),
                                        lesson.getCourseware_lid(),
                                        lesson.getLesson_type(),
                                        lesson.getLesson_start_time(),
                                        lesson.getCourseware_name(),
                                        lesson.getLesson_end_time(),
                                        lesson.getTeacher_name(),
                                        1,
                                        lesson.getModule_type() == 4 ? true : false
                                );
                            }
                        }
                    }
                });
    }


    /**
     * Open entry gives an exam label for finished-status lessons, whose wording depends on whether
     * isAppoint is 0, or a classroom label otherwise. Closed entry always gives the preview label,
     * matching the preview page the button then opens.
     */
    private String enterButtonText(boolean canEnter, int lessonType, int isAppoint) {
        return canEnter
                ?
                (isFinishedStatus(lessonType)
                        ? (isAppoint == 0 ? "进入考场" : "进入我的考场")
                        : "进入课堂")
                : "提前预习";
    }


    /**
     * Reads the boolean manifest meta-data key INTERVIEW, which defaults to false when absent. A
     * failed package lookup is reported and also gives false. This runs on every countdown
     * computation, so on every tick of every live row.
     */
    private boolean isInterviewMode() {
        boolean isInterview = false;
        if (this != null) {
            try {
                ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                isInterview = appInfo.metaData.getBoolean("INTERVIEW", false);
            } catch (PackageManager.NameNotFoundException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }

        return isInterview;
    }

    /**
     * Cancels any earlier request, so only the latest tap's response navigates. The request sends
     * the user token, lesson id, push registration id and user id.
     */
    private void checkNeedDiagnosis(final UserLessonEntity lesson) {
        if (countdownSubscription != null)
            countdownSubscription.unsubscribe();
        countdownSubscription = XlhApi.getInstance().getXlhService().getNeedCheck(UserInfoManager.getInstance().getUserToken(), lesson.getLesson_lid(), JPushInterface.getRegistrationID(activity), UserInfoManager.getInstance().getUserLid2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetNeedCheckRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(GetNeedCheckRespMsg getNeedCheckRespMsg) {
                        handleCheckResponse(getNeedCheckRespMsg);
                    }

                    public void handleCheckResponse(GetNeedCheckRespMsg respMsg) {
                        // Only a 200 status proceeds; any other response is just logged and
                        // nothing opens.
                        if (respMsg != null && respMsg.getStatusCode() == 200) {
                            // When diagnosis is needed, the camera check screen opens with the
                            // getWechat_num value. Otherwise the monthly exam opens directly with
                            // the same lesson details.
                            if (respMsg.getData().is_need_diagnosis()) {
                                CheckCameraActivity.start(activity, true, respMsg.getData().getWechat_num(), lesson.getLesson_lid(), lesson.getTeacher_lid(), lesson.getLesson_type(), lesson.getLesson_start_time(), lesson.getLesson_end_time(), lesson.getTeacher_name(), lesson.getCourse_lid(), lesson.getIs_appoint(), lesson.getExam_course_name_en(), lesson.getCourse_desc_full());
                            } else {
                                MonthExamActivity.start(activity, lesson.getLesson_lid(), lesson.getTeacher_lid(), lesson.getLesson_type(), lesson.getLesson_start_time(), lesson.getLesson_end_time(), lesson.getTeacher_name(), lesson.getCourse_lid(), lesson.getIs_appoint(), lesson.getExam_course_name_en(), lesson.getCourse_desc_full());
                            }
                        } else {
                            AppLogger.log("[Main - Check]");
                        }
                    }
                });
    }
}
