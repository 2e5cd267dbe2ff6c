/*
 * Shows the outcome of a payment from two intent extras, a success flag and the new membership
 * expiry date. On success it shows the expiry date, logs a pay-success event to two analytics
 * services and broadcasts the purchase-success action that BuyClassActivity's presenter listens
 * for. On failure it reveals the customer-service row, logs the failure and broadcasts a failure
 * action. The action button, the action-bar back arrow and the hardware back key all just finish
 * the screen.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_buy_result)
public class BuyResultActivity extends BaseActivity implements PresentableView {

    @ViewById
    FsActionBar actionBar;

    @ViewById
    TextView titleText;
    @ViewById
    TextView contentText;
    @ViewById
    Button actionButton;
    @ViewById
    LinearLayout customerLayout;
    @ViewById
    TextView customerServiceText;


    /**
     * Defaults to false when the extra is absent, so a missing flag shows the failure view.
     */
    @Extra("isSuccess")
    boolean paySuccess;
    /**
     * Used only on the success path, where it is formatted directly, so a success intent needs to
     * carry a date.
     */
    @Extra("date")
    Date expireDate;


    @AfterViews
    void init() {
        updateResultView();
    }

    /**
     * Relies on the extras having been read before init; the success branch formats expireDate as
     * year-month-day.
     */
    private void updateResultView() {
        if (paySuccess) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            titleText.setText("恭喜您,支付成功!");
            contentText.setText("会员有效期至：" + dateFormat.format(expireDate));
            actionButton.setText("确定");
            StatService.trackCustomEvent(this, "支付成功", "支付成功");
            MobclickAgent.onEventValue(this, getString(R.string.point_pay_success), TimeUtils.getCurrentTime(), 1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.jalvemex.buy_lesson_success"));

        } else {
            customerLayout.setVisibility(View.VISIBLE);
            actionButton.setText("立即返回");
            titleText.setText("购买失败");
            contentText.setText("请返回重试，或联系客服");
            StatService.trackCustomEvent(this, "支付失败", "支付失败");
            MobclickAgent.onEventValue(this, getString(R.string.point_pay_fail), TimeUtils.getCurrentTime(), 1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.jalvemex.buy_lesson_fail"));
        }
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        actionBar.setTitle("支付");
    }

    @Click(R.id.button)
    void onActionClicked() {
        exitPage();
    }

    @Click(R.id.tv_customer_service)
    void onCallServiceClicked() {
        // ACTION_CALL places the call to the fixed customer-service number directly instead of
        // opening the dialer.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
    }

    private void exitPage() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always ends in exitPage and never reaches the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
