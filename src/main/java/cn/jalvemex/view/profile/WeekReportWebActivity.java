/*
 * Shows one weekly report in a WebView. The page URL is built from the report URL extra plus the
 * user and report ids, JavaScript is enabled, and this activity is exposed to the page as
 * "Android". The page can call transToApp with a JSON list of share entries, which becomes a share
 * dialog on the main thread when both a ShareAppMessage and a ShareTimeline entry are present. A
 * load error on the report page swaps the WebView for an error layout whose reload button brings
 * it back.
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
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

@EActivity(R.layout.activity_report_web)
public class WeekReportWebActivity extends BaseActivity {

    @ViewById
    FsActionBar actionBar;

    @ViewById
    WebView webView;
    @ViewById
    LinearLayout errorLayout;

    @Extra
    String reportInfoUrl;

    @Extra
    String  reportLid;

    @Extra
    String engName;

    @AfterViews
    void initViews(){
        setupWebView();
    }

    private void setupWebView() {
        // The title is the English name followed by a fixed suffix.
        actionBar.setTitle(engName+"的学习周报");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView.setWebViewClient(new WebViewClient(){

            // Overrides the older callback signature that receives the failing URL as a string.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The query string is cut off before the failing URL is compared, so only errors
                // on the report page itself show the error layout.
                int queryStart = failingUrl.indexOf("?");
                if(TextUtils.equals(queryStart >= 0 ? failingUrl.substring(0, queryStart) : failingUrl,reportInfoUrl)){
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
        // JavaScript must be on for the page to reach the interface registered on the next line.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "Android");

        // Example: report URL U, user lid 7 and report lid 3 load U?user_lid=7&report_lid=3. The
        // error check above compares the part before the "?" with U.
        webView.loadUrl(reportInfoUrl+"?user_lid="+getUserLid()+ "&report_lid=" + reportLid);
        DebugLog.log(reportInfoUrl+"?user_lid="+getUserLid()+ "&report_lid=" + reportLid);
    }

    /**
     * Parses the page's JSON array into share entries with Gson. A JSON null yields a null list,
     * and then nothing is shown.
     */
    @JavascriptInterface
    public void transToApp(String data){
        List<WebViewShareEntity> shareList = new ArrayList<>();
        Gson gson = new Gson();
        shareList = gson.fromJson(data, new TypeToken<List<WebViewShareEntity>>() {}.getType());
        if (shareList != null) {
            // A final copy is needed so the anonymous Action0 can capture the list.
            final List<WebViewShareEntity> entities = shareList;
            // The page calls in on the WebView's own thread; the dialog is shown on the main thread.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    showShareDialog(entities);
                }
            });
        }
    }

    /**
     * Takes the last ShareAppMessage entry as the chat share and the last ShareTimeline entry as
     * the timeline share. If either is missing, no dialog is shown.
     */
    private void showShareDialog(List<WebViewShareEntity> shareList) {
        WebViewShareEntity shareCircleFriend = null;
        WebViewShareEntity shareWebChatFriend = null;

        for(WebViewShareEntity webViewShareEntity:shareList){
            if(TextUtils.equals(webViewShareEntity.getType(), "ShareAppMessage")){
                shareWebChatFriend = webViewShareEntity;
            }else if(TextUtils.equals(webViewShareEntity.getType(), "ShareTimeline")){
                shareCircleFriend = webViewShareEntity;
            }
        }
        if (shareWebChatFriend == null || shareCircleFriend == null) {
            return;
        }

        // Both share contents wrap this one base content, so the chat entry's link is used for
        // both.
        XlhBaseShareContent xlhBaseShareContent = new XlhBaseShareContent(this);
        //添加分享链接
        xlhBaseShareContent.setLinkedUrl(shareWebChatFriend.getLink());

        XlhWechatShareContent xlhWechatShareContent = new XlhWechatShareContent(xlhBaseShareContent);
        xlhWechatShareContent.setImageUrl(shareWebChatFriend.getImgUrl());
        xlhWechatShareContent.setTitle(shareWebChatFriend.getTitle());
        xlhWechatShareContent.setContent(shareWebChatFriend.getDesc());
        XlhCircleShareContent xlhCircleShareContent = new XlhCircleShareContent(xlhBaseShareContent);
        xlhCircleShareContent.setImageUrl(shareCircleFriend.getImgUrl());
        xlhCircleShareContent.setTitle(shareCircleFriend.getTitle());
        xlhCircleShareContent.setContent(shareCircleFriend.getDesc());
        // The dialog receives the chat content first and the timeline content second.
        List<XlhBaseShareContent> xlhShareContents = new ArrayList<>();
        xlhShareContents.add(xlhWechatShareContent);
        xlhShareContents.add(xlhCircleShareContent);
        XlhBaseShareDialog xlhBaseShareDialog = new XlhBaseShareDialog(this, xlhShareContents);
        xlhBaseShareDialog.show();
    }

    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * Exactly one of the WebView and the error layout is visible after each call.
     */
    private void setWebVisible(boolean isVisible){
        if(isVisible){
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }else{
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the WebView before reloading, so a successful reload is visible. A new error hides
     * it again through onReceivedError.
     */
    @Click(R.id.tv_reload)
    void reloadPage(){
        setWebVisible(true);
        webView.reload();
    }



}
