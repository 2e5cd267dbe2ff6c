/*
 * Shows a report page in a WebView, chosen by the type extra, with JavaScript enabled. setupPage
 * sets a title per type and installs a client that swaps in the error layout when the report URL
 * itself fails. It then loads either fullUrl or a URL built from url plus query parameters. Page
 * script can call transToApp through the "Android" bridge with a JSON list of share entries;
 * showShareButton then adds a share action that opens a dialog with an app-message and a timeline
 * share. The reload click shows the WebView again and reloads it.
 */
package cn.jalvemex.view.profile;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.model.bean.WebViewShareEntity;
import cn.jalvemex.model.bean.share.XlhBaseShareContent;
import cn.jalvemex.model.bean.share.XlhCircleShareContent;
import cn.jalvemex.model.bean.share.XlhWechatShareContent;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.XlhBaseShareDialog;
import cn.jalvemex.utils.DebugLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_report_web)
public class ReportWebActivity extends BaseActivity {

    @ViewById
    FsActionBar actionBar;
    @ViewById
    WebView webView;
    @ViewById
    LinearLayout errorLayout;
    /**
     * Selects both title and loading. Types 1 and 2 build a query from url when fullUrl is empty,
     * and 3 and 4 load url unchanged. Types 5 and 6 only get a title here, so they load only if
     * AppConfig.isFinishedStatus accepts them.
     */
    @Extra
    int type;
    @Extra
    String englishName;
    @Extra
    String url;
    /**
     * When non-empty it is loaded instead of the built URL for types 1 and 2 and for
     * finished-status types.
     */
    @Extra
    String fullUrl;
    @Extra
    long reportDateTime;
    @Extra
    String testReportLid;
    private final String timelineType = "ShareTimeline";
    private final String appMessageType = "ShareAppMessage";
    /**
     * Written by transToApp and read by showShareButton and showShareDialog; null or empty means
     * no share action is added.
     */
    List<WebViewShareEntity> shareEntities;

    @AfterViews
    void initView() {
        setupPage();
    }

    private void setupPage() {
        if (type == 5) {
            actionBar.setTitle("升段证书");
        } else if (type == 6) {
            actionBar.setTitle("升级证书");
        } else if (type == 1 || type == 2) {
            // The title is englishName, a joining character and a label picked by type, 1 versus
            // 2.
            String title = englishName + "的" + (type == 1 ? "学习日报" : "考试成绩");
            actionBar.setTitle(title);
        } else if (type == 3 || type == 4) {
            String title = type == 3 ? getString(R.string.before_class) : getString(R.string.class_plan);
            actionBar.setTitle(title);
        }
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Show the error view only when the report page itself failed to load
                int queryStart = failingUrl.indexOf("?");
                // Example: a failing "u?user_lid=7" is trimmed to "u", which equals url, so a
                // failure of the built query URL also counts as the report failing.
                String currentUrl = queryStart >= 0 ? failingUrl.substring(0, queryStart) : failingUrl;
                if (TextUtils.equals(currentUrl, url) || TextUtils.equals(failingUrl, url)
                        || TextUtils.equals(failingUrl, fullUrl)) {
                    setWebVisible(false);
                }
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
        // JavaScript and the bridge are set up before any loadUrl so the page can reach transToApp
        // under the name Android; only @JavascriptInterface methods are exposed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "Android");
        // The finished-status check comes first, so such a type loads only fullUrl and never falls
        // through to the per-type branches; with an empty fullUrl nothing loads.
        if (AppConfig.isFinishedStatus(type)) {
            if (!TextUtils.isEmpty(fullUrl)) {
                webView.loadUrl(fullUrl);
            }
        } else if (type == 1) {
            if (!TextUtils.isEmpty(fullUrl)) {
                webView.loadUrl(fullUrl);
            } else {
                // Example: url "u", user lid 42 and reportDateTime 1000 give
                // "u?user_lid=42&report_date_time=1000".
                webView.loadUrl(url + "?user_lid=" + getUserLid() + "&report_date_time=" + reportDateTime);
            }
            DebugLog.log(url + "?user_lid=" + getUserLid() + "&report_date_time=" + reportDateTime);
        } else if (type == 2) {
            if (!TextUtils.isEmpty(fullUrl)) {
                webView.loadUrl(fullUrl);
            } else {
                // Example: url "u", user lid 42 and testReportLid "t9" give
                // "u?user_lid=42&test_report_lid=t9".
                webView.loadUrl(url + "?user_lid=" + getUserLid() + "&test_report_lid=" + testReportLid);
            }
            DebugLog.log(url + "?user_lid=" + getUserLid() + "&test_report_lid=" + testReportLid);
        } else if (type == 3 || type == 4) {
            webView.loadUrl(url);
            DebugLog.log(url);
        }
    }

    @JavascriptInterface
    public void transToApp(String entityStr) {
        shareEntities = new ArrayList<>();
        shareEntities = new Gson().fromJson(entityStr, new TypeToken<List<WebViewShareEntity>>() {
        }.getType());
        showShareButton();
    }

    @UiThread
    void showShareButton() {
        if (shareEntities != null && shareEntities.size() > 0) {
            actionBar.setRightText("分享");
            actionBar.setRightButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog();
                }
            });
        }
    }

    /**
     * Keeps the last entry of each share type found. If one type is missing, the other fills both
     * slots; if neither is present, nothing is shown. For example, a single timeline entry T
     * yields T for both contents. The link always comes from the app-message entry through the
     * shared base content.
     */
    private void showShareDialog() {
        WebViewShareEntity shareAppMessage = null;
        WebViewShareEntity shareTimeLine = null;
        if (shareEntities != null && shareEntities.size() > 0) {
            for (WebViewShareEntity shareEntity : shareEntities) {
                if (TextUtils.equals(shareEntity.getType(), appMessageType)) {
                    shareAppMessage = shareEntity;
                } else if (TextUtils.equals(shareEntity.getType(), timelineType)) {
                    shareTimeLine = shareEntity;
                }
            }
            if (shareAppMessage == null && shareTimeLine == null) {
                return;
            }
            if (shareAppMessage == null) {
                shareAppMessage = shareTimeLine;
            }
            if (shareTimeLine == null) {
                shareTimeLine = shareAppMessage;
            }
            XlhBaseShareContent xlhShareContent = new XlhBaseShareContent(this);
            xlhShareContent.setLinkedUrl(shareAppMessage.getLink());
            XlhWechatShareContent wxContent = new XlhWechatShareContent(xlhShareContent);
            wxContent.setImageUrl(shareAppMessage.getImgUrl());
            wxContent.setTitle(shareAppMessage.getTitle());
            wxContent.setContent(shareAppMessage.getDesc());
            XlhCircleShareContent wxCircleContent = new XlhCircleShareContent(xlhShareContent);
            wxCircleContent.setImageUrl(shareTimeLine.getImgUrl());
            wxCircleContent.setTitle(shareTimeLine.getTitle());
            wxCircleContent.setContent(shareTimeLine.getDesc());
            List<XlhBaseShareContent> list = new ArrayList<>();
            list.add(wxContent);
            list.add(wxCircleContent);
            XlhBaseShareDialog dialog = new XlhBaseShareDialog(this, list);
            dialog.show();
        }
    }

    private void setWebVisible(boolean isShow) {
        // The error layout and the WebView are always opposite, so exactly one of them is visible
        // after each call.
        errorLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        webView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.tv_reload)
    void onReloadClick() {
        // The WebView is shown before reloading; a matching failure during the reload switches
        // back to the error layout.
        setWebVisible(true);
        webView.reload();
    }


    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }
}
