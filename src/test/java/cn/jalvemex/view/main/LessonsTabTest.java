/*
 * Drives the lessons tab in Robolectric. Each test signs a student in by mobile number and sets up
 * purchases through XlhService and the Backend records. It then opens the tab with
 * HomeTest.openTab and waits on views until the expected content fragment settles. The content is
 * either a SingleLessonFragment card or a UserLessonFragment list; clicks on it are checked
 * through the Intent that awaitStarted returns. Every controller a test builds joins the static
 * list opened, which closeScreens tears down after each test.
 */
package cn.jalvemex.view.main;

import static cn.jalvemex.Start.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.model.bean.userlesson.UserLessonEntity;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.checkutils.CheckCameraActivity;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity_;
import cn.jalvemex.view.classroom.testclass.LiveRoomTest;
import cn.jalvemex.view.profile.ReportWebActivity_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The lessons tab, LessonsFragment in a support FragmentActivity as the home screen holds it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LessonsTabTest {
    /** The screens a test opened; the IM stand-in outlives the test, so a room left open would still hear it. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs after every test, whether it passed or failed. Pause, stop and destroy follow the
     * lifecycle order, and clearing the static list keeps screens from carrying into the next
     * test.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Index 0 selects the lessons tab of the home screen. opened is passed along so the home
     * screen goes into the list that closeScreens tears down. The cast fails if index 0 ever holds
     * another fragment.
     */
    private static LessonsFragment openTab() throws Exception {
        return (LessonsFragment) HomeTest.openTab(opened, 0);
    }

    /** What the tab's content frame shows: the list or the single card. */
    private static Fragment content(LessonsFragment tab) {
        // Null until the tab has placed a content fragment, which is why callers test instanceof
        // before casting.
        return tab.getChildFragmentManager().findFragmentByTag("fragmentLessons");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Buys a topic course with Alipay, paid as the payment provider would report it. */
    private static void buyTopic(String token, String commodityLid) {
        // The three calls follow the payment order. alipay creates the order and gives its number,
        // markPaid records it paid on the Backend, and checkAliPayResult has the server confirm
        // it. Each toBlocking().single() makes the RxJava call synchronous, so the purchase is
        // complete when the method returns.
        XlhService service = XlhApi.getInstance().getXlhService();
        String order = service.alipay(token, commodityLid, false, null, null, null).toBlocking().single().getData().getOrderNo();
        Backend.start().markPaid(order);
        service.checkAliPayResult(token, order).toBlocking().single();
    }

    @Test
    public void aStudentWithOneLessonSeesItsCardAndAtItsTimeEntersTheLiveRoom() throws Exception {
        String token = LiveRoomTest.signIn("13900000151");
        // The tab opens before anything is bought, so its first load finds no lessons and shows
        // the no_class text inside serverErrorLayout.
        LessonsFragment tab = openTab();
        Start.idleUntil(() -> tab.serverErrorLayout.getVisibility() == View.VISIBLE, 10000);
        assertEquals(tab.getString(R.string.no_class), text(tab.statusInfo));

        // Picture Books, whose second lesson is on now; the buy screen's broadcast reloads the tab
        buyTopic(token, "com-5102");
        // The purchase skipped the buy screen, so the test sends that screen's success action
        // itself.
        LocalBroadcastManager.getInstance(tab.getActivity()).sendBroadcast(new Intent("cn.jalvemex.buy_lesson_success"));
        // The wait covers the enabled enter button as well as the fragment type, so the assertions
        // below never read a card that is still being bound.
        Start.idleUntil(() -> content(tab) instanceof SingleLessonFragment
                && ((SingleLessonFragment) content(tab)).enterButton.isEnabled(), 10000);
        SingleLessonFragment card = (SingleLessonFragment) content(tab);
        // The error layout that carried no_class before the purchase must be hidden once a lesson
        // exists.
        assertEquals(View.GONE, tab.serverErrorLayout.getVisibility());
        assertEquals("Brown Bear, Brown Bear", text(card.courseName));
        assertEquals(tab.getString(R.string.into_class), text(card.enterButton));
        Start.screenshot(tab.getActivity(), "target/lessons-single-card.png");

        // Robolectric only records a started activity. The test therefore builds the room itself
        // from the same intent that awaitStarted returns.
        card.enterButton.performClick();
        Intent started = awaitStarted();
        assertEquals(ExamRoomActivity_.class.getName(), started.getComponent().getClassName());
        ActivityController<ExamRoomActivity_> room = Robolectric.buildActivity(ExamRoomActivity_.class, started).setup();
        // Registered at once, so closeScreens destroys the room even if an assertion below fails.
        opened.add(room);
        // imLoadingView is not reachable from the test, so it is read by reflection; its turning
        // GONE marks the room as loaded.
        View loading = ReflectionHelpers.getField(room.get(), "imLoadingView");
        Start.idleUntil(() -> loading.getVisibility() == View.GONE, 10000);
        assertEquals(View.GONE, loading.getVisibility());
        // After loading, the room must still be running rather than closing itself.
        assertFalse(room.get().isFinishing());
    }

    @Test
    public void aLessonBeforeItsEntryWindowOpensThePreviewInsteadOfTheRoom() throws Exception {
        // Here the course is bought before the tab opens, so the first load already includes it
        // and no broadcast is needed.
        String token = BuyVipTest.signIn("13900000152");
        // Phonics: its lesson still to come is in four days
        buyTopic(token, "com-5101");
        LessonsFragment tab = openTab();
        // A visible countdown layout marks the early case, in which the enter button reads
        // before_class.
        Start.idleUntil(() -> content(tab) instanceof SingleLessonFragment
                && ((SingleLessonFragment) content(tab)).countdownLayout.getVisibility() == View.VISIBLE, 10000);
        SingleLessonFragment card = (SingleLessonFragment) content(tab);
        assertEquals("Blending Sounds", text(card.courseName));
        assertEquals(tab.getString(R.string.before_class), text(card.enterButton));
        Start.screenshot(tab.getActivity(), "target/lessons-single-card-early.png");

        // Clicking before the window opens leads to ReportWebActivity_ with the preview page of
        // courseware cw-7007, not to the room.
        card.enterButton.performClick();
        Intent started = awaitStarted();
        assertEquals(ReportWebActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("http://rc.kidsclass.example/fs/preview/cw-7007.html", started.getStringExtra("url"));
    }

    @Test
    public void inTheListOfACourseStudentTheBookedExamOpensTheDeviceCheckAndARefusedReplayTheUpsell() throws Exception {
        // Amy, of Level 2, books the monthly exam on now (late bookings join its queue) and pays; not a member
        String token = BuyVipTest.signIn("13800000004");
        XlhService service = XlhApi.getInstance().getXlhService();
        // These are the same steps as buyTopic, except that the last argument names lesson-6903,
        // so this order books that exam lesson.
        String order = service.alipay(token, "com-5201", false, null, null, "lesson-6903").toBlocking().single().getData().getOrderNo();
        Backend.start().markPaid(order);
        service.checkAliPayResult(token, order).toBlocking().single();
        LessonsFragment tab = openTab();
        // Waits until the adapter has put at least one row on screen.
        Start.idleUntil(() -> content(tab) instanceof UserLessonFragment
                && ((UserLessonFragment) content(tab)).recyclerView.getChildCount() > 0, 10000);
        UserLessonFragment list = (UserLessonFragment) content(tab);
        // The condition is never true, so only the 2000 ms bound ends this wait, letting pending
        // work run before the screenshot.
        Start.idleUntil(() -> false, 2000);
        Start.screenshot(tab.getActivity(), "target/lessons-list.png");

        // the exam's countdown follows the server clock, second by second
        View exam = card(list, "lesson-6903", 1);
        String shown = text(exam.findViewById(R.id.tv_time));
        // Waits up to 3000 ms for the text to change. A countdown ticking each second changes
        // within that bound; a stopped one fails the assertFalse below.
        Start.idleUntil(() -> !text(exam.findViewById(R.id.tv_time)).equals(shown), 3000);
        assertTrue(text(exam.findViewById(R.id.tv_time)).startsWith("距离直播结束还有"));
        assertFalse(text(exam.findViewById(R.id.tv_time)).equals(shown));
        // a see-through screen over home (WeChat's pay answer) only pauses it; back on home the countdown goes on
        opened.get(opened.size() - 1).pause().resume();
        String resumed = text(exam.findViewById(R.id.tv_time));
        Start.idleUntil(() -> !text(exam.findViewById(R.id.tv_time)).equals(resumed), 3000);
        assertFalse(text(exam.findViewById(R.id.tv_time)).equals(resumed));
        // Entering the booked exam goes to CheckCameraActivity first, not straight into the room.
        exam.findViewById(R.id.tv_enter_class).performClick();
        Intent check = awaitStarted();
        assertEquals(CheckCameraActivity.class.getName(), check.getComponent().getClassName());

        // Module type 4 of lesson-6006 is the replay row. For this student, who is not a member,
        // its enter button raises the upsell dialog instead of starting a screen.
        card(list, "lesson-6006", 4).findViewById(R.id.tv_enter_class).performClick();
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertEquals("开通会员", text(upsell.findViewById(R.id.tv_title)));
        Start.screenshot(tab.getActivity(), "target/lessons-upsell.png");
        upsell.findViewById(R.id.tv_button).performClick();
        assertEquals(BuyClassActivity_.class.getName(), awaitStarted().getComponent().getClassName());
    }

    /** The list's row of a lesson (of a module type), scrolled into view. */
    private static View card(UserLessonFragment list, String lessonLid, int moduleType) throws InterruptedException {
        // The loop keeps the last index whose lesson id and module type both match, so among
        // duplicates the last one wins.
        List<UserLessonEntity> items = list.adapter.getData();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (lessonLid.equals(items.get(i).getLesson_lid()) && items.get(i).getModule_type() == moduleType) {
                position = i;
            }
        }
        // Position -1 means no row matched; the message names the missing lesson.
        assertTrue(lessonLid + " listed", position >= 0);
        list.recyclerView.scrollToPosition(position);
        // Gives the RecyclerView 300 ms to lay out the scrolled-to row.
        // findViewHolderForAdapterPosition returns null for a row not laid out, and reading
        // itemView would then throw a NullPointerException.
        Start.idleUntil(() -> false, 300);
        RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    @Test
    public void theLessonDetailCountsDownFromServerTimeOffersShareAndOpensThePreview() throws Exception {
        String token = BuyVipTest.signIn("13900000154");
        buyTopic(token, "com-5101");
        // as the Phonics course page opens its lesson to come
        long now = System.currentTimeMillis();
        Intent intent = LessonDetailActivity_.createIntentBuilder(RuntimeEnvironment.getApplication())
                .isBuy(true).teacherLid("tea-2002").teacherName("Mr. Brown").startTime(new Date(now + 4 * 86_400_000L))
                .endTime(new Date(now + 4 * 86_400_000L + 45 * 60_000L)).lessonLid("lesson-6102").lessonCoursewareLid("cw-7007")
                .topicId("topic-4001").lessonName("Blending Sounds").lessonType(1).get();
        ActivityController<LessonDetailActivity_> controller = Robolectric.buildActivity(LessonDetailActivity_.class, intent).setup();
        opened.add(controller);
        LessonDetailActivity detail = controller.get();
        // Waits for both the countdown layout and a non-empty tv_right, the share action clicked
        // below, before anything is asserted.
        Start.idleUntil(() -> detail.countTimeLayout.getVisibility() == View.VISIBLE && text(detail.findViewById(R.id.tv_right)).length() > 0, 10000);
        assertTrue(text(detail.statusView).startsWith(detail.getString(R.string.next_class)));
        assertEquals(detail.getString(R.string.before_class), text(detail.enterButton));
        Start.screenshot(detail, "target/lesson-detail.png");

        detail.findViewById(R.id.tv_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Picks the lin_weixin_firend_share item of the share dialog, then dismisses the dialog
        // before moving on to the enter button.
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_weixin_firend_share).performClick();
        ShadowDialog.getLatestDialog().dismiss();

        // Four days before the start, entering leads to the preview page of cw-7007, the same way
        // the early card in the tab does.
        detail.enterButton.performClick();
        Intent started = awaitStarted();
        assertEquals(ReportWebActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("http://rc.kidsclass.example/fs/preview/cw-7007.html", started.getStringExtra("url"));
    }

    @Test
    public void aServerErrorShowsTheRetryLinkAndRetryReloadsTheList() throws Exception {
        BuyVipTest.signIn("13900000153");
        // Only the next v1/home/page/list request answers 503, so the tab's first load fails and
        // the retry below goes through.
        Backend.start().failNext("v1/home/page/list", 503);
        LessonsFragment tab = openTab();
        Start.idleUntil(() -> tab.serverErrorLayout.getVisibility() == View.VISIBLE, 10000);
        assertEquals(tab.getString(R.string.error_title), text(tab.statusTitle));
        // errorClickView, the retry link, is shown only in the error state. Its turning GONE after
        // the click is what the wait below watches.
        assertEquals(View.VISIBLE, tab.errorClickView.getVisibility());
        Start.screenshot(tab.getActivity(), "target/lessons-server-error.png");

        tab.errorClickView.performClick();
        Start.idleUntil(() -> tab.errorClickView.getVisibility() == View.GONE, 10000);
        // A successful reload with no lessons reuses the status layout, now with no_class.
        assertEquals(tab.getString(R.string.no_class), text(tab.statusInfo));

        // the banner the server sends a student who is not a member: its button opens the buy screen
        assertEquals(View.VISIBLE, tab.userStatusLayout.getVisibility());
        assertEquals("开通会员，开始学习", text(tab.titleView));
        // The banner's first button leads to BuyClassActivity_.
        tab.buttonsLayout.getChildAt(0).performClick();
        assertEquals(BuyClassActivity_.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
