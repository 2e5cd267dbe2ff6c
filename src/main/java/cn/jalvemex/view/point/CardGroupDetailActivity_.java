/*
 * Subclass that wires the card group detail screen at startup. Before the parent onCreate it
 * registers itself for view-change notices and copies the intent extras into the parent's fields;
 * once the layout is set, onViewChanged looks up the three views by id and calls init, so init
 * runs with views and extras in place. It also re-reads extras when a new intent is set and
 * handles the back key on very old SDK levels.
 */
package cn.jalvemex.view.point;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardGroupDetailActivity_
    extends CardGroupDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only while the parent onCreate runs, then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which calls onViewChanged and so init.
        setContentView(R.layout.activity_card_group_detail);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so any layout change rebinds the views and runs
        // init again.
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
                // Below SDK 5 the first press of back calls onBackPressed; the event is passed on
                // to the parent in every case.
                if (SdkVersionHelper.getSdkInt()<5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        countView = ((TextView) hasViews.findViewById(R.id.tv_count));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recy_card_group_detail));
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each field is set only when its key is present, so a missing key keeps the current
            // value.
            if (extras_.containsKey("card_group_lid")) {
                cardGroupLid = extras_.getString("card_group_lid");
            }
            if (extras_.containsKey("name")) {
                cardGroupName = extras_.getString("name");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the newest intent.
        injectExtras_();
    }

}
