/*
 * Drives the student side of a live lesson: signing in, optionally buying membership, opening the
 * lesson's notice page and following its button into the room, then reacting to the commands the
 * Teacher sends. The static helpers signIn, becomeMember, enterLesson and joined are shared with
 * LiveQuizTest. Every room entered is appended to the static rooms list so leaveRooms can destroy
 * it after each test. Results are checked against backend records and through the app's own
 * service API.
 */
package cn.jalvemex.view.classroom.testclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.qcloud.im.ImManager;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.classroom.StarListFragment;
import cn.jalvemex.view.classroom.VipOffFragment;
import cn.jalvemex.view.classroom.VoteFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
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

/** The live lesson room, entered from the notice page as the lesson list opens it; the teacher is another client. */
@RunWith(AppTestRunner.class)
public class LiveRoomTest {
    private final XlhService service = XlhApi.getInstance().getXlhService();
    /**
     * The same lesson and teacher lids as in enterLesson's defaults, so the commands reach the
     * room under test.
     */
    private final Teacher teacher = new Teacher("lesson-6001", "tea-2001");

    /** The rooms a test entered; the IM stand-in outlives the test, so a room left open would still hear the teacher. */
    private static final List<ActivityController<ExamRoomActivity_>> rooms = new ArrayList<>();

    @After
    public void leaveRooms() {
        // Runs the lifecycle down in order. Clearing the list keeps the next test from destroying
        // these rooms a second time.
        for (ActivityController<ExamRoomActivity_> room : rooms) {
            room.pause().stop().destroy();
        }
        rooms.clear();
    }

    /** Opens the notice page of a lesson of My Family and enters the room from it. */
    static ExamRoomActivity enterLesson(String lessonLid) throws Exception {
        // Enters live, not as a replay, using the default courseware.
        return enterLesson(lessonLid, "cw-7001", false);
    }

    /** Opens the notice page of a lesson, live or as a replay, and enters the room from it. */
    static ExamRoomActivity enterLesson(String lessonLid, String coursewareLid, boolean playback) throws Exception {
        Intent notice = NoticeActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .withCourseLid("course-3001").withLessonLid(lessonLid).withTeacherLid("tea-2001")
                .withCoursewareLid(coursewareLid).withLessonType(1).withCoursewareName("Unit 1 My Family")
                .withTeacherName("Ms. Smith").withFromType(1).withPlayBack(playback).get();
        // Clicking the notice page's button is what starts the room activity; the loop below
        // collects the intent it started.
        Start.open(notice, 300).findViewById(R.id.to_do_button).performClick();
        Intent room = null;
        // Polls in steps of about 100 ms for up to 10 s. If nothing was started in that time, room
        // stays null.
        for (long end = System.currentTimeMillis() + 10000; room == null && System.currentTimeMillis() < end; ) {
            Start.idleUntil(() -> false, 100);
            room = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Builds the room from that intent and runs it through setup, then records it for teardown
        // and returns it.
        rooms.add(Robolectric.buildActivity(ExamRoomActivity_.class, room).setup());
        return rooms.get(rooms.size() - 1).get();
    }

    /** Buys a VIP period with Alipay, paid as the payment provider would report it. */
    public static void becomeMember(String token) {
        XlhService service = XlhApi.getInstance().getXlhService();
        // Creates an order, marks it paid on the backend, then asks for the payment result.
        // Marking it paid must come before that check.
        String order = service.periodAlipay(token, "com-5001").toBlocking().single().getData().getOrderNo();
        Backend.start().markPaid(order);
        service.checkPeriodAlipayResult(token, order).toBlocking().single();
    }

    /** Signs in, then logs into IM and starts the AV context, as the home screen (MainPresenter) does after login. */
    public static String signIn(String mobile) throws InterruptedException {
        String token = BuyVipTest.signIn(mobile);
        String lid = UserInfoManager.getInstance().getUserLid2();
        // the tests share one process: the AV context of the student before goes, as a fresh start of the app has none,
        // and so does the camera preview it left in the window of the app before
        QCloudManager.getInstance().getAvSession().getSessionManager().stopContext(null);
        org.robolectric.util.ReflectionHelpers.setField(QCloudManager.getInstance().getAvSession(), "previewSurfaceView", null);
        // Collects the value the chain emits: IM login, then the AV SDK start with the user's
        // signature. A non-empty list means both steps finished.
        List<Integer> loggedIn = new ArrayList<>();
        ImManager.loginIm(lid, token)
                .flatMap(code -> ImManager.startAvSdk(lid, UserInfoManager.getInstance().getUserSig2()))
                .subscribe(loggedIn::add);
        Start.idleUntil(() -> !loggedIn.isEmpty(), 10000);
        return token;
    }

    /** The room is joined once the IM group answered without an error. */
    static boolean joined(ExamRoomActivity room) {
        // The loading view must be gone and the error layout not visible.
        return room.imLoadingView.getVisibility() == View.GONE && room.imErrorLayout.getVisibility() != View.VISIBLE;
    }

    private static Fragment slot(ExamRoomActivity room) {
        // The "fs" tag names the slot where the vote, star list and VIP-off fragments are swapped
        // in.
        return room.getSupportFragmentManager().findFragmentByTag("fs");
    }

    @Test
    public void aPrivilegedStudentFollowsTheTeacherFromVoteToClassOver() throws Exception {
        String token = signIn("13900000031");
        becomeMember(token);
        String lid = UserInfoManager.getInstance().getUserLid2();

        ExamRoomActivity room = enterLesson("lesson-6001");
        Start.idleUntil(() -> joined(room), 10000);
        assertTrue(joined(room));
        // For a member, the free-trial banner stays hidden.
        assertEquals(View.GONE, room.freeVipLayout.getVisibility());

        teacher.startVote("103", 30, 4);
        Start.idleUntil(() -> slot(room) instanceof VoteFragment, 5000);
        slot(room).getView().findViewById(R.id.tv_b).performClick();
        // answered requires the record to contain "B", matching the option clicked just before.
        Start.idleUntil(() -> answered(lid, "103"), 5000);
        assertTrue(answered(lid, "103"));

        teacher.giveStars("Tom", 2);
        Start.idleUntil(() -> false, 500);
        assertEquals(View.VISIBLE, room.starListView.getVisibility());

        // Credits are read before the red packet so the gain can be checked as exactly 50.
        int credits = service.getUserPoint(token, lid).toBlocking().single().getData().getCard_credits();
        teacher.redPacket("redpack-6001", 3);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_get) != null, 5000);
        // Clicking the get button in the packet's dialog claims it; the second credit read then
        // must be the first plus 50.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_get).performClick();
        Start.idleUntil(() -> false, 1000);
        assertEquals(credits + 50, service.getUserPoint(token, lid).toBlocking().single().getData().getCard_credits());

