/*
 * Checks the report list screens and the web pages their rows open, using the seeded records of
 * the student who signs in as 13800000001. openList starts DayTestReportListActivity_ with a type
 * extra: type 1 gives the day reports here and type 6 the level exam results. row reads a laid-out
 * RecyclerView row, and loaded reads the URL a page's WebView last loaded. Clicking a row only
 * records the started Intent, which the test then opens itself with Start.open.
 */
package cn.jalvemex.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.ui.XlhBaseShareDialog;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.classroom.monthexam.ReserveExamActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The report lists the profile tab's report rows open, and the report pages; the seeded student stu-1001 has
 *  two day reports, an exam report, a dan certificate and two weekly reports (stubs/data/classes.json). */
@RunWith(AppTestRunner.class)
public class ReportsTest {

    private static Activity openList(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayTestReportListActivity_.class);
        intent.putExtra("eng_name", "Tom");
        intent.putExtra("type", type);
        return Start.open(intent, 1500);
    }

    private static View row(Activity list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // serves only rows already on screen.
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String loaded(Activity page) {
        return Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aDayReportOpensItsOwnPageAndIsMarkedRead() throws Exception {
        BuyVipTest.signIn("13800000001");
        Activity list = openList(1);
        // Both seeded day reports are listed, with row 0 the newest.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("5月11日学习日报", ModifyProfileTest.text(list, R.id.tv_title));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_is_new).getVisibility());
        Start.screenshot(list, "target/report-list.png");

        newest.performClick();
        Intent started = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ReportWebActivity_.class.getName(), started.getComponent().getClassName());
        Activity page = Start.open(started, 300);
        assertEquals("http://share-site.example/report/day?lid=rep-9002", loaded(page));
        assertEquals("Tom的学习日报", ((android.widget.TextView) page.findViewById(R.id.fs_ab_title)).getText().toString());
        // Opening the report clears the new badge on the same row view the test clicked.
        assertEquals(View.GONE, newest.findViewById(R.id.tv_is_new).getVisibility());
    }

    @Test
    public void withoutLevelExamResultsTheListOffersTheBooking() throws Exception {
        BuyVipTest.signIn("13800000001");
        Activity list = openList(6);
        // Without level exam results, the list shows its error layout with a booking button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.lin_error).getVisibility());
        assertEquals("你还没有参加过级考", ModifyProfileTest.text(list, R.id.error_up_tv));
        assertEquals("预约考级", ModifyProfileTest.text(list, R.id.error_action_btn));
        list.findViewById(R.id.error_action_btn).performClick();
        Intent started = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ReserveExamActivity_.class.getName(), started.getComponent().getClassName());
        // The booking opens ReserveExamActivity_ with the level reservation page as its url extra.
        assertEquals("http://share-site.example/exam/reserve?type=level", started.getStringExtra("url"));
    }

    @Test
    public void aWeeklyReportOpensAndItsPagesLoadErrorShowsTheReload() throws Exception {
        BuyVipTest.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekReportListActivity_.class);
        intent.putExtra("eng_name", "Tom");
        Activity list = Start.open(intent, 1500);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("第 2 周学习周报", ModifyProfileTest.text(list, R.id.tv_title));
        // week 2 is unread and carries the "new" badge, week 1 was read
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_is_new).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_is_new).getVisibility());
        row(list, 0).performClick();
        Intent started = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(WeekReportWebActivity_.class.getName(), started.getComponent().getClassName());
        Activity page = Start.open(started, 300);
        assertEquals("http://share-site.example/report/week?user_lid=stu-1001&report_lid=wrep-9102", loaded(page));

        // The page's own address fails to load (as the WebView reports it, without its query).
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The URL passed lacks the query of the loaded address, yet the error layout must still
        // appear.
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://share-site.example/report/week");
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_error).getVisibility());
        page.findViewById(R.id.tv_reload).performClick();
        // Reload must bring the WebView back into view after the error.
        assertEquals(View.VISIBLE, web.getVisibility());

        // The page's share button calls the bridge on the WebView's own thread: first with nothing to share, then with
        // both share kinds.
        WeekReportWebActivity report = (WeekReportWebActivity) page;
        // An empty string must not throw on the bridge thread.
        assertNull(onBridgeThread(() -> report.transToApp("")));
        // A JSON array with a ShareAppMessage entry and a ShareTimeline entry. The share dialog
        // appears later, so the test waits for an XlhBaseShareDialog.
        assertNull(onBridgeThread(() -> report.transToApp("[{\"type\": \"ShareAppMessage\", \"title\": \"Tom's week\", "
                + "\"link\": \"http://share-site.example/report/week\"}, {\"type\": \"ShareTimeline\", \"title\": \"Tom's week\"}]")));
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof XlhBaseShareDialog, 2000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs a call on a thread of its own, as the WebView calls the page's bridge; answers what it threw, or null. */
    private static Throwable onBridgeThread(Runnable call) throws InterruptedException {
        // The one-element array lets the lambda hand back what was thrown, since a lambda cannot
        // assign a local variable. join ensures the write is visible before thrown[0] is read.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        thread.join();
        return thrown[0];
    }
}
