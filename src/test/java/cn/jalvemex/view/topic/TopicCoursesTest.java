/*
 * Follows topic courses through the replays tab's topic list, a course's detail page, the
 * bought-courses page and the upsell from an unbought replay, each against what the test backend
 * records. order creates a payment order through the API, and pay marks it paid in the backend and
 * then has the server check it. This lets a test set the buy state before or during the flow it
 * checks. Screens built with open have their controllers kept in opened and wound down after each
 * test, together with those that the replays tab opened. row scrolls to a position before reading
 * its view holder.
 */
package cn.jalvemex.view.topic;

import static cn.jalvemex.Start.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.buy.ConfirmBuyClassActivity;
import cn.jalvemex.view.buy.ConfirmBuyClassActivity_;
import cn.jalvemex.view.buy.PayResultWebActivity_;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivity_;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity_;
import cn.jalvemex.view.main.subject.SubjectClassAdapter;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;
import cn.jalvemex.view.recover.AllRecoverFragment;
import cn.jalvemex.view.recover.RecoverDetailActivity_;
import cn.jalvemex.view.recover.RecoverTabTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Topic courses: the list in the replays tab, a course's detail with its buy state and schedule, my bought courses. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopicCoursesTest {
    /**
     * Holds the controller of every screen built through open, so that closeScreens can destroy
     * each one after its test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
        // openTab keeps its controllers in RecoverTabTest's static list. closeScreens there is an
        // instance method, hence the throwaway instance, and it also empties that list.
        RecoverTabTest tabs = new RecoverTabTest();
        tabs.closeScreens();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the screen before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** An Alipay order for a topic course; paid only when the test marks it paid, as the payment provider would report. */
    private static String order(String token, String commodityLid) {
        // The order is created but stays unpaid until pay is called with its number; the false and
        // nulls are passed as shown.
        return XlhApi.getInstance().getXlhService().alipay(token, commodityLid, false, null, null, null).toBlocking().single().getData().getOrderNo();
    }

    private static void pay(String token, String order) {
        // The backend record is marked paid first, so the check that follows asks the server about
        // an order that is already paid.
        Backend.start().markPaid(order);
        XlhApi.getInstance().getXlhService().checkAliPayResult(token, order).toBlocking().single();
    }

    /** The row of a list at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        // Layout happens while idling, so the test polls up to 3000 until the holder exists and
        // then reads it.
        Start.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theTopicListShowsTheBannerAndTheCoursesWithTheBuyStateTheBackendGives() throws Exception {
        String token = BuyVipTest.signIn("13900000202");
        // Paying for com-5102 before the tab opens makes the picture-books row, position 2, show
        // as bought.
        pay(token, order(token, "com-5102"));
        AllRecoverFragment tab = RecoverTabTest.openTab();
        // The full 1500 passes so the tab can load its categories before one is selected by code.
        Start.idleUntil(() -> false, 1500);
        tab.selectCategory(200);
        // A one-element array lets the lambda store the fragment it finds, since captured locals
        // must be effectively final.
        Fragment[] page = new Fragment[1];
        Start.idleUntil(() -> {
            for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                if (fragment instanceof cn.jalvemex.view.main.subject.SubjectClassFragment) {
                    page[0] = fragment;
                }
            }
            // Three items are expected: the banner header at 0 and two courses.
            return page[0] != null && ((RecyclerView) page[0].getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3;
        }, 10000);
        RecyclerView list = (RecyclerView) page[0].getView().findViewById(R.id.recycler_view);
        SubjectClassAdapter adapter = (SubjectClassAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        Start.idleUntil(() -> false, 1500);
        Start.screenshot(tab.getActivity(), "target/topic-list.png");

        // the banner holds the advertisements on now
        SubjectClassAdapter.LoopHeaderHolder header = (SubjectClassAdapter.LoopHeaderHolder) list.findViewHolderForAdapterPosition(0);
        // At least two advertisements are running, so the banner has at least two pages.
        assertTrue(header.loopPager.getAdapter().getCount() >= 2);

        // Phonics is not bought, Picture Books is
        assertEquals("topic-4001", adapter.getTopicLidAt(1));
        assertEquals("自然拼读专题课", text(row(list, 1).findViewById(R.id.name)));
        // The row of a course that is not bought shows some price; the test only requires that it
        // is not the bought label.
        assertNotEquals("已购买", text(row(list, 1).findViewById(R.id.vip_price)));
        assertEquals("英文绘本阅读专题课", text(row(list, 2).findViewById(R.id.name)));
        assertEquals("已购买", text(row(list, 2).findViewById(R.id.vip_price)));

        row(list, 1).performClick();
        Intent detail = awaitStarted();
        assertEquals(SubjectClassDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("topic-4001", detail.getStringExtra("topicLid"));
    }

    @Test
    public void aTopicsDetailFollowsItsPaidOrderAndAPastLessonOpensItsReplay() throws Exception {
        String token = BuyVipTest.signIn("13900000203");
        Intent intent = SubjectClassDetailActivity_.intentBuilder(RuntimeEnvironment.getApplication()).topicLid("topic-4001").get();
        SubjectClassDetailActivity_ detail = open(SubjectClassDetailActivity_.class, intent);
        TextView buyButton = (TextView) detail.findViewById(R.id.buy_button);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // The buy button and the schedule load separately, so both are waited for.
        Start.idleUntil(() -> buyButton.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0, 10000);
        assertEquals(detail.getString(R.string.quiz_buy_now), text(buyButton));
        assertEquals(View.GONE, detail.findViewById(R.id.loading_pbar).getVisibility());
        Start.idleUntil(() -> false, 1500);
        Start.screenshot(detail, "target/topic-detail.png");

        buyButton.performClick();
        // Only the started intent is checked; the confirm screen is not opened.
        assertEquals(ConfirmBuyActivity_.class.getName(), awaitStarted().getComponent().getClassName());

        // the order is paid; the buy screen's broadcast reloads the detail silently
        pay(token, order(token, "com-5101"));
        // This is the action the buy screen broadcasts on success, and receiving it makes the
        // detail reload.
        LocalBroadcastManager.getInstance(detail).sendBroadcast(new Intent("cn.jalvemex.buy_lesson_success"));
        Start.idleUntil(() -> text(buyButton).equals(detail.getString(R.string.subject_bought)), 10000);
        assertEquals(detail.getString(R.string.subject_bought), text(buyButton));
        // Once bought, the button shows subject_bought and is disabled.
        assertFalse(buyButton.isEnabled());

        // the header plays the course's intro video
        row(list, 0).performClick();
        Intent video = awaitStarted();
        assertEquals(TopicVideoActivity_.class.getName(), video.getComponent().getClassName());
        assertEquals("http://rc.kidsclass.example/fs/video/topic-4001-intro.mp4", video.getStringExtra("videoUrl"));
        // The video screen must not finish as soon as it is set up.
        assertFalse(open(TopicVideoActivity_.class, video).isFinishing());

        // the schedule: its past lesson, with its video, opens the replay detail
        int position = -1;
        // The scan stops at the first row that has a lesson name and a visible play button;
        // position stays -1 if there is none.
        for (int i = 0; i < list.getAdapter().getItemCount() && position < 0; i++) {
            View row = row(list, i);
            TextView name = (TextView) row.findViewById(R.id.lesson_name);
            if (name != null && row.findViewById(R.id.play_video_button).getVisibility() == View.VISIBLE) {
                position = i;
            }
        }
        // The result must be above 0, since position 0 is the header and not a lesson.
        assertTrue(position > 0);
        row(list, position).performClick();
        Intent replay = awaitStarted();
        assertEquals(RecoverDetailActivity_.class.getName(), replay.getComponent().getClassName());
        assertEquals("lesson-6101", replay.getStringExtra("lessonLid"));

        // bought, the lesson's replay opens
        RecoverDetailActivity_ replayDetail = open(RecoverDetailActivity_.class, replay);
        Start.idleUntil(() -> text(replayDetail.findViewById(R.id.tv_subject_lesson_title)).length() > 0, 10000);
        replayDetail.findViewById(R.id.ma_enter_button).performClick();
        // With the course bought, the enter button starts the exam room and no upsell appears.
        assertEquals(ExamRoomActivity_.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void myTopicsStayEmptyUntilAnOrderIsPaid() throws Exception {
        String token = BuyVipTest.signIn("13900000204");
        // The order is created here but paid only later, so the first screen sees no bought
        // courses.
        String order = order(token, "com-5102");
        Intent intent = MyTopicCourseActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get();
        MyTopicCourseActivity mine = open(MyTopicCourseActivity_.class, intent);
        Start.idleUntil(() -> mine.emptyLayout.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, mine.emptyLayout.getVisibility());
        Start.screenshot(mine, "target/my-topics-empty.png");
        // its button asks the home screen for the course list
        mine.findViewById(R.id.choose_button).performClick();
        // The choose button ends the screen with RESULT_OK for whoever started it.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(mine).getResultCode());
        assertTrue(mine.isFinishing());

        pay(token, order);
        // The same intent builds a new screen after payment, and its list now holds the one bought
        // course.
        MyTopicCourseActivity bought = open(MyTopicCourseActivity_.class, intent);
        Start.idleUntil(() -> bought.adapter.getItemCount() == 1, 10000);
        assertEquals(View.GONE, bought.emptyLayout.getVisibility());
        View row = row(bought.recyclerView, 0);
        assertEquals("英文绘本阅读专题课", text(row.findViewById(R.id.name)));
        Start.idleUntil(() -> false, 1000);
        Start.screenshot(bought, "target/my-topics.png");
        row.performClick();
        Intent detail = awaitStarted();
        assertEquals(SubjectClassDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // Clicking the bought course opens its detail with topic-4002.
        assertEquals("topic-4002", detail.getStringExtra("topicLid"));
    }

    @Test
    public void aTopicLessonNotBoughtOffersItsCourseAtItsPriceAndOpensOnceThatOrderIsPaid() throws Exception {
        BuyVipTest.signIn("13900000205");
        // This lesson belongs to a course that this account has not bought.
        Intent intent = RecoverDetailActivity_.builder(RuntimeEnvironment.getApplication()).lessonLid("lesson-6201").get();
        RecoverDetailActivity_ replay = open(RecoverDetailActivity_.class, intent);
        Start.idleUntil(() -> text(replay.findViewById(R.id.tv_subject_lesson_title)).length() > 0, 10000);
        replay.findViewById(R.id.ma_enter_button).performClick();
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertEquals("购买专题课", text(upsell.findViewById(R.id.tv_title)));
        assertEquals("立即购买", text(upsell.findViewById(R.id.tv_button)));
        upsell.findViewById(R.id.tv_button).performClick();

        // what it buys, at its price
        ConfirmBuyClassActivity confirm = open(ConfirmBuyClassActivity_.class, awaitStarted());
        Start.idleUntil(() -> text(confirm.findViewById(R.id.tv_name)).length() > 0, 10000);
        assertEquals("英文绘本阅读专题课", text(confirm.findViewById(R.id.tv_name)));
        // The price shows the currency sign and one decimal place.
        assertEquals("￥299.0", text(confirm.findViewById(R.id.tv_cost)));
        Start.screenshot(confirm, "target/topic-upsell-buy.png");
        confirm.findViewById(R.id.button_pay).performClick();
        // The order number appears on the private payPresenter only after the pay request returns,
        // so it is polled by reflection.
        Object presenter = ReflectionHelpers.getField(confirm, "payPresenter");
        Start.idleUntil(() -> ReflectionHelpers.getField(presenter, "alipayOrderNo") != null, 10000);
        String order = ReflectionHelpers.getField(presenter, "alipayOrderNo");

        // Alipay's answer for the paid order reaches the payer, which checks it with the server
        Backend.start().markPaid(order);
        BuyVipTest.alipayAnswersPaid(confirm, order);
        // A confirmed payment starts the pay result page.
        assertEquals(PayResultWebActivity_.class.getName(), awaitStarted().getComponent().getClassName());

        // The replay screen opened earlier now starts the exam room on the same button.
        replay.findViewById(R.id.ma_enter_button).performClick();
        assertEquals(ExamRoomActivity_.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
