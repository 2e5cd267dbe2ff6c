/*
 * Main screen that shows the next scheduled lesson, a free-trial offer or an error page, and
 * controls the "enter class" button. onCreate checks isRun, inflates the layout, binds the views,
 * has the component inject the presenter, then asks it to load schedule, trial status and state,
 * and registers it for four broadcast actions. The public show and update methods switch which of
 * the four panels (rela_main, lin_get_try, lin_server_error, lin_net_error) is visible and fill in
 * their text. The button's color, label and enabled state depend on presenter fields such as
 * tryExpired, enterMinutes and labelFlag. This class reads those fields and also writes tryExpired
 * and enterDisabled. Click handlers forward to the presenter, and onDestroy unregisters the
 * receivers.
 */
package cn.jalvemex.view.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.BroadcastHelper;
import cn.jalvemex.model.net.response.CourseForGradeListRespMsg;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.model.net.response.StudentTryStatusRespMsg;
import cn.jalvemex.ui.CustomDialog;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.ShowMessageDialog;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.utils.DisplayUtils;
import cn.jalvemex.utils.Logger;
import cn.jalvemex.utils.TimeUtils;
import cn.jalvemex.view.main.injection.MainComponentBuilder;
import cn.jalvemex.view.main.injection.MainModule;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends BaseActivity {
   
    @Bind(R.id.toolbar)
    FsActionBar mActionBar;
    @Bind(R.id.rela_main)
    RelativeLayout rela_main;

    // 课程内容

    @Bind(R.id.image_lesson)
    SimpleDraweeView image_lesson;
    @Bind(R.id.lesson_name)
    TextView lesson_name;
    @Bind(R.id.tv_course_title)
    TextView tv_course_title;
    @Bind(R.id.lesson_time)
    TextView lesson_time;
    @Bind(R.id.tv_teacher)
    TextView tv_teacher;

    // 试听信息
    @Bind(R.id.lin_try_info)
    LinearLayout lin_try_info;
    @Bind(R.id.tv_try_countdown)
    TextView tv_try_countdown;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.tv_try_buy)
    TextView tv_try_buy;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.btn_enter)
    TextView mEnterButton;
    @Bind(R.id.tv_time_count)
    CountdownView tv_time_count;
    @Bind(R.id.status_time)
    TextView status_time;
    @Bind(R.id.lin_count_time)
    LinearLayout lin_count_time;
    @Bind(R.id.lin_enter)
    LinearLayout lin_enter;

    // 领取试听页
    @Bind(R.id.lin_get_try)
    LinearLayout lin_get_try;
    @Bind(R.id.tv_course_title_first)
    TextView tv_course_title_first;
    @Bind(R.id.tv_date_day)
    TextView tv_date_day;
    @Bind(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    @Bind(R.id.tv_teacher_info)
    TextView tv_teacher_info;
    @Bind(R.id.button_get_try)
    TextView button_get_try;
    // 立即购买课程
    @Bind(R.id.button_buy)
    TextView button_buy;

    @Bind(R.id.tv_error_click)
    TextView tv_error_click;

    @Bind(R.id.lin_server_error)
    LinearLayout lin_server_error;

    @Bind(R.id.lin_net_error)
    LinearLayout lin_net_error;

    @Bind(R.id.pa_loading_pbar)
    ProgressBar pa_loading_pbar;

    /**
     * Not assigned anywhere in this class. The component inject call in onCreate is the only step
     * before its first use, so it stays null when onCreate takes the finish branch.
     */
    MainPresenter presenter;

    /**
     * Created on the first showPopup call and reused after that, so its text is whatever
     * statusText held at that first call.
     */
    private PopupWindow popupWindow;
    
    /**
     * Rebuilt on every updateCountdown call and read only by showPopup.
     */
    private String statusText;

    /**
     * Left null when isRun fails, which is why onDestroy checks it before unregistering.
     */
    BroadcastHelper broadcastHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isRun is false the activity finishes without a layout, bound views or presenter,
        // and none of the loads below run.
        if (!isRun()) {
            finish();
        } else {
            setContentView(R.layout.activity_main);

            StatService.trackCustomEvent(this, "onCreate", "");
            broadcastHelper = new BroadcastHelper(this);
            // Binding must come after setContentView because the lookups search the inflated
            // content. It must also come before the presenter loads, because their results touch
            // these views.
            ButterKnife.bind(this);
            // Injection has to finish before the presenter calls just below; otherwise presenter
            // is still null.
            MainComponentBuilder.builder()
                    .appComponent(getAppComponent())
                    .mainModule(new MainModule(this))
                    .build()
                    .inject(this);
            initActionBar();
            // The same three loads are repeated by reload when the user taps retry.
            presenter.loadSchedule();
            presenter.loadTryStatus();
            presenter.loadState();
            // The presenter receives all four actions. They stay registered until onDestroy calls
            // unregister.
            broadcastHelper.register("cn.jalvemex.buy_lesson_success", presenter);
            broadcastHelper.register("cn.jalvemex.modify_profile", presenter);

            broadcastHelper.register("cn.jalvemex.class_over", presenter);
            broadcastHelper.register("cn.jalvemex.main_finish", presenter);
        }

    }

    private void initActionBar() {
        mActionBar.setUserHeadOnClickListener(new HeadClickListener(this));
    }

    /**
     * Shows the lesson panel and hides the trial and error panels. Only element 0 of the lesson
     * list is shown, so an empty list throws before any text is set.
     */
    public void showLesson(LessonScheduleRespMsg.Data data) {
        rela_main.setVisibility(View.VISIBLE);
        lin_get_try.setVisibility(View.GONE);
        lin_server_error.setVisibility(View.GONE);
        lin_net_error.setVisibility(View.GONE);

        lin_enter.setBackgroundResource(R.drawable.rect_round_green);

        LessonScheduleRespMsg.Schedule schedule = data.getLesson_list().get(0);
        // 设置第一个课程信息
        tv_teacher.setText("外教 / " + schedule.getTeacher_name());

        // Passing the old controller lets Fresco reuse the existing controller rather than build a
        // new one on each refresh.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(schedule.getCourseware_pic()))
                .build();
        DraweeController newDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(image_lesson.getController())
                .build();
        image_lesson.setController(newDraweeController);

        tv_course_title.setText(schedule.getCourse_name());
        lesson_time.setText(schedule.getCourse_intro());
        lesson_name.setText(schedule.getCourseware_name());
    }

    /**
     * Mirror of showLesson: hides the lesson panel, shows the trial offer and fills it from
     * element 0 of the course list. For example, tryDays 7 gives the button label "免费试听7天".
     */
    public void showCourseForGrade(CourseForGradeListRespMsg.Data data) {
        rela_main.setVisibility(View.GONE);
        lin_get_try.setVisibility(View.VISIBLE);
        lin_server_error.setVisibility(View.GONE);
        lin_net_error.setVisibility(View.GONE);

        lin_enter.setBackgroundResource(R.drawable.rect_round_green);
        CourseForGradeListRespMsg.GradeData gradeData = data.getCourse_list().get(0);
        tv_course_title_first.setText(gradeData.getName());
        tv_date_day.setText(gradeData.getIntro());
        tv_teacher_name.setText("外教 " + gradeData.getTeacher_name());
        tv_teacher_info.setText(gradeData.getTeacher_intro());

        button_get_try.setText("免费试听" + presenter.tryDays + "天");
    }

    public void showTryStatus(StudentTryStatusRespMsg.Data data) {
        // A bought course hides the trial info and clears any tip. The branches below run only for
        // trial users.
        if (data.isBought()) {
            // 已经购过课程
            lin_try_info.setVisibility(View.GONE);
            showTips(null);
        } else {
            // 显示试听信息
            if (data.getLeftTryDays() <= 0) {
                showTips(getString(R.string.finish_try));
                Logger.debug("red2");
                mEnterButton.setBackgroundResource(R.drawable.rect_round_red);
                mEnterButton.setText(getString(R.string.buy_course));
                presenter.tryExpired = true;
            } else {
                showTips(null);
            }
            if (data.getLeftTryDays() <= 0) {
                lin_try_info.setVisibility(View.GONE);
            } else {
                lin_try_info.setVisibility(View.VISIBLE);
                // For example, 3 days left gives "试听还有3天", followed by the end date formatted as
                // yyyy/MM/dd.
                tv_try_countdown.setText("试听还有" + data.getLeftTryDays() + "天");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                tv_end_time.setText("截止日期至 " + sdf.format(data.getTryTimeEndTime()));
            }
        }
    }

    public void updateCountdown(Date courseTime, Date serverTime) {

        // `left` is the time until the course starts, in milliseconds, and is negative once the
        // course has started.
        long left = courseTime.getTime() - serverTime.getTime();
        String status = TimeUtils.getStatus(courseTime, serverTime);
        String nextTime = TimeUtils.getDateText(courseTime, serverTime);
        statusText = getString(R.string.status_next)+" "+nextTime;
        // True while the course started no more than enterMinutes ago. For example, enterMinutes
        // 30 and a server time 10 minutes after start give left = -600000, which is at least
        // -1800000. The timer then runs for 1800000 - 600000 = 1200000 ms, the 20 minutes left in
        // the entry window.
        if (left <= 0 && (left >= -1000 * 60 * presenter.enterMinutes)) {

            lin_count_time.setVisibility(View.VISIBLE);

            tv_time_count.setVisibility(View.VISIBLE);
            tv_time_count.start(1000 * 60 * presenter.enterMinutes
                    - (serverTime.getTime() - courseTime.getTime()));
            tv_time_count.setOnCountdownEndListener(new CountdownEndListener(this));
            status_time.setText(getString(R.string.inclasshout1) + " ");
            setEnterEnabled(true);
            mEnterButton.setText(getString(R.string.enter));

        } else {
            // Outside the entry window the branch depends on the status text from TimeUtils.
            // "start" shows the in-class text with no timer, "before" counts down `left` ms to the
            // start, and any other non-empty text is shown after the "next" label. A null or empty
            // status changes no views, although statusText is still updated.
            if (status != null && "start".equals(status)) {
                lin_count_time.setVisibility(View.VISIBLE);
                tv_time_count.setVisibility(View.GONE);
                status_time.setText(getString(R.string.haveclass));

            } else if (status != null && !"before".equals(status) && !"".equals(status)) {
                lin_count_time.setVisibility(View.VISIBLE);
                tv_time_count.setVisibility(View.GONE);
                status_time.setText(getString(R.string.status_next) + " " + status);

            } else if (status != null && status.equals("before")) {
                lin_count_time.setVisibility(View.VISIBLE);
                tv_time_count.setVisibility(View.VISIBLE);

                status_time.setText(getString(R.string.inclasshout) + " ");

                // Both listeners are passed this activity; what happens at the end or before the
                // end of the countdown is up to those listener classes.
                tv_time_count.start(left);
                tv_time_count.setOnCountdownEndListener(new BeforeStartEndListener(this));
                tv_time_count.setmOnCountdownBeforeLinstenr(new CountdownBeforeListener(this));
            }
        }
    }

    public void updateEnterState(Date serverTime, Date startTime, Date endTime) {
        // Both bounds are inclusive: the button is enabled from startTime through endTime.
        if (serverTime.getTime() >= startTime.getTime()
                && serverTime.getTime() <= endTime.getTime()) {

            setEnterEnabled(true);
            mEnterButton.setText(getString(R.string.enter));
        } else if (serverTime.getTime() >= startTime.getTime() - (1000 * 60 * 5)
                && serverTime.getTime() < startTime.getTime()) {
            // 开课前5分钟内即可进入
            setEnterEnabled(true);
            mEnterButton.setText(getString(R.string.enter));

        } else {
            // Outside both windows the button is disabled for trial users who are still within
            // their trial. Once tryExpired is set it stays enabled, and labelFlag picks its label.
            if (!presenter.tryExpired) {

                setEnterEnabled(false);
                mEnterButton.setText(getString(R.string.enter));
            } else {
                setEnterEnabled(true);
                setEnterLabel(presenter.labelFlag);
            }
        }
    }

    public void setEnterEnabled(boolean enabled) {
        // Enabling picks red for an expired trial and green otherwise. Both paths clear
        // presenter.enterDisabled.
        if (enabled) {
            if (presenter.tryExpired) {
                mEnterButton.setBackgroundResource(R.drawable.rect_round_red);
                mEnterButton.setEnabled(true);

            } else {
                mEnterButton.setBackgroundResource(R.drawable.btn_green_bg);
                mEnterButton.setEnabled(true);
            }
            presenter.enterDisabled = false;
        } else {
            // The disabled path only sets the gray background and presenter.enterDisabled; it
            // never calls setEnabled(false), so whether the view accepts clicks keeps its earlier
            // value.
            mEnterButton.setBackgroundResource(R.drawable.btn_gray_bg);
            presenter.enterDisabled = true;
        }
    }

    /**
     * 上课状态 设置进入课堂 标签
     */
    public void setEnterLabel(boolean flag) {
        // true shows the in-class label; false shows the buy label. It is only called from
        // updateEnterState after the trial has expired.
        if (flag) {
            mEnterButton.setText(getString(R.string.enterhouting));
        } else {
            mEnterButton.setText(getString(R.string.buy_course));
        }
    }

    /**
     * 网络异常页面
     */
    public void showNetError() {

        // Unlike showServerError, this leaves lin_try_info and tv_tips as they were.
        lin_get_try.setVisibility(View.GONE);
        rela_main.setVisibility(View.GONE);


        lin_server_error.setVisibility(View.GONE);

        lin_net_error.setVisibility(View.VISIBLE);


    }

    /**
     * 默认页面 显示没有课程
     */
    public void showDefaultLesson() {

        lin_get_try.setVisibility(View.GONE);
        rela_main.setVisibility(View.VISIBLE);

        lin_server_error.setVisibility(View.GONE);

        lin_net_error.setVisibility(View.GONE);

        // A resource id of 0 removes the background that showLesson and showCourseForGrade set.
        lin_enter.setBackgroundResource(0);
        tv_tips.setVisibility(View.GONE);
        lin_count_time.setVisibility(View.VISIBLE);
        // Loads the bundled placeholder image by resource id instead of a URL.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.lesson_default)
                .build();
        DraweeController newDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(image_lesson.getController())
                .build();
        image_lesson.setController(newDraweeController);

        status_time.setText(getString(R.string.noclass));
        tv_time_count.setVisibility(View.GONE);
        // Disables the button with setEnabled(false) directly, without going through
        // setEnterEnabled, so presenter.enterDisabled is not changed.
        mEnterButton.setEnabled(false);
        mEnterButton.setText("进入课堂");
        lesson_name.setText("");
        lesson_time.setText("");
        tv_course_title.setText("");
        tv_teacher.setText("");

    }

    /**
     * 服务器异常页面
     */
    public void showServerError() {

        lin_get_try.setVisibility(View.GONE);
        lin_try_info.setVisibility(View.GONE);
        rela_main.setVisibility(View.GONE);


        lin_server_error.setVisibility(View.VISIBLE);
        lin_net_error.setVisibility(View.GONE);
        // A new listener is set on every call and replaces the previous one.
        tv_error_click.setOnClickListener(new ErrorClickListener(this));


    }

    /**
     * 设置用户头像
     */
    public void setHeadUrl(String headUrl) {
        mActionBar.setUserHeadUrl(headUrl);
    }

    /**
     * 展现提醒文字
     */
    public void showTips(String msg) {

        Logger.debug(msg + " tips---");
        // Both null and "" hide the tip view; any other text shows it.
        if (msg != null && !"".equals(msg)) {
            Logger.debug(msg + " tips---");
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(msg);
        } else {
            tv_tips.setVisibility(View.GONE);
        }
    }

    /**
     * 剩余天数充值提醒
     */
    public void showRemainingDays(int left, boolean isFirst) {
        // Runs only on a first check with a nonzero value. For example, 1 to 5 days shows a top-up
        // reminder (3 gives "您的课程还剩3天…"), more than 5 clears the tip, and negative values leave
        // the tip unchanged.
        if (isFirst && left != 0) {

            if (left > 0 && left <= 5) {
                showTips("您的课程还剩" + left + "天，请到个人中心续费");
            } else if (left > 5) {
                showTips(null);
            }
        }
    }

    /**
     * 显示领取试听对话框
     */
    public void showGetTryDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContent("点击确定，将获得" + presenter.tryDays + "天试听机会~");
        // What confirming or cancelling does is up to the listener classes; the dialog is passed
        // in so they can close it.
        dialog.setPositive("确定", new PositiveClickListener(this, dialog));
        dialog.setNegative("取消", new NegativeClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 显示提醒对话框
     */
    public void showMessageDialog(String content) {
        ShowMessageDialog dialog = new ShowMessageDialog(this, content);
        // Tapping outside does not close this dialog; it has to be closed from inside.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 展示 当前课程上课时间 气泡
     */
    public void showPopup() {
        // The popup is 196 by 46 dp. Its top edge is placed one popup height above the top of the
        // enter button, so its bottom lines up with the button's top. For example, with the button
        // top at 1200 px and a popup height of 92 px, the popup appears at y = 1108.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.pop_window_main_class, null);
            final TextView textView = (TextView) contentView
                    .findViewById(R.id.pop_tv_status_course);
            textView.setText(statusText);
            Logger.debug("next--- "+statusText);
            popupWindow = new PopupWindow(contentView,
                    DisplayUtils.dp2px(this,196), DisplayUtils.dp2px(this,46),
                    true);
            // A background drawable lets outside touches dismiss the window. setFocusable(false)
            // below overrides the true passed to the constructor.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            int[] location = new int[2];

            mEnterButton.getLocationOnScreen(location);

            popupWindow.showAtLocation(mEnterButton, Gravity.NO_GRAVITY,
                    location[0],
                    location[1] - popupWindow.getHeight());
        } else {
            // The existing window is shown again at the button's current position; its text is not
            // refreshed from statusText.
            int[] location = new int[2];

            mEnterButton.getLocationOnScreen(location);
            popupWindow.showAtLocation(mEnterButton, Gravity.NO_GRAVITY,
                    location[0],
                    location[1] - popupWindow.getHeight());
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastHelper != null) {
            broadcastHelper.unregister();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 5 triggers a reload, and only the schedule is reloaded, not trial
        // status or state.
        if (resultCode == 5) {
            presenter.loadSchedule();
        }
    }

    public void showLoading() {
        pa_loading_pbar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        pa_loading_pbar.setVisibility(View.GONE);
    }

    /**
     * Reached through the debounced listener the binder sets on btn_enter.
     */
    @OnClick(R.id.btn_enter)
    public void enter() {
        presenter.enter();
    }

    @OnClick(R.id.button_get_try)
    public void getTry() {
        showGetTryDialog();
    }

    @OnClick(R.id.button_buy)
    public void firstBuy() {
        presenter.buy(true);
    }

    @OnClick(R.id.tv_try_buy)
    public void tryBuy() {
        presenter.buy(false);
    }

    /**
     * 点击重新加载数据
     */
    @OnClick(R.id.btn_reload)
    void reload() {
        // Not public, but the binder calls it from the same package. It repeats the three loads
        // from onCreate.
        presenter.loadSchedule();
        presenter.loadTryStatus();
        presenter.loadState();
    }

}
