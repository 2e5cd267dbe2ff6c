/*
 * Concrete subclass that binds the layout's views into ProfileActivity's fields and supplies its
 * broadcast helper. While the superclass is created, onCreate installs its own
 * OnViewChangedNotifier and registers this activity as a listener on it, then sets the content
 * view. Each setContentView form fires the notifier, which calls onViewChanged to look up the
 * views, attach the retry click and run initAfterViews.
 */
package cn.jalvemex.view.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.BroadcastHelperFactory;
import cn.jalvemex.ui.FsActionBar;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileActivity_ extends ProfileActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so the listener registration in
        // setupBroadcastReceiver lands on this activity's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        setupBroadcastReceiver(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the views, and the broadcastHelper
        // set above, are ready before initAfterViews runs.
        setContentView(2130968618);
    }

    private void setupBroadcastReceiver(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before any view binding so that initAfterViews can pass it to ProfileModule.
        broadcastHelper = BroadcastHelperFactory.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below platform version 5 is a first, non-repeated back key press routed to
        // onBackPressed; the event still goes on to the superclass either way.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is missing from the layout leaves its field null, because findViewById
        // returns null for it.
        emptyLayout = ((LinearLayout) hasViews.findViewById(R.id.empty_state));
        editButton = ((TextView) hasViews.findViewById(R.id.edit_button));
        avatarView = ((SimpleDraweeView) hasViews.findViewById(R.id.avatar));
        trialButton = hasViews.findViewById(R.id.trial_wrapper);
        dividerView = hasViews.findViewById(R.id.divider);
        phoneView = ((TextView) hasViews.findViewById(R.id.phone));
        logoutLayout = ((LinearLayout) hasViews.findViewById(R.id.cancel_login));
        statusView = ((TextView) hasViews.findViewById(R.id.status));
        buyLayout = ((LinearLayout) hasViews.findViewById(R.id.buy_layout));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.action_bar));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollview));
        errorView = hasViews.findViewById(R.id.error_state);
        expiryView = ((TextView) hasViews.findViewById(R.id.expiry));
        gradeNameView = ((TextView) hasViews.findViewById(R.id.grade_name));
        courseLayout = ((LinearLayout) hasViews.findViewById(R.id.course_layout));
        shareLayout = ((LinearLayout) hasViews.findViewById(R.id.share_layout));
        loadingView = hasViews.findViewById(R.id.loading_state);
        nameView = ((TextView) hasViews.findViewById(R.id.name));
        // The retry button is optional: its listener is attached only if the layout contains it.
        View view = hasViews.findViewById(R.id.cancel_login_button);
        if (view != null) {
            view.setOnClickListener(new RetryClickListener(this));
        }
        // Runs last, after every field is assigned, because initAfterViews attaches listeners to
        // these views.
        initAfterViews();
    }
}
