/*
 * Shows a web page in a WebView and lets that page's JavaScript call back into the activity. The
 * activity registers itself with the page under the name "Android". Through it, the page can open
 * a purchase confirmation screen, a VIP purchase screen or an exam review room, set the action bar
 * title, or reload the starting url. The last title the page sent is stored and passed on to the
 * purchase screen. That screen's result code then decides whether the WebView loads a returned
 * url, loads the starting url again, or reloads.
 */
package cn.jalvemex.view.classroom.monthexam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.leveluptest.ReviewEntity;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.JsonUtils;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivity_;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;

import com.google.gson.Gson;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

@EActivity(R.layout.activity_reserve_exam)
public class ReserveExamActivity extends BaseActivity {
    @Extra("url")
    String url;

    @ViewById(R.id.webView) WebView webView;
    @ViewById(R.id.actionbar) FsActionBar actionBar;

    String title;

    /**
     * Runs after view injection, so webView and actionBar are set here. The interface is added
     * before loadUrl so the first page can already call it.
     */
    @AfterViews public void initWebView() {
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                int queryStart = failingUrl.indexOf("?");
                String baseUrl = queryStart >= 0 ? failingUrl.substring(0, queryStart) : failingUrl;
                if (TextUtils.equals(baseUrl, url)) {
                }
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DebugLog.log("load start");
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugLog.log("load finish");
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // window.Android.
        webView.addJavascriptInterface(this, "Android");
        webView.loadUrl(url);
    }

    /**
     * Called from page script on a WebView background thread. Each id is read only when its JSON
     * value is a string, so a missing key or a number leaves it null. The title is whatever
     * transmitTitle stored last, or null if the page sent none. Request code 1001 ties this launch
     * to handleActivityResult.
     */
    @JavascriptInterface
    public void danOrder(String json) {
        AppLogger.log("json:{}", json);
        if (!TextUtils.isEmpty(json)) {
            Map<String, Object> stringObjectMap = JsonUtils.fromJsonMap(json, Object.class);
            String commodityLid = null;
            if (stringObjectMap.containsKey("commodity_lid") && stringObjectMap.get("commodity_lid") instanceof String) {
                commodityLid = (String) stringObjectMap.get("commodity_lid");
            }
            String lessonLid = null;
            if (stringObjectMap.containsKey("lesson_lid") && stringObjectMap.get("lesson_lid") instanceof String) {
                lessonLid = (String) stringObjectMap.get("lesson_lid");
            }
            ConfirmBuyActivity_.intent(this)
                               .buyType(2)
                               .commodityLid(commodityLid)
                               .lessonLid(lessonLid)
                               .title(title)
                               .startForResult(1001);
        }
    }

    /**
     * Opens the VIP purchase screen and closes this one, so going back skips the page.
     */
    @JavascriptInterface
    public void toVip() {
        startActivity(new Intent(this, BuyClassActivity_.class));
        finish();
    }

    @JavascriptInterface
    public void orderSuccess() {
        // WebView calls must run on the main thread, while this method is called from a background
        // thread.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override public void call() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * The parameter shadows the field, hence the qualified assignment. Empty titles are ignored,
     * so the previous title stays.
     */
    @JavascriptInterface
    public void transmitTitle(final String title) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override public void call() {
                if (actionBar != null && !TextUtils.isEmpty(title)) {
                    actionBar.setTitle(title);
                    ReserveExamActivity.this.title = title;
                }
            }
        });
    }

    @JavascriptInterface
    public void toReview(String json) {
        // Reads the lesson type, video lesson id and course id from the page JSON and passes them
        // to the exam room. The trailing true and 1 are passed as they stand.
        Gson gson = new Gson();
        ReviewEntity from = gson.fromJson(json, ReviewEntity.class);
        DebugLog.log("review -- " + from);
        ExamRoomActivity.startWithIdentity(this, from.getLesson_type(), from.getVideo_lesson_lid(), from.getCourse_lid(), true, 1);
    }

    /**
     * Handles the result from the confirmation screen launched by danOrder.
     */
    @OnActivityResult(1001) void handleActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                // Clears the current page before loading the url returned by the purchase screen.
                webView.loadUrl("about:blank");
                webView.loadUrl(url);
            }
        } else if (resultCode == 30002) {
            // this.url is the starting extra, because the local url above shadows it. Code 30001
            // reloads the current page instead, and any other code does nothing.
            webView.loadUrl(this.url);
        } else if (resultCode == 30001) {
            webView.reload();
        }
    }
}
