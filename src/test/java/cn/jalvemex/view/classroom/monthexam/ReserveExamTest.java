package cn.jalvemex.view.classroom.monthexam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.view.buy.BuyVipTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/** The exam booking page, opened with the booking URL the server gives (as My grade and dan's reserve button does). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReserveExamTest {

    @Test
    public void theOrderSuccessBridgeCallReloadsTheBookingPage() throws Exception {
        // Each test signs in with its own mobile, so the booking URL belongs to that student's
        // grade record.
        String token = BuyVipTest.signIn("13900000132");
        String url = XlhApi.getInstance().getXlhService()
                .getStudentLevelAndDuanInfo(token, UserInfoManager.getInstance().getUserLid2())
                .toBlocking().single().getData().getAppoint_url();
        Intent intent = ReserveExamActivity_.createIntentBuilder(RuntimeEnvironment.getApplication()).extra("url", url).get();
        Activity page = Start.open(intent, 300);
        WebView view = (WebView) page.findViewById(R.id.webView);
        ShadowWebView web = Shadows.shadowOf(view);
        // The page must load exactly the URL passed in the "url" extra, with nothing added.
        assertEquals(url, web.getLastLoadedUrl());
        Start.screenshot(page, "target/reserve-exam.png");

        // The page has moved on to the order form when the booking succeeds.
        view.loadUrl(url + "&step=order");
        // The object registered under "Android" is the activity itself, so orderSuccess runs on
        // the page's instance.
        final ReserveExamActivity bridge = (ReserveExamActivity) web.getJavascriptInterface("Android");
        // The page's script calls the bridge on WebView's own thread, not the main one.
        Thread script = new Thread(bridge::orderSuccess, "JavaBridge");
        script.start();
        script.join();
        // Waits up to 5 s, because the reload reaches the WebView only after the bridge thread has
        // returned.
        Start.idleUntil(() -> url.equals(web.getLastLoadedUrl()), 5000);
        assertEquals(url, web.getLastLoadedUrl());
    }
}
