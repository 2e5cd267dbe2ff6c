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

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.protocal.CommandExamin;
import cn.jalvemex.model.net.protocal.CommandExamin.MessageExaminTeacher.TeacherOptType;
import cn.jalvemex.view.classroom.testclass.LiveRoomTest;
import cn.jalvemex.view.classroom.testclass.Teacher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The month exam room of lesson 6903 (running, three in the queue after the one who finished), as the lesson list opens it. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MonthExamTest {
    private final Teacher teacher = new Teacher("lesson-6903", "tea-2002");
    private static final List<ActivityController<MonthExamActivity_>> rooms = new ArrayList<>();

    @After
    public void leaveRooms() {
        for (ActivityController<MonthExamActivity_> room : rooms) {
            room.pause().stop().destroy();
        }
        rooms.clear();
    }

    /** A student on trial enters the exam through MonthExamActivity.start, with the lesson list's arguments. */
    private MonthExamActivity enterExam(String mobile) throws Exception {
        teacher.enter();
        String token = LiveRoomTest.signIn(mobile);
        XlhApi.getInstance().getXlhService().openCourseListen(token, "course-3001").toBlocking().single();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        MonthExamActivity.start(list, "lesson-6903", "tea-2002", 5, new Date(now - 7200000), new Date(now + 3600000),
                "Ms. Brown", "course-3001", 1, "Level 2 Monthly Test", "Room 3");
        Intent started = Shadows.shadowOf(list).getNextStartedActivity();
        rooms.add(Robolectric.buildActivity(MonthExamActivity_.class, started).setup());
        MonthExamActivity room = rooms.get(rooms.size() - 1).get();
        Start.idleUntil(() -> room.studentAdapter != null, 10000);
        // the queue notice, which the student closes
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        return room;
    }

    @Test
    public void theQueueComesFromTheBackend() throws Exception {
        MonthExamActivity room = enterExam("13900000061");
        // Lucy has finished; Jack is being examined, Tom and Amy wait
        assertEquals(3, room.studentList.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < room.studentList.getChildCount(); i++) {
            names.add(((TextView) room.studentList.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(List.of("Jack", "Tom", "Amy"), names);
    }

    @Test
    public void theTeachersPenStrokesAreDrawnOnTheCourseware() throws Exception {
        MonthExamActivity room = enterExam("13900000062");
        String self = UserInfoManager.getInstance().getUserLid2();
        CommandExamin.MessageTeacherPenPoint.Builder stroke = CommandExamin.MessageTeacherPenPoint.newBuilder()
                .setStudentUid(self).setQuizLid("point-1").setDuration(300).setIndex(0);
        for (int i = 0; i <= 10; i++) {
            stroke.addPointList(CommandExamin.MessageTeacherPenPoint.PointItem.newBuilder()
                    .setX(0.2f + 0.06f * i).setY(0.5f).setAction(i == 0 ? 0 : i == 10 ? 1 : 2).setTime(30 * i));
        }
        teacher.examin(TeacherOptType.TeacherOptExamPenPoint, stroke.build().toByteString());
        Start.idleUntil(() -> room.drawPathLayout.getVisibility() == View.VISIBLE, 5000);
        Start.idleUntil(() -> false, 500);

        View pen = room.drawingView;
        Bitmap drawn = Bitmap.createBitmap(pen.getWidth(), pen.getHeight(), Bitmap.Config.ARGB_8888);
        pen.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(pen.getWidth() / 2, pen.getHeight() / 2));
        Start.screenshot(room, "target/month-exam-strokes.png");
    }

    @Test
    public void theTeachersPickIsAnnouncedAndLeavingBeforeTheStartAsksFirst() throws Exception {
        MonthExamActivity room = enterExam("13900000064");
        teacher.examin(TeacherOptType.TeacherOptSwitchUser, CommandExamin.MessageTeacherSwitch.newBuilder().setStudentUid("stu-1001").build().toByteString());
        Start.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals("老师点到了 Tom", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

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
        teacher.examin(TeacherOptType.TeacherOptExamStop, CommandExamin.MessageTeacherStop.newBuilder().setStudentUid(self).build().toByteString());
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lin_card) != null, 5000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.lin_card).getVisibility());
        Start.idleUntil(() -> false, 1500);
        Start.screenshot(room, "target/month-exam-finish.png");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(room.isFinishing());
    }
}
