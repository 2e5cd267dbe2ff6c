/*
 * Subclass of the activity that handles its view binding. onCreate registers the activity with its
 * own notifier around the parent's onCreate, then sets the layout. Each setContentView overload
 * fires the notifier, which leads to onViewChanged: it looks up the five views by id and calls
 * init. As a result, the injection and the start of the check happen during onCreate, after the
 * parent's onCreate has run.
 */
package cn.jalvemex.view.profile.network;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views of NetworkDiagnosticActivity and then calls init(); it is the one
 * to launch.
 */
public final class NetworkDiagnosticActivity_ extends NetworkDiagnosticActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only while the parent's onCreate runs, so the
        // registration in init_ lands on it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate; the override below then binds the views
        // and runs init.
        setContentView(R.layout.activity_network_diagnostic);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires the notifier, so any later setContentView call binds the views again
        // and runs init again.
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
        // Below SDK 5, a first press of the back key is routed to onBackPressed. The event is
        // still passed on to the parent in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout are left null, since findViewById returns null for an
        // unknown id.
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pb_diagnosis));
        progressText = ((TextView) hasViews.findViewById(R.id.tv_progress));
        diagnosingLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_diagnosing));
        successLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_success));
        init();
    }
}
