/*
 * Shows a lesson schedule, passed in as a fragment argument, as a list whose enter buttons change
 * style and behaviour by how close each lesson's start is to a server time also passed in. Once
 * the views are bound, initAll builds the adapter, fills it with the lesson list and sets timers.
 * That order matters: loadLessons needs the adapter and may raise advanceMinutes, which
 * scheduleRefresh then reads. Nothing here advances serverTime, so only the timers change what the
 * list shows: one sets liveStarted for the first lesson and redraws, the other broadcasts a
 * refresh at the start time.
 */
package cn.jalvemex.view.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg.Schedule;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg.TimeSchedule;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.utils.DateUtils;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;
import cn.jalvemex.view.classroom.testclass.NoticeActivity_;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_subject_lesson)
public class SubjectLessonFragment extends Fragment {

    /**
     * Schedule passed under the "datas" key; its lesson list must not be empty, because
     * scheduleRefresh and the enter-button test both read its first element.
     */
    @FragmentArg("datas")
    TimeSchedule timeSchedule;

    /**
     * Taken as "now" in every start-time comparison, both when binding and when a button is
     * tapped; no code here updates it.
     */
    @FragmentArg("serverTime")
    Date serverTime;

    @ViewById
    RecyclerView recyclerView;

    CommonAdapter<Schedule> adapter;


    /**
     * Set in onAttach and cleared in onDetach; the layout manager, the adapter, isInterviewMode
     * and the start-time broadcast all use it.
     */
    private Context context;


    /**
     * Once true, the first lesson's row is treated as open, whatever the server time says; only
     * the first countdown timer in scheduleRefresh, which counts to that lesson, sets it.
     */
    private boolean liveStarted; //liveStarted为true，界面上显示的也是进入教室
    /**
     * How many minutes before a lesson's start its enter button counts as open: 5 by default, or
     * 20 once loadLessons finds the app's INTERVIEW meta-data flag set.
     */
    private int advanceMinutes = 5;


