/*
 * Binds the shop screen's views once its layout is set and then runs initPage. onCreate installs
 * this activity's notifier around super.onCreate so the listener registration lands on it,
 * restores the previous notifier, and then sets the layout. Each setContentView variant calls
 * notifyViewChanged, which reaches onViewChanged.
 */
package cn.jalvemex.view.point.exchange;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExchangeIndexActivity_ extends ExchangeIndexActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap spans only super.onCreate. The layout is set after the restore, and
        // that call is what assigns the view fields.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_exchange_index);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        // Registers with the current notifier, which at this call is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, which looks the views up again and calls
        // initPage again.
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
        // Only below API level 5 is a first back press sent to onBackPressed; the event still
        // reaches super.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.dia_content_recyclerview);
        loadingView = hasViews.findViewById(R.id.loading_pbar);
        actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
        // initPage runs after all three views are assigned, since it configures actionBar and
        // recyclerView.
        initPage();
    }
}
