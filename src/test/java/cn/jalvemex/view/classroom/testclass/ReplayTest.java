package cn.jalvemex.view.classroom.testclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.ui.dialog.ClassOverDialog;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.classroom.BaseQuizFragment;
import cn.jalvemex.view.classroom.MultipleChoiceFragment;
import cn.jalvemex.view.classroom.VipOffFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Replays of finished lessons: ExamRoomActivity opened for playback from the notice page. */
@RunWith(AppTestRunner.class)
public class ReplayTest {
    private final XlhService service = XlhApi.getInstance().getXlhService();
    private ActivityController<ExamRoomActivity_> room;

    @After
    public void leave() {
        if (room != null) {
            room.pause().stop().destroy();
        }
    }

    private ExamRoomActivity replay(String lessonLid, String coursewareLid) throws Exception {
        Intent notice = NoticeActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .withCourseLid("course-3001").withLessonLid(lessonLid).withTeacherLid("tea-2001")
                .withCoursewareLid(coursewareLid).withLessonType(1).withCoursewareName("Replay")
                .withTeacherName("Ms. Smith").withFromType(1).withPlayBack(true).get();
        Start.open(notice, 300).findViewById(R.id.to_do_button).performClick();
        Intent started = null;
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
            Start.idleUntil(() -> false, 100);
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        room = Robolectric.buildActivity(ExamRoomActivity_.class, started).setup();
        ExamRoomActivity activity = room.get();
        // playing: the position has moved
        Start.idleUntil(() -> activity.getSeekBar().getMax() > 0 && activity.getSeekBar().getProgress() > 0, 10000);
        return activity;
    }

    /** Lets the replay run for a while of the app's clock, a minute at a time. */
    private static void play(int minutes) throws InterruptedException {
        for (int minute = 0; minute < minutes; minute++) {
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            Start.idleUntil(() -> false, 50);
        }
    }

    private static Fragment slot(ExamRoomActivity room) {
        return room.getSupportFragmentManager().findFragmentByTag("fs");
    }

    private static boolean answered(String studentLid, String quizId, String answer) {
        for (JsonElement record : JsonParser.parseString(Backend.start().records("quiz_answers")).getAsJsonArray()) {
            String text = record.toString();
            if (text.contains(studentLid) && text.contains("\"quiz_id\":\"" + quizId + "\"") && text.contains("\"answer\":\"" + answer + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aMembersReplayOfThreeSegmentsShowsItsQuizzesAndPlaysToTheEnd() throws Exception {
        String token = BuyVipTest.signIn("13900000081");
        String order = service.periodAlipay(token, "com-5001").toBlocking().single().getData().getOrderNo();
        Backend.start().markPaid(order);
        service.checkPeriodAlipayResult(token, order).toBlocking().single();
        String lid = UserInfoManager.getInstance().getUserLid2();
        ExamRoomActivity room = replay("lesson-6006", "cw-7004");
        // Colors Part 1, 2 and 3: 22, 23 and 5 minutes
        assertEquals(3000, room.getSeekBar().getMax());

        // the choice quiz 402 comes at 15:00 of the first segment
        for (int minute = 0; minute < 20 && !(room.getQuizFragment() instanceof MultipleChoiceFragment); minute++) {
            play(1);
        }
        BaseQuizFragment quiz = room.getQuizFragment();
        assertTrue(quiz instanceof MultipleChoiceFragment);
        quiz.getView().findViewById(R.id.mcf_item_b_layout).performClick();
        Start.idleUntil(() -> answered(lid, "402", "B"), 10000);
        assertTrue(answered(lid, "402", "B"));

        play(40);
        assertEquals(3000, room.getSeekBar().getProgress());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClassOverDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTrialReplayWithoutQuizzesPlaysUntilTheFreeTimeEnds() throws Exception {
        String token = BuyVipTest.signIn("13900000082");
        service.openCourseListen(token, "course-3001").toBlocking().single();
        ExamRoomActivity room = replay("lesson-6201", "cw-7008");
        int start = room.getSeekBar().getProgress();
        play(5);
        assertTrue(room.getSeekBar().getProgress() >= start + 290);
        assertTrue(!(slot(room) instanceof VipOffFragment));

        play(6);
        assertTrue(slot(room) instanceof VipOffFragment);
        int stopped = room.getSeekBar().getProgress();
        play(1);
        assertEquals(stopped, room.getSeekBar().getProgress());
    }
}