        teacher.classOver();
        Start.idleUntil(() -> false, 500);
        // Class over brings up a dialog and shows the status container.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, room.statusContainer.getVisibility());
    }

    @Test
    public void aStarListLeftBeforeItsFirstPageArrivesLeavesTheRoomQuietly() throws Exception {
        becomeMember(signIn("13900000421"));
        ExamRoomActivity room = enterLesson("lesson-6001");
        Start.idleUntil(() -> joined(room), 10000);
        // The click puts the star list into the slot, and idling the main looper lets that
        // transaction finish before the assertion.
        room.starCollectView.performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(slot(room) instanceof StarListFragment);
        // the page is on its way while the student leaves the room
        for (long end = System.currentTimeMillis() + 5000; Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        // Removed from the list so leaveRooms does not tear it down a second time.
        ActivityController<ExamRoomActivity_> left = rooms.remove(rooms.size() - 1);
        left.pause().stop().destroy();
        Start.idleUntil(() -> false, 500);
        assertTrue(left.get().isDestroyed());
    }

    private static boolean answered(String studentLid, String quizId) {
        // Same substring matching as LiveQuizTest.answer, but it only reports whether a record
        // also contains the quoted choice "B".
        for (JsonElement answer : JsonParser.parseString(Backend.start().records("quiz_answers")).getAsJsonArray()) {
            String record = answer.toString();
            if (record.contains(studentLid) && record.contains("\"" + quizId + "\"") && record.contains("\"B\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTrialStudentsFreeTimeEndsOnTheVipOffPageAndTheTeacherIsNoLongerHeard() throws Exception {
        String token = signIn("13900000032");
        // Opens the course for listening instead of buying membership, so the room runs on a trial
        // with the free-time banner showing.
        service.openCourseListen(token, "course-3001").toBlocking().single();
        ExamRoomActivity room = enterLesson("lesson-6001");
        Start.idleUntil(() -> joined(room), 10000);
        assertEquals(View.VISIBLE, room.freeVipLayout.getVisibility());

        // Just over ten minutes of main-looper time ends the free period and puts the VIP-off page
        // in the slot.
        ShadowLooper.idleMainLooper(601, TimeUnit.SECONDS);
        Start.idleUntil(() -> slot(room) instanceof VipOffFragment, 5000);
        assertTrue(room.vipOffActive);

        teacher.startVote("103", 30, 4);
        Start.idleUntil(() -> false, 500);
        // A vote started after the free time ended must not replace the VIP-off page.
        assertTrue(slot(room) instanceof VipOffFragment);
    }

    @Test
    public void aLessonTheServerRefusesShowsItsMessage() throws Exception {
        // Signs in without IM login or membership, since the server refuses this lesson before any
        // joining happens.
        BuyVipTest.signIn("13900000033");
        ExamRoomActivity room = enterLesson("lesson-6003");
        Start.idleUntil(() -> room.videoErrorLayout.getVisibility() == View.VISIBLE, 5000);
        // The error text must show exactly the message the server sent for this lesson.
        assertEquals("还没到上课时间", ((TextView) room.errorUpText).getText().toString());
    }
}
