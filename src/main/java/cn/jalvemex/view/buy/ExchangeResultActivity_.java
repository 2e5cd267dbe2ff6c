/*
 * Runtime subclass of the exchange result screen that reads the intent extras, finds the annotated
 * views by id, wires the two click handlers and then runs init. onCreate reads the extras before
 * setting the layout, and setting the layout fires onViewChanged, so init sees both. A replaced
 * intent re-reads the extras without redrawing the screen.
 */
package cn.jalvemex.view.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExchangeResultActivity_
    extends ExchangeResultActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only while super.onCreate runs; the listener registered
        // on the next line lands in it, and the earlier notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which is where init runs.
        setContentView(R.layout.activity_buy_result);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change runs onViewChanged again, which rebinds the views, reattaches the
        // listeners and calls init.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API 5 the first back press is forwarded to onBackPressed by hand. The parent's
        // onKeyDown still runs afterward and finishes on back.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        customerLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_customer));
        customerServiceText = ((TextView) hasViews.findViewById(R.id.tv_customer_service));
        infoText = ((TextView) hasViews.findViewById(R.id.tv_info));
        button = ((Button) hasViews.findViewById(R.id.button));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        // Listeners are attached only when the view exists in the layout, so a missing id drops
        // the click handler instead of crashing.
        if (button!= null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConfirmClick();
                }
            });
        }
        if (customerServiceText!= null) {
            customerServiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCallClick();
                }
            });
        }
        // init runs last, after every view and listener is in place, because setupResult writes
        // into these views.
        init();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("days")) {
                days = extras_.getInt("days");
            }
            if (extras_.containsKey("succ_desc")) {
                successDesc = extras_.getString("succ_desc");
            }
            if (extras_.containsKey("isSuccess")) {
                isSuccess = extras_.getBoolean("isSuccess");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent updates the fields but does not call init, so the texts, analytics events
        // and broadcast from the first intent stay as they were.
        super.setIntent(newIntent);
        injectExtras();
    }

}
