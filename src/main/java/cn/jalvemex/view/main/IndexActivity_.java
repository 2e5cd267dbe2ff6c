/*
 * Subclasses IndexActivity to wire its annotated fields and handlers at runtime: extras are copied
 * into fields before onCreate, and setting the content view triggers a view-changed notification.
 * That notification binds the five view fields, attaches each tab's click handler, and then calls
 * init, so init always sees bound views and injected extras. A replacement intent re-copies the
 * extras but does not rerun init.
 */
package cn.jalvemex.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexActivity_ extends IndexActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as listener during onCreate and fires it whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity-scoped notifier is active only while super.onCreate runs; the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which reaches onViewChanged and
        // therefore init.
        setContentView(R.layout.activity_index);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before super.onCreate, so intentType, intentBody and referralFlag are
        // ready when init reads them.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so every layout change rebinds the views and
        // calls init again.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 a non-repeated back key also triggers onBackPressed; either way
        // the key still goes on to IndexActivity.onKeyDown, which starts the double-back exit.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id on each notification; a missing id leaves the field null.
        classGroupTab = ((RelativeLayout) hasViews.findViewById(R.id.ia_class_group_tab));
        mineTab = ((RelativeLayout) hasViews.findViewById(R.id.ia_mine_tab));
        weekUnreadText = ((TextView) hasViews.findViewById(R.id.tv_week_unread));
        moreClassTab = ((RelativeLayout) hasViews.findViewById(R.id.ia_moreclass_tab));
        classTab = ((RelativeLayout) hasViews.findViewById(R.id.ia_class_tab));
        // Click handlers are attached only to views that were found, so a layout without a tab
        // simply has no handler for it.
        if (mineTab != null) {
            mineTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndexActivity_.this.onMineTabClick();
                }
            });
        }
        if (classTab != null) {
            classTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndexActivity_.this.onLessonsTabClick();
                }
            });
        }
        if (moreClassTab != null) {
            moreClassTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndexActivity_.this.onRecoverTabClick();
                }
            });
        }
        if (classGroupTab != null) {
            classGroupTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndexActivity_.this.onClassGroupTabClick();
                }
            });
        }
        // Called last, after every view field and click handler is set.
        init();
    }

    private void injectExtras() {
        // Only keys present in the extras overwrite the fields; absent keys keep the current
        // values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("intent_type")) {
                intentType = extras_.getString("intent_type");
            }
            if (extras_.containsKey("is_referral")) {
                referralFlag = extras_.getInt("is_referral");
            }
            if (extras_.containsKey("intent_body")) {
                intentBody = extras_.getBundle("intent_body");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the extra-backed fields for a new intent; routeIntent is not called again
        // here.
        injectExtras();
    }

}
