/*
 * Opens the home screen with Robolectric for a student signed in through helper tests and checks
 * its tabs, dialogs, push routing, back handling, logout and forced offline. Every controller
 * built goes into opened so the @After method can tear down whatever is still alive and hang up
 * the socket client. Started screens are read from the application's queue; nextStartedOf skips
 * and consumes unrelated ones, and several tests drain the queue before an action so only the
 * intent it caused is left.
 */
package cn.jalvemex.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.MyJpushReceiver;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.socket.SocketClientTest;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;
import cn.jalvemex.ui.dialog.InNotificationDialog;
import cn.jalvemex.ui.dialog.ReferralInfoDialog;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.classgroup.ClassFragmentV2;
import cn.jalvemex.view.classroom.newclass.TeamClassroomActivity;
import cn.jalvemex.view.classroom.testclass.LiveRoomTest;
import cn.jalvemex.view.login.LoginActivity;
import cn.jalvemex.view.login.LoginActivity_;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;
import cn.jalvemex.view.profile.MoreActivity_;
import cn.jalvemex.view.profile.ProfileFragment;
import cn.jalvemex.view.recover.AllRecoverFragment;
import cn.jalvemex.view.topic.MyTopicCourseActivity_;

import cn.jpush.android.api.JPushInterface;

import com.tencent.ImServer;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen as the launcher opens it for a stored student: its tabs, push links, logout and forced offline. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    /**
     * Static so helpers can add to it, and cleared after each test, so during a test it holds only
     * that test's screens in the order they were built.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Screens a test already destroyed are skipped, since driving a destroyed controller
        // through pause and stop again would break the teardown.
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Clearing keeps index 0 pointing at the current test's first screen, which leavingALesson
        // relies on.
        opened.clear();
        // Home connects the presence socket, so it is hung up here to keep it from carrying into
        // the next test.
        SocketClientTest.hangUp();
    }

    private static IndexActivity openHome(Intent intent) throws Exception {
        // the tests share one process: a room an earlier test's student is in goes, as a fresh start of the app has none
        QCloudManager.getInstance().getAvSession().getSessionManager().stopContext(null);
        // setup runs the activity through create, start and resume before the controller is
        // recorded for teardown.
        ActivityController<IndexActivity_> home = Robolectric.buildActivity(IndexActivity_.class, intent).setup();
        opened.add(home);
        // The condition never holds, so this idles the full 1500 to let home's startup requests
        // and dialogs finish.
        Start.idleUntil(() -> false, 1500);
        return home.get();
    }

    private static Intent homeIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), IndexActivity_.class);
    }

    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen of a type started, past the others started before it. */
    private static Intent nextStartedOf(Class<?> type) {
        Intent started = nextStarted();
        // Matches by class name because started intents name their component, not a class object.
        while (started != null && !type.getName().equals(started.getComponent().getClassName())) {
            started = nextStarted();
        }
        // Fails the test when the queue runs out without a match.
        assertNotNull(started);
        return started;
    }

    /** Home as the launcher opens it, on one of its tabs: the tab's fragment, once its page is built. */
    public static Fragment openTab(List<ActivityController<?>> opened, int position) throws Exception {
        // Recorded in the caller's list, so the caller's own teardown closes it.
        ActivityController<IndexActivity_> home = Robolectric.buildActivity(IndexActivity_.class, homeIntent()).setup();
        opened.add(home);
        ((ViewPager) home.get().findViewById(R.id.container)).setCurrentItem(position, false);
        // the school's notice shows over home; the student closes it
        Start.idleUntil(() -> tab(home.get(), position).getView() != null
                && ShadowDialog.getLatestDialog() instanceof InNotificationDialog, 10000);
        // Checked again because the wait may end on its timeout with some other dialog on top,
        // which must not be clicked.
        if (ShadowDialog.getLatestDialog() instanceof InNotificationDialog) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        }
        return tab(home.get(), position);
    }

    private static Fragment tab(IndexActivity home, int position) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.container);
        // Reads the page's fragment from the adapter; the tests then read its view, so the adapter
        // must return the fragment that is on screen.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    @Test
    public void theFourTabsShowTheStudentsData() throws Exception {
        // Home opens on the lessons tab, and the profile below is expected to show this number's
        // name, Lucy.
        BuyVipTest.signIn("13800000002");
        IndexActivity home = openHome(homeIntent());
        assertTrue(home.findViewById(R.id.ia_class_tab).isSelected());
        assertTrue(tab(home, 0) instanceof LessonsFragment);
        Start.screenshot(home, "target/home-lessons.png");

        home.findViewById(R.id.ia_moreclass_tab).performClick();
        // Idles the full 1000 so the clicked tab's page is built before it is checked.
        Start.idleUntil(() -> false, 1000);
        assertTrue(home.findViewById(R.id.ia_moreclass_tab).isSelected());
        assertTrue(tab(home, 1) instanceof AllRecoverFragment);
        Start.screenshot(home, "target/home-replays.png");

        home.findViewById(R.id.ia_class_group_tab).performClick();
        Start.idleUntil(() -> false, 1000);
        assertTrue(tab(home, 2) instanceof ClassFragmentV2);
        Start.screenshot(home, "target/home-class-group.png");

        home.findViewById(R.id.ia_mine_tab).performClick();
        ProfileFragment profile = (ProfileFragment) tab(home, 3);
        // The name arrives from the server after the tab opens, so the test waits for the text
        // itself, up to 10000.
        Start.idleUntil(() -> "Lucy".equals(((TextView) profile.getView().findViewById(R.id.pa_name_textview)).getText().toString()), 10000);
        assertEquals("Lucy", ((TextView) profile.getView().findViewById(R.id.pa_name_textview)).getText().toString());
        Start.screenshot(home, "target/home-profile.png");
    }

    @Test
    public void theSchoolsNoticeShowsOnceAndAReferredMemberSeesTheAward() throws Exception {
        // The token is kept to make this same student a member later in the test.
        String token = BuyVipTest.signIn("13900000315");
        openHome(homeIntent());
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InNotificationDialog, 10000);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof InNotificationDialog);
        assertEquals("系统通知", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        notice.findViewById(R.id.btn_close).performClick();

        // a notice already shown does not come again; the award shows to a member who came by a referral
        LiveRoomTest.becomeMember(token);
        // The referral flag of 1 makes home show the award to a member.
        IndexActivity home = openHome(homeIntent().putExtra("is_referral", 1));
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ReferralInfoDialog, 10000);
        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(award instanceof ReferralInfoDialog);
        // Counting every dialog shown so far proves the second home did not show the notice again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof InNotificationDialog).count());
        assertEquals("邀请好友一起学英语", ((TextView) award.findViewById(R.id.tv_title)).getText().toString());
        Start.screenshot(home, "target/home-referral.png");
        award.findViewById(R.id.btn_go).performClick();
        // The award's button opens a web page; screens started earlier by home are skipped over.
        Intent page = nextStartedOf(WebViewActivity_.class);
        assertEquals("推荐有礼", page.getStringExtra(AbsWebViewActivity.TITLE));
    }

    @Test
    public void theProfileTabOpensItsScreensAndMyTopicsLeadsToTheReplays() throws Exception {
        BuyVipTest.signIn("13900000316");
        IndexActivity home = openHome(homeIntent());
        home.findViewById(R.id.ia_mine_tab).performClick();
        View profile = tab(home, 3).getView();
        profile.findViewById(R.id.lin_pay_for_class).performClick();
        // Buying classes is a plain start, while my topics below is started for a result.
        assertEquals(BuyClassActivity_.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.lin_already_buy_topic_course).performClick();
        Intent topics = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyTopicCourseActivity_.class.getName(), topics.getComponent().getClassName());
        // Returning RESULT_OK from my topics makes home switch to its replays tab.
        Shadows.shadowOf(home).receiveResult(topics, Activity.RESULT_OK, null);
        assertTrue(home.findViewById(R.id.ia_moreclass_tab).isSelected());

        // back once warns, back again within two seconds leaves the app
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        // Leaving with back also kills the app's process, not only the screen.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aPushToATopicOpensItsDetailThroughTheLauncher() throws Exception {
        BuyVipTest.signIn("13900000311");
        // The push's extra JSON names message type 3 and the topic's lid, which home later passes
        // on as topicLid.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg_type\":3,\"topic_course_lid\":\"topic-4001\"}");
        new MyJpushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        // The receiver does not open the topic itself; it starts the launcher.
        Intent launch = nextStarted();
        assertEquals(Start.launcherIntent().getComponent(), launch.getComponent());

        Start.open(launch, 0);
        Intent home = Start.awaitStarted();
        assertEquals(IndexActivity_.class.getName(), home.getComponent().getClassName());
        // Opening the forwarded intent lets home act on the push and start the topic's detail.
        openHome(home);
        Intent detail = nextStartedOf(SubjectClassDetailActivity_.class);
        assertEquals("topic-4001", detail.getStringExtra("topicLid"));
    }

    @Test
    public void aPushWithoutDataOrToTheAppInTheBackgroundBringsTheAppUp() throws Exception {
        BuyVipTest.signIn("13900000401");
        new MyJpushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, ""));
        // Even an empty extra brings up the launcher.
        assertEquals(Start.launcherIntent().getComponent(), nextStarted().getComponent());

        // home goes to the background: stopped, its task still there
        openHome(homeIntent());
        // The controller added last is the home just opened.
        ActivityController<?> home = opened.get(opened.size() - 1);
        // Stopped but not destroyed, so home's task still exists while the app is in the
        // background.
        home.pause().stop();
        // Drains what home started before the push, so only the receiver's intent is left to
        // check.
        while (nextStarted() != null) {
            // the screens home opened before it went to the background
        }
        new MyJpushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg_type\":0}"));
        Intent launch = nextStarted();
        assertNotNull(launch);
        assertEquals(Start.launcherIntent().getComponent(), launch.getComponent());
        // Destroyed here from its stopped state, so the teardown finds it destroyed and skips it.
        home.destroy();
    }

    @Test
    public void logoutAndAForcedOfflineReturnToLoginWithTheStudentCleared() throws Exception {
        BuyVipTest.signIn("13900000312");
        IndexActivity home = openHome(homeIntent());
        // The settings screen is built on top of home, and confirming its logout dialog must
        // finish home too.
        ActivityController<MoreActivity_> more = Robolectric.buildActivity(MoreActivity_.class).setup();
        opened.add(more);
        more.get().findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Start.idleUntil(home::isFinishing, 5000);
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(LoginActivity.isTokenEmpty());

        // the same student signs in on another device: this one is put offline
        BuyVipTest.signIn("13900000313");
        // The lid of the second sign-in is the identity that the other device below logs in as.
        String lid = UserInfoManager.getInstance().getUserLid2();
        IndexActivity again = openHome(homeIntent());
        // home signs the student into IM and connects the presence socket
        Start.idleUntil(() -> lid.equals(ReflectionHelpers.getField(TIMManager.getInstance(), "identifier"))
                && Backend.start().presence().lastPing(lid) > 0, 10000);
        assertEquals(lid, ReflectionHelpers.getField(TIMManager.getInstance(), "identifier"));
        assertTrue(Backend.start().presence().lastPing(lid) > 0);
        // A second TIMManager built through its constructor plays the other device, logging in as
        // the same identifier with a signature from the IM server.
        TIMManager otherDevice = ReflectionHelpers.callConstructor(TIMManager.class);
        TIMUser user = new TIMUser();
        user.setIdentifier(lid);
        // Both callbacks are empty: the result is judged by home finishing, not by this login's
        // outcome.
        otherDevice.login(0, user, ImServer.userSig(lid), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        Start.idleUntil(again::isFinishing, 5000);
        assertTrue(again.isFinishing());
        // Other screens home started are skipped; the test fails unless login was started.
        nextStartedOf(LoginActivity_.class);
        assertTrue(LoginActivity.isTokenEmpty());
    }

    @Test
    public void leavingALessonKeepsTheStudentSignedInAndHomeDoesNotReopenIt() throws Exception {
        // The live-room helper signs this student in for entering a lesson.
        LiveRoomTest.signIn("13900000314");
        IndexActivity home = openHome(homeIntent());
        // The extras name the lesson, courseware, course and teacher that the classroom screen
        // reads when it starts.
        Intent lesson = new Intent(RuntimeEnvironment.getApplication(), TeamClassroomActivity.class)
                .putExtra("lessonLid", "lesson-6003").putExtra("coursewareLid", "cw-7003").putExtra("courseLid", "course-3001")
                .putExtra("teacherLid", "tea-2001").putExtra("teacherName", "Ms. Green");
        ActivityController<TeamClassroomActivity> room = Robolectric.buildActivity(TeamClassroomActivity.class, lesson).setup();
        opened.add(room);
        // Back in the lesson finishes the room directly, with no warning step.
        room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.get().isFinishing());
        // Destroyed here so the teardown skips it.
        room.pause().stop().destroy();
        // Drains everything started so far, so the check after returning home sees only what home
        // starts then.
        while (nextStarted() != null) {
            // what home opened before the lesson
        }

        // Home is the first controller this test built, since the list is cleared after each test.
        ActivityController<?> homeController = opened.get(0);
        // Walks home back to the foreground as when the lesson closes over it.
        homeController.pause().stop().restart().start().resume();
        Start.idleUntil(() -> false, 1000);
        assertFalse(home.isFinishing());
        // An empty queue shows home started nothing on return, so the lesson was not reopened.
        assertNull(nextStarted());
        // Leaving the lesson keeps the token stored.
        assertFalse(LoginActivity.isTokenEmpty());
    }
}
