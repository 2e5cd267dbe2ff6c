/*
 * Shows one scheduled lesson card. It reads the schedule, student info and server time passed as
 * fragment arguments, fills one of two layouts depending on the lesson type, and drives a
 * countdown and an enter button that moves between sign-in, disabled and enter-classroom states.
 * setUpViews runs its steps in a fixed order: applyStudentInfo first sets lessonDurationMinutes
 * and advanceMinutes, which the countdown and button logic read, and updateEnterButton runs after
 * updateCountdown, so its button state is the one left in place. The allowSign and buttonDisabled
 * flags are shared by the timers, the button logic and the click handler. Classroom enter/exit and
 * purchase events arrive over RxBus and are released in onDestroy.
 */
package cn.jalvemex.view.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.exception.UserSignException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.model.net.response.UserSignRespMsg;
import cn.jalvemex.ui.dialog.UserSignDialog;
import cn.jalvemex.ui.processor.OverlayProcessor;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.utils.DateUtils;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.ClassroomEnterEvent;
import cn.jalvemex.utils.eventbus.event.ClassroomExitEvent;
import cn.jalvemex.utils.eventbus.event.LessonPurchasedEvent;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;
import cn.jalvemex.view.classroom.testclass.NoticeActivity_;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;

import com.facebook.drawee.a.a.a_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.e.g_2;
import com.facebook.imagepipeline.l.c_2;
import com.facebook.imagepipeline.l.d_2;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.i;
import rx.j;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_lessons)
public class MyLessonFragment extends Fragment {

    @ViewById(R.id.rela_main)
    RelativeLayout relaMain;//content父布局
    @ViewById(R.id.image)
    SimpleDraweeView courseImage;
    @ViewById
    RelativeLayout subjectLayout;
    @ViewById
    TextView subjectClassType;
    @ViewById
    ImageView buyIcon;
    @ViewById(R.id.tv_subject_lesson_title)
    TextView lessonTitle;//课名
    @ViewById(R.id.tv_subject_course_title)
    TextView courseTitle;//课程标题
    @ViewById(R.id.tv_time)
    TextView timeText;
    @ViewById(R.id.tv_subject_teacher)
    TextView teacherText;//老师
    @ViewById
    RelativeLayout otherLayout;
    @ViewById
    TextView lessonTypeText;
    @ViewById
    TextView levelText;
    @ViewById
    TextView unitText;
    @ViewById
    TextView otherTitleText;
    @ViewById
    TextView coursewareNameCnText;
    @ViewById
    TextView otherTeacherText;

    @ViewById(R.id.tv_tips)
    TextView tipsText;
    @ViewById(R.id.ma_enter_button)
    TextView enterButton;//按钮显示
    @ViewById(R.id.tv_time_count)
    CountdownView countdownView;
    @ViewById(R.id.status_time)
    TextView statusText;
    @ViewById(R.id.lin_count_time)
    LinearLayout countTimeLayout;
    @ViewById
    TextView groupClassDetailText;
    @FragmentArg("datas")
    LessonScheduleRespMsg.Schedule schedule;
    @FragmentArg("studentInfo")
    StudentInfo studentInfo;
    @FragmentArg("serverTime")
    Date serverTime;
    @FragmentArg("allow_sign")
    boolean allowSign;
    @FragmentArg("signed_awards_lid")
    String signedAwardsLid;
    @FragmentArg("level")
    String lessonLevel;
    /**
     * Minutes before start_time at which the enter button unlocks. applyStudentInfo raises it to
     * 20 when the manifest's INTERVIEW meta-data flag is true, so it must run before
     * updateCountdown and updateEnterButton read it.
     */
    private int advanceMinutes = 5;  // 考试提前5分钟进教室，面试提前20分钟进教室
    /**
     * Set in onAttach and used as the Context for broadcasts, popups, toasts and activity
     * launches; isInterviewMode returns false while it is still null.
     */
    private Activity activity;
    /**
     * Built in updateCountdown, but read only when the popup is first created, so the popup keeps
     * the text from that moment.
     */
    private String nextClassText;
    /**
     * Flipped on each tap of the disabled button; onEnterClicked uses it to decide whether to show
     * the popup.
     */
    private boolean popupShown;
    private PopupWindow nextClassPopup;
    /**
     * Kept so that subscribeEvents and onDestroy can pass them to
     * SubscriptionManager.removeSubscription.
     */
    j refreshSubscription, countSubscription, buySubscription;
    /**
     * Copied from studentInfo in applyStudentInfo, together with tryDays, isBought and
     * leftVipDays.
     */
    public int tryStatus = 0;
    private int leftVipDays = 0;//vip剩余天数
    //免费课试用天数
    public int tryDays = 1;
    //是否已购买
    public boolean isBought = false;

