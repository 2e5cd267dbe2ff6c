/*
 * Binds the detail screen's views and click handler once its layout is set, then runs initPage.
 * onCreate installs this activity's notifier while super.onCreate runs, so the listener
 * registration lands on it. It then restores the previous notifier and only after that sets the
 * layout. Each setContentView variant calls notifyViewChanged, which leads to onViewChanged
 * looking up each annotated view, attaching the exchange-button listener and calling initPage.
 */
package cn.jalvemex.view.point.exchange;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

public final class ExchangeDetailActivity_
        extends ExchangeDetailActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap wraps only super.onCreate, and the previous notifier is put back once that call
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore is what fires onViewChanged; the view fields are
        // null before this point.
        setContentView(R.layout.activity_exchange_detail);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this call is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so another setContentView would look the
        // views up again and call initPage again.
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
        // Only below API level 5 is a first, non-repeated back press routed to onBackPressed; the
        // event still reaches super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        exchangeButton = (Button) hasViews.findViewById(R.id.exchange_button);
        loadingView = hasViews.findViewById(R.id.loading_pbar);
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.eda_content_recyclerview);
        bottomLayout = hasViews.findViewById(R.id.bottom_layout);
        myPointText = (TextView) hasViews.findViewById(R.id.mypoint_textview);
        actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
        // The null check lets the screen work with a layout that has no exchange button.
        if (exchangeButton != null) {
            exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExchangeDetailActivity_.this.onExchangeClick();
                }
            });
        }
        // initPage runs last, after every field above is assigned, since it uses actionBar and
        // recyclerView.
        initPage();
    }
}
