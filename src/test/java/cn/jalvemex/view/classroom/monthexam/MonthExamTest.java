/*
 * Exercises MonthExamActivity with a scripted teacher who enters the lesson and sends exam
 * operations as protobuf payloads. Each room is launched through the static start method from a
 * bare activity, as the lesson list launches it, and is kept in the static rooms list so
 * leaveRooms can pause, stop and destroy it after every test. entered waits for the queue and
 * dismisses the queue notice, so each test works in an open room. The tests cover entry rules
 * (booking and paying through the reserve page, the confirm page and the WeChat entry), the queue
 * order, pen strokes, the teacher's pick, leaving early and the stop message.
 */
package cn.jalvemex.view.classroom.monthexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.protocal.CommandExamin;
import cn.jalvemex.model.net.protocal.CommandExamin.MessageExaminTeacher.TeacherOptType;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.view.classroom.testclass.LiveRoomTest;
import cn.jalvemex.view.classroom.testclass.Teacher;
import cn.jalvemex.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The month exam room of lesson 6903 (running, three other examinees in the queue after the one who finished). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MonthExamTest {
    /**
     * The simulated teacher of lesson-6903; each test calls enter on it before opening a room, and
     * examin sends one operation type with its serialized message.
     */
    private final Teacher teacher = new Teacher("lesson-6903", "tea-2002");
    /**
     * Static because the static open helper adds to it; it is emptied after every test.
     */
    private static final List<ActivityController<MonthExamActivity_>> rooms = new ArrayList<>();

    @After
    public void leaveRooms() {
        // Runs every room through the rest of its lifecycle so none stays alive into the next
        // test.
        for (ActivityController<MonthExamActivity_> room : rooms) {
            room.pause().stop().destroy();
        }
        rooms.clear();
    }

    /** The exam room of a lesson as the lesson list opens it, with the list's arguments. */
    private static MonthExamActivity open(String lessonLid) {
        // A bare activity plays the part of the lesson list: start is called on it, and the intent
        // it records is then used to build the real room.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        // Passes lesson type 5 and an exam window from two hours ago to one hour ahead, so the
        // lesson counts as running, followed by the teacher, course and room values that the list
        // passes.
        MonthExamActivity.start(list, lessonLid, "tea-2002", 5, new Date(now - 7200000), new Date(now + 3600000),
                "Ms. Brown", "course-3001", 1, "Level 2 Monthly Test", "Room 3");
        Intent started = Shadows.shadowOf(list).getNextStartedActivity();
        rooms.add(Robolectric.buildActivity(MonthExamActivity_.class, started).setup());
        // Returns the activity of the controller that was just added.
        return rooms.get(rooms.size() - 1).get();
    }

    /** Waits until the room has loaded its queue, and closes the queue notice. */
    private static MonthExamActivity entered(MonthExamActivity room) throws InterruptedException {
        // studentAdapter is set only once the queue has loaded, so its presence marks a finished
        // entry; up to 10 seconds.
        Start.idleUntil(() -> room.studentAdapter != null, 10000);
        // the queue notice, which the student closes
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        // Closing the notice with its positive button leaves the room ready for the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        return room;
    }

    /** A student on trial enters the exam. */
    private MonthExamActivity enterExam(String mobile) throws Exception {
        // The teacher enters first. Opening course listening through the API then gives the
        // signed-in student trial access before the room is opened.
        teacher.enter();
        String token = LiveRoomTest.signIn(mobile);
        XlhApi.getInstance().getXlhService().openCourseListen(token, "course-3001").toBlocking().single();
        return entered(open("lesson-6903"));
    }

    @Test
    public void aStudentWhoBookedAndPaidOnTheBookingPageEntersTheRoomAndOneWhoDidNotIsRefused() throws Exception {
        teacher.enter();
        // Tom booked no exam and is no member
        LiveRoomTest.signIn("13800000001");
        MonthExamActivity refused = open("lesson-6903");
        // Without a booking or membership the room shows its error layout, and the upper error
        // text carries the load-failure message checked next.
        Start.idleUntil(() -> refused.videoErrorLayout.getVisibility() == View.VISIBLE, 10000);
        assertEquals("加载失败", refused.errorUpText.getText().toString());

        String token = LiveRoomTest.signIn("13900000065");
        // The booking page URL comes from the student's level and dan info, the same data the
        // grade screen uses.
        String url = XlhApi.getInstance().getXlhService()
                .getStudentLevelAndDuanInfo(token, UserInfoManager.getInstance().getUserLid2())
                .toBlocking().single().getData().getAppoint_url();
        ReserveExamActivity page = (ReserveExamActivity) Start.open(ReserveExamActivity_.createIntentBuilder(
                RuntimeEnvironment.getApplication()).extra("url", url).get(), 300);
        // the page's script orders the session the student picked
        page.danOrder("{\"commodity_lid\":\"com-5201\",\"lesson_lid\":\"lesson-6903\"}");
        // danOrder makes the page start the confirm screen; awaitStarted hands over that intent so
        // it can be opened.
        Activity confirm = Start.open(Start.awaitStarted(), 300);
        TextView discount = (TextView) confirm.findViewById(R.id.tv_discount);
        // The coupon line starts empty and is filled in once its request returns, so the test
        // waits before reading it.
        Start.idleUntil(() -> discount.getText().length() > 0, 10000);
        // a new student has no coupon: the full price is paid
        assertEquals("无优惠券可用", discount.getText().toString());
        confirm.findViewById(R.id.rela_wechat).performClick();
        confirm.findViewById(R.id.button_pay).performClick();
        // The pay tap opens a confirmation dialog; its enter button continues to the WeChat step.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        // No WeChat app is installed; the order was saved first, and the test pays it
        Start.idleUntil(() -> PreferenceHelper.getInstance(confirm).getString("wechat_order_id", null) != null, 10000);
        Backend.start().markPaid(PreferenceHelper.getInstance(confirm).getString("wechat_order_id", null));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // A success response goes through WXPayEntryActivity, which checks the saved order; the
        // booking then appears in the backend's exam_appointments under this user's lid.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        String lid = UserInfoManager.getInstance().getUserLid2();
        Start.idleUntil(() -> Backend.start().records("exam_appointments").contains(lid), 10000);

        // Opening the same lesson again, now booked and paid, loads without the error layout.
        MonthExamActivity room = entered(open("lesson-6903"));
        assertEquals(View.GONE, room.videoErrorLayout.getVisibility());
    }

    @Test
    public void theQueueComesFromTheBackend() throws Exception {
        MonthExamActivity room = enterExam("13900000061");
        // Emma has finished; Leo is being examined, Mia and Ben wait (before any who booked since)
        assertTrue(room.studentList.getAdapter().getItemCount() >= 3);
        List<String> names = new ArrayList<>();
        // Only laid-out rows are children of the list, so names are read from those, and only the
        // first three are compared.
        for (int i = 0; i < room.studentList.getChildCount(); i++) {
            names.add(((TextView) room.studentList.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(List.of("Leo", "Mia", "Ben"), names.subList(0, 3));
    }

    @Test
    public void theTeachersPenStrokesAreDrawnOnTheCourseware() throws Exception {
        MonthExamActivity room = enterExam("13900000062");
        String self = UserInfoManager.getInstance().getUserLid2();
        // Builds one stroke for this student on quiz point-1: 11 points from x 0.2 to 0.8 (0.2 +
        // 0.06 × 10) at y 0.5. They are 30 ms apart, which matches the 300 ms duration, and have
        // action 0 on the first, 1 on the last and 2 on the rest.
        CommandExamin.MessageTeacherPenPoint.Builder stroke = CommandExamin.MessageTeacherPenPoint.newBuilder()
                .setStudentUid(self).setQuizLid("point-1").setDuration(300).setIndex(0);
        for (int i = 0; i <= 10; i++) {
            stroke.addPointList(CommandExamin.MessageTeacherPenPoint.PointItem.newBuilder()
                    .setX(0.2f + 0.06f * i).setY(0.5f).setAction(i == 0 ? 0 : i == 10 ? 1 : 2).setTime(30 * i));
        }
        teacher.examin(TeacherOptType.TeacherOptExamPenPoint, stroke.build().toByteString());
        Start.idleUntil(() -> room.drawPathLayout.getVisibility() == View.VISIBLE, 5000);
        // Idles another 500 ms, longer than the stroke's 300 ms duration, before the view is
        // sampled.
        Start.idleUntil(() -> false, 500);

        View pen = room.drawingView;
        Bitmap drawn = Bitmap.createBitmap(pen.getWidth(), pen.getHeight(), Bitmap.Config.ARGB_8888);
        pen.draw(new Canvas(drawn));
        // Point 5 of the stroke sits at 0.5, 0.5; with coordinates as fractions of the view, that
        // is its centre, which must be red.
        assertEquals(Color.RED, drawn.getPixel(pen.getWidth() / 2, pen.getHeight() / 2));
        Start.screenshot(room, "target/month-exam-strokes.png");
    }

    @Test
    public void theTeachersPickIsAnnouncedAndLeavingBeforeTheStartAsksFirst() throws Exception {
        MonthExamActivity room = enterExam("13900000064");
        // Tells the room the teacher has switched to stu-1203; the dialog that follows announces
        // that student by name.
        teacher.examin(TeacherOptType.TeacherOptSwitchUser, CommandExamin.MessageTeacherSwitch.newBuilder().setStudentUid("stu-1203").build().toByteString());
        Start.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals("老师点到了 Mia", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        // Back before the exam has started opens a dialog instead of leaving; the room finishes
        // only after its positive button is pressed.
        room.findViewById(R.id.fs_ab_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(room.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void theEndOfTheExamShowsTheFinishDialog() throws Exception {
        MonthExamActivity room = enterExam("13900000063");
        String self = UserInfoManager.getInstance().getUserLid2();
        // A stop addressed to this student ends the exam; the finish dialog is recognised by its
        // lin_card view.
        teacher.examin(TeacherOptType.TeacherOptExamStop, CommandExamin.MessageTeacherStop.newBuilder().setStudentUid(self).build().toByteString());
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lin_card) != null, 5000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.lin_card).getVisibility());
        // Idles 1.5 seconds before the screenshot is taken of the room with the dialog over it.
        Start.idleUntil(() -> false, 1500);
        Start.screenshot(room, "target/month-exam-finish.png");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(room.isFinishing());
    }
}
