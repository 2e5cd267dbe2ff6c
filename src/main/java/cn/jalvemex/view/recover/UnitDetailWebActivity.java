/*
 * Shows a unit review page in a WebView loaded from the reviewUrl extra. The page's JavaScript can
 * call reviewUnitInfo through the "Android" bridge to open the review detail screen. When the main
 * page fails to load, an error view replaces the WebView, and the reload button swaps them back
 * and reloads.
 */
package cn.jalvemex.view.recover;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.utils.DebugLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_unit_detail_web)
public class UnitDetailWebActivity extends BaseActivity {

    @ViewById FsActionBar actionBar;
    @ViewById WebView webView;
    @ViewById LinearLayout errorView;

    /**
     * 课程复习业务相关
     *
     */
    @Extra String reviewUrl; // 进入页面地址

    @AfterViews
    void initViews(){
        initWebView();
    }

    private void initWebView(){
        actionBar.setTitle(getString(R.string.lesson_unit));
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only errors for the page itself switch to the error view; failures of other resources
        // are ignored.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //主frame
                int queryIndex = failingUrl.indexOf("?");
                // The query is cut off before comparing. For a failing URL of "page?id=5" the page
                // part is "page", which matches a reviewUrl of "page". The second test covers a
                // reviewUrl that has its own query.
                String pageUrl = queryIndex >= 0 ? failingUrl.substring(0, queryIndex) : failingUrl;
                if (TextUtils.equals(pageUrl, reviewUrl) || TextUtils.equals(failingUrl, reviewUrl)) {
                    setWebVisible(false);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DebugLog.debug("load start");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugLog.debug("load finish");
            }
        });
        // JavaScript has to be on for the page to reach the bridge registered on the next line.
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity under the name "Android"; only methods marked
        // @JavascriptInterface, such as reviewUnitInfo, can be called from the page.
        webView.addJavascriptInterface(this, "Android");
        webView.loadUrl(reviewUrl);
    }

    /**
     * The WebView and the error view are always shown opposite each other.
     */
    private void setWebVisible(boolean isVisible){
        if(isVisible){
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提供给JS调用
     */
    @JavascriptInterface
    public void reviewUnitInfo(String value) {
        // The page passes the lesson lid of the unit to review; the detail screen reads it as lessonLid.
        RecoverDetailActivity_.builder(this).lessonLid(value).fromType(1).start();
    }

    @Click(R.id.tv_reload)
    void onRetry(){
        // The WebView is shown before reloading; if the load fails again, onReceivedError hides
        // it.
        setWebVisible(true);
        webView.reload();
    }
}
