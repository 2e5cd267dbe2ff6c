/*
 * Hosts a commodity web page whose URL and action-bar title come from extras. JavaScript is
 * enabled and this activity is exposed to the page as the object "Android", so page script can
 * call commdityBuy. That call jumps to the confirm-purchase screen with the chosen commodity id
 * and channel name. Load errors swap the web view for an error layout, and the reload button swaps
 * it back and reloads.
 */
package cn.jalvemex.view.buy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.utils.DebugLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web_commdity)
public class CommdityWebActivity extends BaseActivity {

    @ViewById
    FsActionBar actionBar;
    @ViewById
    WebView webView;
    @Extra
    String url;
    @Extra
    String title;
    @ViewById
    LinearLayout errorLayout;


    @AfterViews
    void init() {
        actionBar.setTitle(title);
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugLog.log("load error---");
                // The error layout stays visible until the user taps reload.
                setContentVisible(false);

                AppLogger.log("[CommdityWebActivity] -- webview load error , errorcode : " + errorCode + " failgingUrl : " + failingUrl + " description : " + description);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DebugLog.log("load start");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugLog.log("load finish");
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // From API 17 on, only methods marked @JavascriptInterface, here commdityBuy, are
        // reachable from the page.
        webView.addJavascriptInterface(this, "Android");
        webView.loadUrl(url);
    }

    /**
     * Invoked from page script, which the WebView calls off the UI thread. The page's first
     * argument becomes the channel name extra and the second the commodity id. This screen then
     * finishes, so back from the confirm screen skips it.
     */
    @JavascriptInterface
    public void commdityBuy(String title, String lid) {
        Intent intent = new Intent();
        intent.setClass(this, ConfirmBuyClassActivity_.class);
        intent.putExtra("intent_commodity_lid", lid);
        intent.putExtra("intent_channel_name", title);
        startActivity(intent);
        finish();
    }

    @Click(R.id.tv_reload)
    void onReloadClicked() {
        // The web view is made visible before reloading so a successful retry shows; another error
        // hides it again.
        setContentVisible(true);
        webView.reload();
    }

    private void setContentVisible(boolean isSuccess) {
        if (isSuccess) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
