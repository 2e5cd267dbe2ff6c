/*
 * Shows one scheduled lesson: the teacher's round-cropped photo and name, a relative start time,
 * and a button that enters the classroom. onCreateView reads the schedule from the arguments and
 * asks the API for the teacher's data. The reply fills the views and sets the button to an enabled
 * start label during the lesson, or to a disabled countdown before it. fromThatOn builds the
 * countdown text and, once the start is under the hour threshold, starts a one-second
 * CountDownTimer whose ticks call it again until the start time, when the button turns on.
 */
package cn.jalvemex.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.model.net.response.TeacherInfoRespMsg;
import cn.jalvemex.ui.activity.ClassroomOldActivity;
import cn.jalvemex.ui.processor.CropCircleProcessor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HaveLessonFragment extends Fragment{
    private static final String TAG = "HaveLessonFragment";
    @Bind(R.id.enter_room_button)
    Button mEnterRoomButton;
    @Bind(R.id.name_text_view)
    TextView mNameTextView;
    @Bind(R.id.start_time_text_view)
    TextView mStartTimeTextView;
    @Bind(R.id.book_name_text_view)
    TextView mBookNameTextView;
    @Bind(R.id.header_image_view)
    SimpleDraweeView mHeaderImageView;
    LessonScheduleRespMsg.Schedule mSchedule;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_have_lesson, container, false);
        ButterKnife.bind(this, rootView);
        // The fragment needs a serializable "schedule" argument, and the teacher lookup and every
        // time check below read from it.
        mSchedule = (LessonScheduleRespMsg.Schedule)getArguments().getSerializable("schedule");
        XlhApi.getInstance().getXlhService().getTeacherInfo(UserInfoManager.getInstance().getUserToken(), mSchedule.getTeacher_lid()).enqueue(new Callback<TeacherInfoRespMsg>() {
            @Override
            public void onResponse(Call<TeacherInfoRespMsg> call, Response<TeacherInfoRespMsg> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only a body with status 200 updates the views. A failed HTTP call, an empty
                    // body or any other status leaves the layout defaults, and onFailure does
                    // nothing.
                    if (response.body().getStatusCode() == 200) {
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource
                                (Uri.parse(response.body().getData().getHead_img()))
                                .setPostprocessor(new CropCircleProcessor(getActivity())).build();
                        // Passing the current controller as the old one lets Fresco reuse it for
                        // the new request.
                        PipelineDraweeController controller = (PipelineDraweeController)Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setOldController(mHeaderImageView.getController())
                                .build();
                        mHeaderImageView.setController(controller);
                        mNameTextView.setText(response.body().getData().getFull_name());
                        StringBuffer stringBuffer = new StringBuffer();
                        Calendar calendarStart = Calendar.getInstance();
                        calendarStart.setTime(mSchedule.getStart_time());
                        Calendar calendarNew = Calendar.getInstance();
                        calendarNew.setTime(new Date());
                        // The day label comes from the difference in day-of-year numbers. A gap of
                        // -1 to 2 gives yesterday, today, tomorrow or the day after, and any other
                        // gap shows month and day, so a start on 5 March shows 3月5日.
                        switch (calendarStart.get(Calendar.DAY_OF_YEAR) - calendarNew.get(Calendar.DAY_OF_YEAR)) {
                            case -1:
                                stringBuffer.append("昨天");
                                break;
                            case 0:
                                stringBuffer.append("今天");
                                break;
                            case 1:
                                stringBuffer.append("明天");
                                break;
                            case 2:
                                stringBuffer.append("后天");
                                break;
                            default:
                                // Calendar.MONTH is zero-based
                                stringBuffer.append((calendarStart.get(Calendar.MONTH) + 1) + "月" +
                                        calendarStart.get(Calendar.DAY_OF_MONTH) + "日");
                                break;
                        }
                        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(" HH:mm");
                        mStartTimeTextView.setText(stringBuffer.toString()+
                                simpleDateFormat.format(mSchedule.getStart_time()));
                        Date nowTime = new Date();
                        // Inside the lesson window (after the start, up to and including the end)
                        // the button is enabled. Before the start it shows the countdown, and
                        // after the end it keeps its current text but is disabled.
                        if (mSchedule.getStart_time().getTime() < nowTime.getTime() &&
                                mSchedule.getEnd_time().getTime() >= nowTime.getTime()) {
                            mEnterRoomButton.setText("开始上课");
                            mEnterRoomButton.setEnabled(true);
                        } else {
                            if (mSchedule.getStart_time().getTime() >= nowTime.getTime()) {
                                mEnterRoomButton.setText(fromThatOn(mSchedule.getStart_time()));
                            }
                            mEnterRoomButton.setEnabled(false);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<TeacherInfoRespMsg> call, Throwable t) {

            }
        });
        return rootView;
    }
    /**
     * Display the startDate message to the limit date
     *
     * @param startDate Start date
     * @return Return to display the time
     */
    final String fromThatOn(Date startDate) {
        Date nowTime = new Date();
        String time = "";
        double days;//Interval days
        double hours;//Interval hours
        double minutes;//Interval minutes
        double seconds;//Interval seconds
        long hour, minute, second, third; //Remaining time split into days, hours, minutes and seconds parts

        //Interval day
        days = ((startDate.getTime() - nowTime.getTime()) / 1000) / 60 / 60 / 24;
        //Interval hours
        hours = ((startDate.getTime() - nowTime.getTime()) / 1000) / 60 / 60;
        //Interval minutes
        minutes = ((startDate.getTime() - nowTime.getTime()) / 1000) / 60;
        //Interval seconds
        seconds = (startDate.getTime() - nowTime.getTime()) / 1000;

        // The subtraction and the divisions here and above run on long values, so each interval is
        // a whole number of units before it is stored as a double. For a start 90 minutes away,
        // 5,400 s gives 0 days, 5400 % 86400 / 3600 = 1 hour, 5400 % 3600 / 60 = 30 minutes and 0
        // seconds, and hours is 1, so the text below reads 01:30:00.
        hour = ((startDate.getTime() - nowTime.getTime()) / 1000) / 86400;
        minute = ((startDate.getTime() - nowTime.getTime()) / 1000) % 86400 / 3600;
        second = ((startDate.getTime() - nowTime.getTime()) / 1000) % 3600 / 60;
        third = ((startDate.getTime() - nowTime.getTime()) / 1000) % 60;
        // Whole days above 1 show days and whole hours above 1 show hours, so anything under 2
        // hours falls to the clock form.
        if (days > 1) {
            time = "距离开始还有" + (int)Math.floor(days) + "天";
        } else if (hours > 1) {
            time = "距离开始还有" + (int)Math.floor(hours) + "小时";
        } else {
            // The flag keeps the repeat calls made by the running timer's ticks from starting
            // another timer.
            if (!mIsTimer) {
                startTimer(startDate);
            }

            // The hour field shows the whole hours left, which are at most 1 in this branch.
            time = "距离开始还有" + frontCompWithZore((int)minute,2) + ":" +frontCompWithZore((int)second,2) + ":" + frontCompWithZore((int)third,2);

        }
        return time;
    }
    private CountDownTimer mTimer;
    boolean mIsTimer = false;
    /**
     * The timer runs from now until the start with one-second ticks. Each tick rebuilds the text
     * from the schedule rather than from the tick's remaining time.
     */
    private void startTimer(Date startDate) {
        mIsTimer = true;
        Date nowTime = new Date();
        mTimer = new CountDownTimer(startDate.getTime() - nowTime.getTime(), 1000) {
            @Override
            public void onTick(long l) {
                mEnterRoomButton.setText(fromThatOn(mSchedule.getStart_time()));
            }

            @Override
            public void onFinish() {
                // At the start time the button switches to the start label and turns on. The flag
                // is cleared so that a later fromThatOn call can start a new timer.
                mEnterRoomButton.setText("开始上课");
                mEnterRoomButton.setEnabled(true);
                mIsTimer = false;
            }
        };
        mTimer.start();
    }
    @OnClick(R.id.enter_room_button)
    protected void enterRoom() {
        // The schedule is passed on as the "schedule" extra for the classroom screen.
        Intent intent = new Intent(getActivity(), ClassroomOldActivity.class);
        intent.putExtra("schedule",mSchedule);
        startActivity(intent);
    }
    /**
     * Builds a format such as "%02d", which pads with leading zeros to the given width. With a
     * width of 2, 5 becomes "05", while a wider value such as 123 is printed in full.
     */
    public static String frontCompWithZore(int sourceDate, int formatLength)
    {
        Log.d(TAG, "sourceDate : " + sourceDate);
        //0 代表前面补充0
        //formatLength 代表字符串的长度
        //d 代表参数为整数型
        return String.format("%0"+formatLength+"d", sourceDate);
    }
}
