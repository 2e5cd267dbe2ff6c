package cn.jalvemex.view.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.jalvemex.ui.activity.AbsWebViewActivity;

/**
 * The server's page for a paid period order; the purchase is over, so the screens that wait for
 * it are told, as BuyResultActivity does on success.
 */
public class PayResultWebActivity extends AbsWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent on every onCreate, including recreation after a configuration change, so receivers
        // may get it more than once.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.jalvemex.buy_lesson_success"));
    }
}
