/*
 * Shows a web page whose address arrives as an intent extra and lets that page call back into the
 * activity through a JavaScript bridge named "Android". The page can set the action bar title,
 * hand over a JSON list of share entries that becomes a two-option share dialog, or open the
 * discount card screen. Bridge calls that change the UI are rescheduled onto the main thread with
 * an RxAndroid worker.
 */
package cn.jalvemex.view.profile;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.WebViewShareEntity;
import cn.jalvemex.model.bean.share.XlhBaseShareContent;
import cn.jalvemex.model.bean.share.XlhCircleShareContent;
import cn.jalvemex.model.bean.share.XlhWechatShareContent;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.XlhBaseShareDialog;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.view.buy.DiscountCardActivity_;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

@EActivity(R.layout.activity_web_introduce)
public class IntroduceWebActivity extends BaseActivity {
    @ViewById
    WebView webView;
    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;

    /**
     * Read once from the launching intent and passed unchanged to loadUrl in setupViews.
     */
    @Extra
    String url;

    @AfterViews
    void init() {
        setupViews();
    }

    private void setupViews() {
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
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
        // Script and the bridge are set up before loadUrl so the first page load can already reach
        // them; each public @JavascriptInterface method here becomes callable from the page as
        // Android.methodName.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "Android");
        webView.loadUrl(url);
    }

    /**
     * Called from page script off the main thread; a null or empty title is ignored and the
     * current title stays.
     */
    @JavascriptInterface
    public void transmitTitle(final String title) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (actionBar != null && !TextUtils.isEmpty(title))
                actionBar.setTitle(title);
            }
        });
    }

    /**
     * 处理分享
     * @param data 分享信息的 JSON 列表
     */
    @JavascriptInterface
    public void transToApp(String data) {
        List<WebViewShareEntity> shareList = new ArrayList<>();
        Gson gson = new Gson();
        // The JSON must be an array of share entries; if Gson yields null, no dialog is scheduled.
        shareList = gson.fromJson(data, new TypeToken<List<WebViewShareEntity>>() {}.getType());
        if (shareList != null) {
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
     * 处理查看奖励
     */
    @JavascriptInterface
    public void lookAward() {
        // Opens the discount card screen in a mode where a card cannot be chosen.
        DiscountCardActivity_.intentBuilder(this).setCouldChoose(false).start();
    }

    /**
     * 微信分享
     * @param shareList 分享信息
     */
    private void showShareDialog(List<WebViewShareEntity> shareList) {
        WebViewShareEntity wechatShare = null;
        WebViewShareEntity circleShare = null;
        // Entries of any other type are skipped; if a type appears twice, the later entry wins.
        for (WebViewShareEntity entity : shareList) {
            if (TextUtils.equals(entity.getType(), "ShareAppMessage")) { //微信好友
                wechatShare = entity;
            } else if (TextUtils.equals(entity.getType(), "ShareTimeline")) { //朋友圈
                circleShare = entity;
            }
        }
        // Both the friend entry and the timeline entry are required, so a list holding only one of
        // them shows nothing.
        if (wechatShare == null || circleShare == null) {
            return;
        }
        // Both share contents wrap this one base, which holds the friend entry's link, so the
        // timeline entry's link is never read.
        XlhBaseShareContent xlhBaseShare = new XlhBaseShareContent(this);
        xlhBaseShare.setLinkedUrl(wechatShare.getLink());
        XlhWechatShareContent wechatShareContent = new XlhWechatShareContent(xlhBaseShare);
        wechatShareContent.setImageUrl(wechatShare.getImgUrl());
        wechatShareContent.setTitle(wechatShare.getTitle());
        wechatShareContent.setContent(wechatShare.getDesc());
        XlhCircleShareContent circleShareContent = new XlhCircleShareContent(xlhBaseShare);
        circleShareContent.setImageUrl(circleShare.getImgUrl());
        circleShareContent.setTitle(circleShare.getTitle());
        circleShareContent.setContent(circleShare.getDesc());
        // For a list with one ShareAppMessage and one ShareTimeline entry, the dialog gets two
        // options in that order: friend first, timeline second.
        List<XlhBaseShareContent> list = new ArrayList<>();
        list.add(wechatShareContent);
        list.add(circleShareContent);
        XlhBaseShareDialog dialog = new XlhBaseShareDialog(this, list);
        dialog.show();
    }
}
