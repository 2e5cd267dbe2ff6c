/*
 * Tests the replays tab as the home screen holds it, with native graphics and a fixed 360x640dp
 * screen so that screenshots are repeatable. openTab passes opened to HomeTest.openTab. Screens
 * that the tests build themselves are added to opened as well, and closeScreens winds them all
 * down after each test. page finds a category's fragment among the tab's child fragments; it
 * returns null until the pager has created that page, so tests poll it inside Start.idleUntil.
 * TopicCoursesTest reuses openTab, page and closeScreens, and its own cleanup calls closeScreens
 * for that reason.
 */
package cn.jalvemex.view.recover;

import static cn.jalvemex.Start.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.model.net.response.UnitListRespMsg;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.main.LessonDetailActivity_;
import cn.jalvemex.view.main.subject.SubjectClassFragment;

import java.util.ArrayList;
import java.util.List;

import cn.jalvemex.view.main.HomeTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The replays tab, AllRecoverFragment in a support FragmentActivity as the home screen holds it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecoverTabTest {
    /**
     * The list is static and shared by every test here and by TopicCoursesTest, so it must be
     * emptied after each test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // Pause, stop and destroy run the lifecycle backwards from a set-up screen.
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    public static AllRecoverFragment openTab() throws Exception {
        // Index 1 is the replays tab; the cast requires HomeTest.openTab to put an
        // AllRecoverFragment there.
        return (AllRecoverFragment) HomeTest.openTab(opened, 1);
    }

    /** The page of a category that the tab's pager holds. */
    static RecoverFragment page(AllRecoverFragment tab, int categoryCode) {
        // The pager's pages are child fragments of the tab, so only pages that have already been
        // created are found.
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof RecoverFragment && ((RecoverFragment) fragment).categoryCode == categoryCode) {
                return (RecoverFragment) fragment;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theTabListsTheCategoriesAndACategorysUnitsPageByPageAndAUnitLeadsToItsReplay() throws Exception {
        // Lily, of Level 2: her course's English lessons have twelve units
        BuyVipTest.signIn("13800000002");
        AllRecoverFragment tab = openTab();
        // The test waits for three category tabs and for the first page of category 1 to hold
        // data.
        Start.idleUntil(() -> tab.tabIndicator != null && tab.tabIndicator.getChildCount() == 3 && page(tab, 1) != null
                && page(tab, 1).loadMoreWrapper.getData().size() > 0, 10000);
        assertEquals("英语课", text(tab.tabIndicator.getChildAt(0)));
        assertEquals("自然拼读", text(tab.tabIndicator.getChildAt(1)));
        assertEquals("专题课", text(tab.tabIndicator.getChildAt(2)));
        RecoverFragment english = page(tab, 1);
        // Of the twelve units, the first page brings 10.
        assertEquals(10, english.loadMoreWrapper.getData().size());
        // Three header views come before the units, so adapter position 3 holds data index 0.
        assertEquals(3, english.headerAndFooterWrapper.getHeadersCount());
        assertEquals("本周学习单元：My Body 我的身体", text(((View) ReflectionHelpers.getField(english, "currentUnitView")).findViewById(R.id.unit_title)));
        // The condition never holds, so the full 1000 passes and images settle before the
        // screenshot.
        Start.idleUntil(() -> false, 1000);
        Start.screenshot(tab.getActivity(), "target/recover-tab.png");

        // the header of the recent live lesson (her course's lesson on now) opens its lesson detail
        english.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lesson = awaitStarted();
        assertEquals(LessonDetailActivity_.class.getName(), lesson.getComponent().getClassName());
        assertEquals("lesson-6001", lesson.getStringExtra("lessonLid"));

        // scrolled to its end, the list asks for the second page, the last
        english.recyclerView.scrollToPosition(english.loadMoreWrapper.getItemCount() - 1);
        Start.idleUntil(() -> english.loadMoreWrapper.getData().size() == 12, 10000);
        assertEquals(12, english.loadMoreWrapper.getData().size());
        assertEquals(2, english.pageIndex);
        assertEquals(3 + 12, english.loadMoreWrapper.getItemCount());

        // the topic course category is the topic course list
        tab.viewPager.setCurrentItem(2);
        Start.idleUntil(() -> false, 500);
        assertTrue(tab.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SubjectClassFragment));

        // a unit opens its review page
        tab.viewPager.setCurrentItem(0);
        // The row is scrolled into view first because findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        english.recyclerView.scrollToPosition(3);
        Start.idleUntil(() -> false, 300);
        english.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent review = awaitStarted();
        assertEquals(UnitDetailWebActivity_.class.getName(), review.getComponent().getClassName());
        // The row at position 3 is unit 0 of the data, so its review URL is the one the intent
        // should carry.
        UnitListRespMsg.UnitItem first = (UnitListRespMsg.UnitItem) english.loadMoreWrapper.getData().get(0);
        assertEquals(first.getReviewUnitInfoUrl(), review.getStringExtra("reviewUrl"));
        // setup() takes the web screen through creation to a resumed state, and adding its
        // controller to opened gets it closed after the test.
        ActivityController<UnitDetailWebActivity_> web = Robolectric.buildActivity(UnitDetailWebActivity_.class, review).setup();
        opened.add(web);
        assertEquals(first.getReviewUnitInfoUrl(), Shadows.shadowOf(web.get().webView).getLastLoadedUrl());

        // the page's script hands over the lesson to review: its replay detail opens
        web.get().reviewUnitInfo("lesson-6006");
        Intent detailIntent = awaitStarted();
        assertEquals(RecoverDetailActivity_.class.getName(), detailIntent.getComponent().getClassName());
        ActivityController<RecoverDetailActivity_> controller = Robolectric.buildActivity(RecoverDetailActivity_.class, detailIntent).setup();
        opened.add(controller);
        RecoverDetailActivity detail = controller.get();
        // The title fills in only after the lesson request returns, so its length serves as the
        // ready signal.
        Start.idleUntil(() -> text(detail.lessonTitle).length() > 0, 10000);
        assertEquals("lesson-6006", detail.lessonId);
        assertEquals(View.VISIBLE, detail.lessonLayout.getVisibility());
        Start.screenshot(detail, "target/recover-detail.png");

        // enrolling asks the backend first; Lily is no member, so it offers membership instead of the replay
        detail.findViewById(R.id.ma_enter_button).performClick();
        // The dialog appears only after the backend has answered the enrol check, so the test
        // polls for a showing dialog.
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertEquals("开通会员", text(upsell.findViewById(R.id.tv_title)));
        upsell.dismiss();
    }

    @Test
    public void aNetworkErrorInAUnitListStopsTheRefreshSpinner() throws Exception {
        BuyVipTest.signIn("13800000002");
        AllRecoverFragment tab = openTab();
        Start.idleUntil(() -> page(tab, 1) != null && page(tab, 1).loadMoreWrapper.getData().size() > 0
                && !page(tab, 1).refreshLayout.isRefreshing(), 10000);
        RecoverFragment english = page(tab, 1);

        // pulled to refresh (the layout shows its spinner and calls its listener) while the server fails
        Backend.start().failNext("v3/video/review/unit/list", 503);
        english.refreshLayout.setRefreshing(true);
        ((CustomSwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(english.refreshLayout, "mListener")).onRefresh();
        Start.idleUntil(() -> !english.refreshLayout.isRefreshing(), 10000);
        assertFalse(english.refreshLayout.isRefreshing());
        // The failed refresh keeps the 10 units that were already loaded.
        assertEquals(10, english.loadMoreWrapper.getData().size());

        // the second page fails once; at the list's end again, it is asked for again
        Backend.start().failNext("v3/video/review/unit/list", 503);
        // This scroll asks for page 2, and the 503 set above makes that request fail.
        english.recyclerView.scrollToPosition(english.loadMoreWrapper.getItemCount() - 1);
        Start.idleUntil(() -> false, 1000);
        // Ten upward steps of 200 with short idles move the list's end out of view. Scrolling back
        // to the end then triggers a second request for page 2, which succeeds.
        for (int step = 0; step < 10; step++) {
            english.recyclerView.scrollBy(0, -200);
            Start.idleUntil(() -> false, 50);
        }
        english.recyclerView.scrollToPosition(english.loadMoreWrapper.getItemCount() - 1);
        Start.idleUntil(() -> english.loadMoreWrapper.getData().size() == 12, 10000);
        assertEquals(12, english.loadMoreWrapper.getData().size());
    }

    @Test
    public void aServerErrorShowsTheRetryLinkAndRetryLoadsTheCategories() throws Exception {
        BuyVipTest.signIn("13900000201");
        // The first categories request fails, so the tab shows its server error layout instead of
        // the pager.
        Backend.start().failNext("v1/video/category/list", 503);
        AllRecoverFragment tab = openTab();
        Start.idleUntil(() -> tab.serverErrorLayout.getVisibility() == View.VISIBLE, 10000);
        // The error title comes from the error_title string resource.
        assertEquals(tab.getString(R.string.error_title), text(tab.statusTitle));
        Start.screenshot(tab.getActivity(), "target/recover-tab-error.png");

        tab.retryView.performClick();
        // The retry counts as done once the pager is visible and holds three category tabs.
        Start.idleUntil(() -> tab.viewPager.getVisibility() == View.VISIBLE && tab.tabIndicator.getChildCount() == 3, 10000);
        assertEquals(View.GONE, tab.serverErrorLayout.getVisibility());
        assertEquals(3, tab.tabIndicator.getChildCount());
    }
}
