/*
 * Tests ExamRoomActivity in playback mode, entered through LiveRoomTest.enterLesson with its
 * replay flag set. replay waits until the seek bar has a length and has moved. play advances the
 * main looper's clock one minute at a time, so playback progresses without real waiting. The tests
 * cover the quizzes on a member's timeline and the end dialog, playback when answer progress fails
 * to load, and a trial that stops once VipOffFragment fills the "fs" slot.
 */
package cn.jalvemex.view.classroom.testclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Replays of finished lessons: ExamRoomActivity opened for playback from the notice page. */
@RunWith(AppTestRunner.class)
public class ReplayTest {
    private final XlhService service = XlhApi.getInstance().getXlhService();
    @After
    public void leaveRooms() {
        // Reuses LiveRoomTest's teardown so that rooms opened through enterLesson are closed after
        // each test.
        new LiveRoomTest().leaveRooms();
    }

    private static ExamRoomActivity replay(String lessonLid, String coursewareLid) throws Exception {
        ExamRoomActivity activity = LiveRoomTest.enterLesson(lessonLid, coursewareLid, true);
        // playing: the position has moved
        Start.idleUntil(() -> activity.getSeekBar().getMax() > 0 && activity.getSeekBar().getProgress() > 0, 10000);
        return activity;
    }

    /** Lets the replay run for a while of the app's clock, a minute at a time. */
    private static void play(int minutes) throws InterruptedException {
        for (int minute = 0; minute < minutes; minute++) {
            // Moves the main looper's clock 60 seconds ahead, then idles 50 ms of real time so
            // that work posted from other threads can land.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            Start.idleUntil(() -> false, 50);
        }
    }

    private static Fragment slot(ExamRoomActivity room) {
        // The fragment under the "fs" tag is where the VIP-off page appears once free time is
        // over.
        return room.getSupportFragmentManager().findFragmentByTag("fs");
    }

    @Test
    public void aMembersReplayOfThreeSegmentsShowsItsQuizzesAndPlaysToTheEnd() throws Exception {
        String token = BuyVipTest.signIn("13900000081");
        LiveRoomTest.becomeMember(token);
        String lid = UserInfoManager.getInstance().getUserLid2();
        ExamRoomActivity room = replay("lesson-6006", "cw-7004");
        // Colors Part 1, 2 and 3: 22, 23 and 5 minutes
        assertEquals(3000, room.getSeekBar().getMax());

        // the choice quiz 402 comes at 15:00 of the first segment
        for (int minute = 0; minute < 20 && !(room.getQuizFragment() instanceof MultipleChoiceFragment); minute++) {
            // Plays at most 20 minutes, a minute at a time, and stops as soon as the quiz fragment
            // is a choice quiz.
            play(1);
        }
        BaseQuizFragment quiz = room.getQuizFragment();
        assertTrue(quiz instanceof MultipleChoiceFragment);
        // Choosing item B sends the answer; the backend then holds it under quiz 402 for this
        // user.
        quiz.getView().findViewById(R.id.mcf_item_b_layout).performClick();
        Start.idleUntil(() -> LiveQuizTest.answer(lid, "402") != null, 10000);
        assertEquals("B", LiveQuizTest.answer(lid, "402").get("answer").getAsString());

        play(40);
        // After 40 more minutes, past the 50 in total, progress sits at the maximum of 3000, which
        // is (22 + 23 + 5) × 60 seconds, and the class-over dialog is showing.
        assertEquals(3000, room.getSeekBar().getProgress());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClassOverDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplayWhoseAnswerProgressFailsToLoadPlaysFromTheStart() throws Exception {
        LiveRoomTest.becomeMember(BuyVipTest.signIn("13900000404"));
        // The next answer-progress request fails with 503; the replay still plays, and no
        // class-over dialog appears.
        Backend.start().failNext("v1/stuanswer/process", 503);
        ExamRoomActivity room = replay("lesson-6006", "cw-7004");
        assertTrue(room.getSeekBar().getProgress() > 0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ClassOverDialog);
    }

    @Test
    public void aTrialReplayWithoutQuizzesPlaysUntilTheFreeTimeEnds() throws Exception {
        String token = BuyVipTest.signIn("13900000082");
        service.openCourseListen(token, "course-3001").toBlocking().single();
        ExamRoomActivity room = replay("lesson-6201", "cw-7008");
        int start = room.getSeekBar().getProgress();
        play(5);
        // Five minutes move progress by at least 290 of the 300 seconds, allowing for time the
        // replay spends before it plays.
        assertTrue(room.getSeekBar().getProgress() >= start + 290);
        assertTrue(!(slot(room) instanceof VipOffFragment));

        play(6);
        // Six more minutes put the VIP-off page in the slot, so free time ends between minute 5
        // and minute 11.
        assertTrue(slot(room) instanceof VipOffFragment);
        int stopped = room.getSeekBar().getProgress();
        play(1);
        // One further minute leaves progress where it stopped.
        assertEquals(stopped, room.getSeekBar().getProgress());
    }
}
