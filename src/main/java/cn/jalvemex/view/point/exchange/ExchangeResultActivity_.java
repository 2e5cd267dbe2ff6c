/*
 * Subclass of ExchangeResultActivity that sets its layout and binds its views. onCreate registers
 * this instance with its own OnViewChangedNotifier, and every setContentView overload fires that
 * notifier. The notifier calls onViewChanged, which finds the four view fields by id and then
 * calls initView.
 */
package cn.jalvemex.view.point.exchange;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is in place only around init_ and super.onCreate, so the
        // registration lands on it before the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_exchange_result);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Below SDK level 5 a first back press calls onBackPressed directly; the key still
                // goes to the superclass.
                if (SdkVersionHelper.getSdkInt()< 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click listener is attached here; the confirm button's listener is set later in
        // showEnabled or showDisabled.
        confirmButton = ((Button) hasViews.findViewById(R.id.button));
        infoText = ((TextView) hasViews.findViewById(R.id.tv_info));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.actionbar));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        // Runs after binding so that initView and the show callbacks find their view fields set.
        initView();
    }

}
