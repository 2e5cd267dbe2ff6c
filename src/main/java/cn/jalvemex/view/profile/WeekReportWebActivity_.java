/*
 * Activity subclass that binds the report web page's views and extras. onCreate registers it for
 * view-change notifications and reads the three string extras before the superclass runs, then
 * sets the report layout. That layout's notification binds the action bar, WebView and error
 * layout, hooks the reload button to reloadPage, and calls initViews. setIntent re-reads the
 * extras so a newer intent replaces them.
 */
package cn.jalvemex.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeekReportWebActivity_
    extends WeekReportWebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate and is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_report_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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
        // On SDK levels below 5, the first back key press goes to onBackPressed, and the event
        // still reaches the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        errorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_error));
        {
            // The reload button is optional. Without a tv_reload view, no click listener is set.
            View view = hasViews.findViewById(R.id.tv_reload);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WeekReportWebActivity_.this.reloadPage();
                    }

                });
            }
        }
        // initViews runs last so setupWebView sees every bound view and the injected extras.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Each of report_info_url, report_lid and eng_name is copied only when its key is present.
        // A missing key leaves the field at its current value.
        if (extras_!= null) {
            if (extras_.containsKey("report_info_url")) {
                this.reportInfoUrl = extras_.getString("report_info_url");
            }
            if (extras_.containsKey("report_lid")) {
                this.reportLid = extras_.getString("report_lid");
            }
            if (extras_.containsKey("eng_name")) {
                this.engName = extras_.getString("eng_name");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

}