    @AfterViews
    void initAll() {

        initRecycler();

        loadLessons();

        scheduleRefresh();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * 初始化课程表的adapter.每节课的显示状态一样
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Every row uses the same item layout; all per-row differences come from bindSchedule.
        adapter = new CommonAdapter<Schedule>(context, R.layout.item_group_class) {
            @Override
            public void convert(BaseViewHolder holder, Schedule schedule) {
                bindSchedule(holder, schedule);
            }

            public void bindSchedule(BaseViewHolder holder, final Schedule schedule) {

                // Only the row at adapter position 0 shows the header strip; the else branch is
                // needed because holders are reused at other positions.
                if (holder.getAdapterPosition() == 0) {
                    holder.setVisible(R.id.view_head, true);
                } else {
                    holder.setVisible(R.id.view_head, false);
                }

                holder.setSimpleDraweeViewImageUrl(R.id.image, schedule.getCourseware_pc_pic())
                        .setText(R.id.tv_course_name, schedule.getCourseware_name())
                        .setVisible(R.id.iv_is_buy, schedule.is_real_buy());

                TextView tv_course_name = holder.getView(R.id.tv_course_name);

                // Lesson type 2 hides the subject label and lets the name wrap to three lines;
                // every other type shows the subject name and limits the title to one line.
                if (schedule.getLesson_type() == 2) {
                    holder.setVisible(R.id.tv_class_type, false);
                    tv_course_name.setMaxLines(3);

                } else {
                    holder.setVisible(R.id.tv_class_type, true)
                            .setText(R.id.tv_class_type, schedule.getSubject_name());
                    tv_course_name.setMaxLines(1);
                }


                // The info text depends on lesson type: 1 shows the course intro, 2 and 4 the
                // advice text plus a details link, 3 the full unit description; other types leave
                // these views as they were.
                if (schedule.getLesson_type() == 1) {
                    holder.setText(R.id.tv_course_info, schedule.getCourse_intro())
                            .setVisible(R.id.tv_detail, false);
                } else if (schedule.getLesson_type() == 2 || schedule.getLesson_type() == 4) {
                    holder.setText(R.id.tv_course_info, schedule.getCourse_advice_desc())
                            .setVisible(R.id.tv_detail, true)
                            .setOnClickListener(R.id.tv_detail, new View.OnClickListener() { //可以点击查看详情
                                @Override
                                public void onClick(View v) {
                                    SubjectClassDetailActivity_.intentBuilder(mContext)
                                            .topicLid(schedule.getCourse_lid())
                                            .start();
                                }
                            });
                } else if (schedule.getLesson_type() == 3) {
                    holder.setText(R.id.tv_course_info, schedule.getUnit_desc_full())
                            .setVisible(R.id.tv_detail, false);
                }


                //处理进入教室按钮显示状态
                final TextView tv_enter = holder.getView(R.id.tv_enter);

                // Closed unless this is the first lesson after its timer fired, or start minus
                // advanceMinutes is no later than serverTime. With 5 minutes, a 10:00 start and a
                // 9:50 serverTime give 9:55 > 9:50, so the dim style; a 9:56 serverTime gives the
                // blue one. The first-row check compares by reference with element 0 of the list.
                if (!(liveStarted && schedule == timeSchedule.getLesson_list().get(0)) && schedule.getStart_time().getTime() - 1000 * 60 * advanceMinutes > serverTime.getTime()) {//直播还没开始
                    tv_enter.setBackgroundResource(R.drawable.shape_bg_all_enable);
                } else {//直播即将开始或已开始，按钮醒目
                    tv_enter.setBackgroundResource(R.drawable.bg_blue_btn);
                }
                tv_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same test as the styling, evaluated at tap time, so a closed lesson only
                        // shows its formatted start time in a dialog.
                        if (!(liveStarted && schedule == timeSchedule.getLesson_list().get(0)) && schedule.getStart_time().getTime() - 1000 * 60 * advanceMinutes > serverTime.getTime()) {//直播还没开始
                            CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setContent("直播时间 " + DateUtils.formatStartTime(schedule.getStart_time(), serverTime));
                            dialog.setPositive("知道了", null);
                            dialog.show();
                        } else {
                            // Types 3 and 4 go to the notice screen, started for result with
                            // request code 1 and source 1; all other types enter the exam room
                            // directly, which needs the adapter's context to be an Activity.
                            if (schedule.getLesson_type() == 3 || schedule.getLesson_type() == 4) {
                                NoticeActivity_.intentBuilder(mContext)
                                        .schedule(schedule)
                                        .source(1)
                                        .startForResult(1);
                            } else {
                                ExamRoomActivity.startWithSchedule((Activity) mContext, schedule, 1);
                            }
                        }
                    }
                });


            }
        };

        recyclerView.setAdapter(adapter);
    }


    /**
     * @desc 加载课程表数据
     */
    private void loadLessons() {

        // Must run before scheduleRefresh reads advanceMinutes, so that in interview builds the
        // timers and the button test both use the 20-minute lead.
        if (isInterviewMode()) { //面试模式
            advanceMinutes = 20;
        }

        // Lessons are shown in list order; element 0 is the only one the timers watch.
        adapter.addAll(timeSchedule.getLesson_list());
    }


    /**
     * @desc 处理自动刷新（主要是为了直播时间到了，进入教室按钮更新为醒目状态）
     */
    private void scheduleRefresh() {

        // Only the first lesson is watched; an empty lesson list throws here.
        Schedule firstSchedule = timeSchedule.getLesson_list().get(0);
        // No timer is set unless the first lesson is still ahead of serverTime.
        if (TextUtils.equals("before", DateUtils.getTimeRelation(firstSchedule.getStart_time(), serverTime))) {//肯定是在直播未开始之前
            long gap = firstSchedule.getStart_time().getTime() - serverTime.getTime();

            // Lead time in milliseconds, e.g. 5 minutes gives 300,000.
            long advanceInMilli = advanceMinutes * 60 * 1000;
            // If the start already falls within the lead time, the bind test already shows the
            // first row as open, so no timer is needed. Example: a 30-minute gap with a 5-minute
            // lead fires the timer after 25 minutes.
            if (gap > advanceInMilli) {//在提前进入的时间点到达时刷新按钮状态
                // Duration and interval are equal and onTick is empty, so only onFinish has an
                // effect.
                new CountDownTimer(gap - advanceInMilli, gap - advanceInMilli) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Sets the flag that the bind test checks, then rebinds every row so the
                        // first one takes the open style even though serverTime is unchanged.
                        liveStarted = true;
                        adapter.notifyDataSetChanged();
                    }
                }.start();
            }


            // Fires at the start time itself and broadcasts "cn.jalvemex.main_refresh" so other
            // screens reload. Neither timer is cancelled here, and context is null after onDetach.
            new CountDownTimer(gap,gap) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(new Intent("cn.jalvemex.main_refresh"));
                }
            }.start();

        }
    }



    /**
     * Reads the boolean INTERVIEW entry from the application's manifest meta-data. Returns false
     * when context is null, when the entry is absent, or when the package lookup throws; a lookup
     * failure is reported to Bugly and printed.
     */
    private boolean isInterviewMode() {
        boolean isInterview = false;
        try {
            if (context != null) {
                isInterview = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("INTERVIEW", false);
            }

        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return isInterview;
    }

}