    /**
     * Records which background setEnterButtonEnabled last applied; onEnterClicked uses it to
     * choose between showing the next-class popup and opening the room.
     */
    public boolean buttonDisabled = false;
    /**
     * Lesson length in minutes from DateUtils.minutesBetween; multiplied by 60000 to give the
     * class-length countdown in milliseconds.
     */
    public int lessonDurationMinutes = 0;

    /**
     * Runs once the views are bound. Lesson types 2 and 4 are filled by bindOtherLesson; every
     * other type is filled by bindSubjectLesson.
     */
    @AfterViews
    void setUpViews() {
        applyStudentInfo();
        loadCoursewareImage();
        if (schedule.getLesson_type() == 2 || schedule.getLesson_type() == 4) {
            bindOtherLesson();
        } else {
            bindSubjectLesson();
        }
        updateCountdown();
        updateEnterButton();
        subscribeEvents();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Stops the countdown and drops the three bus subscriptions made in subscribeEvents;
     * countdownView is null-checked because the view may never have been bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownView != null) countdownView.stop();
        SubscriptionManager.removeSubscription(refreshSubscription);
        SubscriptionManager.removeSubscription(countSubscription);
        SubscriptionManager.removeSubscription(buySubscription);
    }

    /**
     * Copies the student's trial and purchase fields and derives the lesson length from the
     * schedule (for example, 10:00 to 10:45 gives 45). It then picks the entry lead time, which
     * depends on activity already being set by onAttach.
     */
    private void applyStudentInfo() {
        leftVipDays = studentInfo.getLeft_vip_days();
        tryStatus = studentInfo.getTry_status();
        tryDays = studentInfo.getTry_days();
        isBought = studentInfo.isIs_bought();
        lessonDurationMinutes = DateUtils.minutesBetween(schedule.getStart_time(), schedule.getEnd_time());
        if (isInterviewMode()) {
            advanceMinutes = 20;
        }
    }

    /**
     * 加载课程封面图
     */
    private void loadCoursewareImage() {
        //默认为可点击的，在updateEnterButton()方法中禁用
        setEnterButtonEnabled(true);
        // Shows the countdown row by default; updateCountdown then chooses which of its children
        // are visible.
        countTimeLayout.setVisibility(View.VISIBLE);
        // The courseware_pic URL and an OverlayProcessor built with the ic_shadow_big mipmap are
        // fed into this builder chain. The result, together with courseImage's current controller,
        // produces the controller that is set on courseImage.
        c_2 imageRequest = d_2
                .a(Uri.parse(schedule.getCourseware_pic()))
                .a(new OverlayProcessor(getActivity(), R.mipmap.ic_shadow_big)).l();
        com.facebook.drawee.a.a.b_2 draweeController = (com.facebook.drawee.a.a.b_2) ((com.facebook.drawee.a.a.c_2) ((com.facebook.drawee.a.a.c_2) a_2.a()
                .b(imageRequest))
                .a(courseImage.getController())).h();
        courseImage.setController(draweeController);
    }

    /**
     * Used for lesson types 2 and 4. It fills subjectLayout, where timeText holds the course intro
     * rather than a time, and only type 4 shows the subject name tag.
     */
    public void bindOtherLesson() {
        subjectLayout.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        LessonScheduleRespMsg.Schedule schedule = this.schedule;
        if (schedule.getLesson_type() == 4) { // 显示科目名称subject_name
            subjectClassType.setVisibility(View.VISIBLE);
            subjectClassType.setText(schedule.getSubject_name());
        } else {
            subjectClassType.setVisibility(View.GONE);
        }
        //教师描述+" / "+教师姓名
        teacherText.setText(schedule.getTeacher_desc() + " / " + schedule.getTeacher_name());

        //课名/备课名称(courseware_name)
        lessonTitle.setText(schedule.getCourseware_name());

        //课程简介(course_intro)
        timeText.setText(schedule.getCourse_intro());

        //课程名称(course_name)
        courseTitle.setText(schedule.getCourse_name());

        // The paid badge follows is_real_buy; the purchase handler in subscribeEvents can switch
        // it on later.
        buyIcon.setVisibility(this.schedule.is_real_buy() ? View.VISIBLE : View.GONE);//付费标识
        groupClassDetailText.setVisibility(View.VISIBLE);//课程详情
    }

    /**
     * Used for every lesson type other than 2 and 4. It fills otherLayout, and the level text
     * comes from the level fragment argument, not from the schedule.
     */
    public void bindSubjectLesson() {
        subjectLayout.setVisibility(View.GONE);
        otherLayout.setVisibility(View.VISIBLE);

        lessonTypeText.setText(schedule.getSubject_name());//科目名称

        //课程等级
        levelText.setText(lessonLevel);

        //单元编号及名称
        unitText.setText(schedule.getUnit_desc_full());

        //课名/备课名称(courseware_name)
        otherTitleText.setText(schedule.getCourseware_name());

        // TextUtils.isEmpty treats a null name and an empty name the same way, so both hide the
        // row.
        if (TextUtils.isEmpty(schedule.getCourseware_name_cn())) {//没有中文名称时隐藏该区域
            coursewareNameCnText.setVisibility(View.GONE);
        } else {
            coursewareNameCnText.setVisibility(View.VISIBLE);
            coursewareNameCnText.setText(schedule.getCourseware_name_cn());
        }

        otherTeacherText.setText(schedule.getTeacher_desc_full());

        groupClassDetailText.setVisibility(View.GONE);//隐藏课程详情
    }

    /**
     * Chooses one of four display states from the gap between start_time and serverTime and from
     * DateUtils.formatRelativeTime. If no branch matches (status null or empty), the countdown row
     * keeps the state loadCoursewareImage left.
     */
    public void updateCountdown() {
        Date start_time = schedule.getStart_time();
        // Positive before the lesson and zero or negative once it has begun; it is measured
        // against serverTime rather than the device clock.
        long time_to_start = start_time.getTime() - serverTime.getTime();  //课程开始时间距离现在的毫秒数
        String status = DateUtils.formatRelativeTime(start_time, serverTime);
        String nextClassTime = DateUtils.formatDayTime(start_time, serverTime);
        nextClassText = getString(R.string.next_class) + " " + nextClassTime;
        //课程已开始且尚未结束
        if (time_to_start <= 0 && time_to_start >= -60000 * lessonDurationMinutes) {
            countTimeLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            // Remaining class time. For example, with start at 10:00, serverTime at 10:10 and a
            // 45-minute lesson, this is 2,700,000 - 600,000 = 2,100,000 ms, i.e. 35 minutes; the
            // in-progress test above accepts time_to_start from 0 down to -2,700,000.
            countdownView.start(60000 * lessonDurationMinutes - (serverTime.getTime() - start_time.getTime()));
            // When the class countdown finishes, refreshLessons asks the home screen to reload the
            // schedule.
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView countdownView) {
                    refreshLessons();
                }
            });
            statusText.setText(getString(R.string.class_left) + " ");
            //可以发起上课
            setEnterButtonEnabled(true);
            enterButton.setText(getString(R.string.into_class));
        } else if (status != null && "start".equals(status)) {
            // Reached only outside the in-progress window, when status is exactly "start"; it
            // shows the in-class label without a countdown.
            countTimeLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
            statusText.setText(getString(R.string.in_class));
        } else if (status != null && !"before".equals(status) && !"".equals(status)) {
            // Any other non-empty status except "before" is shown after the next-class label, with
            // no countdown.
            countTimeLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
            statusText.setText(getString(R.string.next_class) + " " + status);
        } else if (status != null && status.equals("before")) {
            // Counts down to start_time, then chains a class-length countdown and unlocks the
            // button directly, without calling updateEnterButton.
            countTimeLayout.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.time_to_class) + " ");
            countdownView.start(time_to_start);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView countdownView) {
                    //到了上课时间
                    countTimeLayout.setVisibility(View.VISIBLE);
                    MyLessonFragment.this.countdownView.setVisibility(View.VISIBLE);
                    // The second countdown starts from the full lesson length because it begins
                    // exactly at start_time.
                    MyLessonFragment.this.countdownView.start(60000 * MyLessonFragment.this.lessonDurationMinutes);
                    MyLessonFragment.this.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView countdownView) {
                            refreshLessons();
                        }
                    });
                    MyLessonFragment.this.statusText.setText(getString(R.string.class_left) + " ");

                    //可以发起上课
                    MyLessonFragment.this.setEnterButtonEnabled(true);
                    MyLessonFragment.this.enterButton.setText(getString(R.string.into_class));
                    // Clearing allowSign makes the next tap enter the room instead of signing in.
                    MyLessonFragment.this.allowSign = false;
                }
            });
            // Receives remainTime from the countdown. Once it is at or below 60000 *
            // advanceMinutes (300,000 ms by default, 1,200,000 ms in interview mode), the button
            // unlocks early, matching the lead-time branch of updateEnterButton.
            MyLessonFragment.this.countdownView.setmOnCountdownBeforeLinstenr(new CountdownView.OnCountdownBeforeLinstenr() {
                @Override
                public void onBeforeEnd(long remainTime) {
                    if (remainTime <= 60000 * advanceMinutes) {
                        //距上课不足advanceMinutes分钟时可以进教室
                        setEnterButtonEnabled(true);
                        enterButton.setText(getString(R.string.into_class));
                        allowSign = false;
                    }
                }
            });
        }
    }

    /**
     * Sends the main_refresh local broadcast. The override in MyLessonFragment_ runs it off the
     * main thread after 1000 ms, and it is called from each countdown-end listener.
     */
    @Background(delay = 1000)
    void refreshLessons() {
        //通知主页刷新
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        Intent intent = new Intent("cn.jalvemex.main_refresh");
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Sets the button from serverTime alone. Between start_time and end_time, or within
     * advanceMinutes before the start, it enables entering and clears allowSign. Earlier than
     * that, it offers sign-in if allowSign is true and otherwise shows the disabled enter button.
     */
    public void updateEnterButton() {
        //未进/可进教室状态控制
        Date start_time = schedule.getStart_time();
        Date end_time = schedule.getEnd_time();
        //课程已经开始
        if (serverTime.getTime() >= start_time.getTime() && serverTime.getTime() <= end_time.getTime()) {
            //可以发起上课
            setEnterButtonEnabled(true);
            enterButton.setText(getString(R.string.into_class));
            allowSign = false;
        } else if (serverTime.getTime() >= start_time.getTime() - 60000 * advanceMinutes) {
            //课程开始前若干分钟，可以发起上课
            setEnterButtonEnabled(true);
            // For example, with a 10:00 start and a 5-minute lead, 09:56 lands here and 09:50
            // falls to the else branch. Only the lower bound is tested, so a serverTime after
            // end_time also takes this branch.
            enterButton.setText(getString(R.string.into_class));
            allowSign = false;
        } else {
            //课程开始前，发起签到
            if (allowSign) {
                setEnterButtonEnabled(true);
                enterButton.setText(getString(R.string.allow_sign));
            } else {
                setEnterButtonEnabled(false);
                enterButton.setText(getString(R.string.into_class));
            }
        }
    }

    /**
     * Changes only the background and buttonDisabled, not the view's enabled state, so taps still
     * reach onEnterClicked, which checks buttonDisabled itself.
     */
    public void setEnterButtonEnabled(boolean enabled) {
        if (enabled) {
            enterButton.setBackgroundResource(R.drawable.bg_blue_btn);
            buttonDisabled = false;
        } else {
            enterButton.setBackgroundResource(R.drawable.shape_bg_all_enable);
            buttonDisabled = true;
        }
    }

    /**
     * Creates the popup once and reuses it, so its text stays the nextClassText from the first
     * tap. Its size is 196 by 46 dp, converted to pixels with DensityUtils.
     */
    public void showNextClassPopup() {
        if (nextClassPopup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_next_class, null);
            TextView textView = ((TextView) view.findViewById(R.id.tv_next_class));
            textView.setText(nextClassText);
            nextClassPopup = new PopupWindow(view,
                    DensityUtils.dp2px(activity, 196.0F), DensityUtils.dp2px(activity, 46.0F), true);
            nextClassPopup.setBackgroundDrawable(new BitmapDrawable());
            // This overrides the focusable true passed to the constructor, leaving the popup
            // non-focusable and outside-touchable, with the BitmapDrawable set just above as its
            // background.
            nextClassPopup.setFocusable(false);
            nextClassPopup.setOutsideTouchable(true);
            int[] location = new int[2];
            enterButton.getLocationOnScreen(location);
            // Gravity 0 with absolute screen coordinates places the popup's bottom at the button's
            // top edge. For example, a button at y=1500 and a popup 138 px tall give y=1362.
            nextClassPopup.showAtLocation(enterButton,
                    0, location[0], location[1] - nextClassPopup.getHeight());
        } else {
            int[] location = new int[2];
            enterButton.getLocationOnScreen(location);
            nextClassPopup.showAtLocation(enterButton,
                    0, location[0], location[1] - nextClassPopup.getHeight());
        }
    }

    /**
     * Sign-in takes priority while allowSign is set. When the button is disabled, every other tap
     * shows the popup, and the tap after a show only flips popupShown back. Otherwise types 3 and
     * 4 open NoticeActivity_ with type 1 and request code 1, and all other types open
     * ExamRoomActivity.
     */
    @Click(R.id.ma_enter_button)
    void onEnterClicked() {
        if (allowSign) {
            signIn();
        } else {
            if (buttonDisabled) {
                if (popupShown) {
                    popupShown = !popupShown;
                } else {
                    showNextClassPopup();
                    popupShown = !popupShown;
                }
            } else {
                if (schedule.getLesson_type() == 3 ||//notice
                        schedule.getLesson_type() == 4) {
                    NoticeActivity_.intentBuilder(activity)
                                     .schedule(schedule).type(1).startForResult(1);
                } else {
                    ExamRoomActivity.startWithSchedule(activity, schedule, 1);
                }
            }
        }
    }

    //点击课程详情，跳课程详情页
    @Click(R.id.tv_group_class_detail)
    void onClassDetailClicked() {
        // The detail link that triggers this is visible only in the layout filled by
        // bindOtherLesson.
        SubjectClassDetailActivity_.intentBuilder(this).courseLid(schedule.getCourse_lid()).start();
    }

    /**
     * Reads the boolean INTERVIEW entry from the application's manifest meta-data. It returns
     * false when activity is not yet attached or the entry is absent, and reports a
     * NameNotFoundException to CrashReport before returning false.
     */
    private boolean isInterviewMode() {
        boolean isInterviewMode = false;
        try {
            if (activity != null) {
                ApplicationInfo appInfo = activity.getPackageManager()
                        .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                isInterviewMode = appInfo.metaData.getBoolean("INTERVIEW", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return isInterviewMode;
    }

    /**
     * Sends userSign with the value from getUserId and signedAwardsLid. Request errors are
     * reported to CrashReport and shown as a failure toast; responses go to handleSignResult.
     */
    private void signIn() {
        XlhApi.getInstance().getXlhService()
                .userSign(getUserId(), signedAwardsLid)
                .b(Schedulers.io())
                .a(rx.a.b.a_2.a())
                .a(new rx.d_2<UserSignRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                        Toast.makeText(activity, "签到失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserSignRespMsg userSignRespMsg) {
                        handleSignResult(userSignRespMsg);
                    }

                    // Status 200 and status 17003 (already signed in) both clear allowSign and
                    // refresh the button, so sign-in is not offered again. 200 also shows the
                    // reward dialog; any other code is reported as a UserSignException carrying
                    // that code, with a failure toast.
                    public void handleSignResult(UserSignRespMsg response) {
                        if (response.getStatusCode() == 200) {
                            allowSign = false;
                            updateEnterButton();
                            showSignDialog(response.getData());
                        } else if (response.getStatusCode() == 17003) {
                            allowSign = false;
                            updateEnterButton();
                            Toast.makeText(activity, "你已经签过到了哦~", Toast.LENGTH_SHORT).show();
                        } else {
                            CrashReport.postCatchedException(new UserSignException(response.getStatusCode(), ""));
                            Toast.makeText(activity, "签到失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The title comes from action_message and the body from promote_message; outside touches do
     * not close the dialog, but its button does.
     */
    private void showSignDialog(UserSignRespMsg.Data data) {
        final UserSignDialog dialog = new UserSignDialog(activity);
        dialog.setTitle(data.getAction_message());
        dialog.setContent(data.getPromote_message());
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns the stored user token, which userSign receives as its first argument.
     */
    private String getUserId() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * Removes earlier enter and exit subscriptions before subscribing again, so a repeated
     * setUpViews does not stack handlers. All three subscriptions are then registered with
     * SubscriptionManager and released in onDestroy.
     */
    private void subscribeEvents() {
        SubscriptionManager.removeSubscription(refreshSubscription);
        SubscriptionManager.removeSubscription(countSubscription);
        RxBus instance = RxBus.getInstance();
        refreshSubscription = instance.toObservable(ClassroomEnterEvent.class)
                .a(rx.a.b.a_2.a())
                .b(new i() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleClassEnter((ClassroomEnterEvent) o);
            }

            // Runs for every ClassroomEnterEvent on the bus, including those posted from
            // onFreeMemClicked by any card.
            public void handleClassEnter(ClassroomEnterEvent event) {
                courseImage.getController().h();
            }
        });

        countSubscription = RxBus.getInstance().toObservable(ClassroomExitEvent.class)
                .a(rx.a.b.a_2.a())
                .b(new i() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleClassExit((ClassroomExitEvent) o);
            }

            // Exit events are ignored while schedule is null; onGetMemClicked is one place that
            // posts them.
            public void handleClassExit(ClassroomExitEvent event) {
                if (schedule != null) {
                    courseImage.getController().g();
                }
            }
        });

        //课程购买成功后刷新付费标识，订阅在onDestroy中取消
        buySubscription = RxBus.getInstance().toObservable(LessonPurchasedEvent.class)
                .a(rx.a.b.a_2.a())
                .b(new i<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLogger.log(throwable);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleLessonPurchased((LessonPurchasedEvent) o);
                    }

                    // Code 1 means payment succeeded; other codes leave the badge and is_real_buy
                    // unchanged.
                    public void handleLessonPurchased(LessonPurchasedEvent event) {
                        if (event.getCode() == 1) { //支付成功
                            schedule.setIs_real_buy(true);
                            buyIcon.setVisibility(schedule.is_real_buy()?View.VISIBLE:View.GONE);
                        }
                    }
                });
        SubscriptionManager.addSubscription(buySubscription);

        SubscriptionManager.addSubscription(refreshSubscription);
        SubscriptionManager.addSubscription(countSubscription);
    }

    //发送事件并释放图片缓存
    @Click(R.id.free_mem)
    public void onFreeMemClicked() {
        // The bus delivers this to every ClassroomEnterEvent subscriber, so all lesson cards
        // react, not only this one.
        RxBus.getInstance().post(new ClassroomEnterEvent());

        g_2 imagePipelineFactory = a_2.c();
        imagePipelineFactory.a();
        imagePipelineFactory.b();
    }


    @Click(R.id.get_mem)
    public void onGetMemClicked() {
        // Counterpart to onFreeMemClicked: every subscribed card handles this in handleClassExit.
        RxBus.getInstance().post(new ClassroomExitEvent());
    }
}
