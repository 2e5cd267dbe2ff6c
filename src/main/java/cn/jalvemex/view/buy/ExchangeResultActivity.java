/*
 * Shows the outcome of an exchange: the given description on success, or a retry message and a
 * customer-service contact on failure. Once the views are ready, each outcome is reported to two
 * analytics services and announced with a local broadcast. The confirm button, the action bar back
 * button and the back key all just close the screen.
 */
package cn.jalvemex.view.buy;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.utils.TimeUtils;
import cn.jalvemex.view.mvp.PresentableView;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_buy_result)
public class ExchangeResultActivity extends BaseActivity implements PresentableView {
    @ViewById
    FsActionBar actionBar;
    @ViewById
    TextView titleText;
    @ViewById
    TextView infoText;
    @ViewById
    Button button;
    @ViewById
    LinearLayout customerLayout;
    @ViewById
    TextView customerServiceText;

    /**
     * The subclass fills these before init, so setupResult sees the caller's values; missing keys
     * leave the defaults false, 0 and null.
     */
    @Extra("isSuccess")
    boolean isSuccess;
    @Extra("days")
    int days;
    @Extra("succ_desc")
    String successDesc;

    @AfterViews
    void init() {
        setupResult();
    }

    private void setupResult() {
        // Success and failure differ in texts, analytics event name and broadcast action, and
        // receivers can tell them apart only by the action string.
        if(isSuccess) {
            titleText.setText("恭喜您，兑换成功");
            infoText.setText(successDesc);
            button.setText("确定");
            StatService.trackCustomEvent(this,getString(R.string.point_exchange_success),getString(R.string.point_exchange_success));
            MobclickAgent.onEventValue(this,getString(R.string.point_exchange_success), TimeUtils.getEventMap(),1);
            // Sent through LocalBroadcastManager, so only receivers registered inside this app
            // process get it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.jalvemex.buy_lesson_success"));
        } else {
            // Only the failure branch makes the customer-service row visible.
            customerLayout.setVisibility(View.VISIBLE);
            button.setText("立即返回");
            titleText.setText("兑换失败");
            infoText.setText("请返回重试");
            StatService.trackCustomEvent(this, getString(R.string.point_exchange_fail), getString(R.string.point_exchange_fail));
            MobclickAgent.onEventValue(this,getString(R.string.point_exchange_fail), TimeUtils.getEventMap(),1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.jalvemex.buy_lesson_fail"));
        }

        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        actionBar.setTitle(getString(R.string.exchange_vip));
    }

    @Click(R.id.button)
    void onConfirmClick() {
        finishActivity();
    }

    @Click(R.id.tv_customer_service)
    void onCallClick() {
        // ACTION_CALL dials at once; Android allows it only with the call-phone permission, and
        // startActivity throws a SecurityException without it.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and finishes the screen directly instead of going through the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
