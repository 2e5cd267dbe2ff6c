/*
 * Concrete MoreActivity that creates the presenter, reads the invite URL from the launching
 * intent, inflates activity_more, binds the version text, action bar and version row, and attaches
 * four click handlers before calling init. It also supplies a builder that starts this screen from
 * a support fragment and can put an invite_url extra. The notifier swap in onCreate, the notify in
 * each setContentView overload and the re-read of extras in setIntent keep fields ready before
 * init and any click handler run.
 */
package cn.jalvemex.view.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreActivity_ extends MoreActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in init_ target this instance's notifier; the
        // previous one is restored before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_more);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Presenter and extras are set before super.onCreate, so they already exist when the
        // parent's creation code runs.
        profilePresenter = MorePresenterImpl.create((Context) this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This notify is what triggers onViewChanged; each overload does it so a layout set by any
        // route gets wired.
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

    /**
     * Only a support-fragment entry point exists here; the builder launches from that fragment's
     * host activity.
     */
    public static MoreActivity_.FragmentIntentBuilder intentBuilder(Fragment fragment) {
        return new MoreActivity_.FragmentIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the back key is not routed to onBackPressed by the framework, so
        // the first press (repeat count 0) is forwarded here before super still handles the event.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        versionText = ((TextView) hasViews.findViewById(R.id.pa_version_textview));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        versionLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_version));
        {
            View view = hasViews.findViewById(R.id.tv_logout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreActivity_.this.onLogoutClick();
                    }
                });
            }
        }
        // Reuses the bound versionLayout field instead of a second lookup; if the layout lacks
        // lin_version the field is null and no handler is set.
        if (versionLayout != null) {
            versionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreActivity_.this.onCheckUpdateClick();
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.lin_network_diagnosis);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreActivity_.this.onNetworkDiagnosisClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.lin_invite);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreActivity_.this.onInviteClick();
                    }
                });
            }
        }
        // Runs after all views and listeners are set, since the parent's init uses actionBar and
        // versionText.
        init();
    }

    /**
     * Reads only the invite_url key; with no extras or no such key, inviteUrl keeps its current
     * value, so a later intent without the key does not clear it.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("invite_url")) {
                inviteUrl = extras_.getString("invite_url");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after the base class stores the new intent keeps inviteUrl in step with the
        // most recent intent.
        injectExtras();
    }

    /**
     * Builder tied to a support fragment; its extra key matches the one injectExtras reads back.
     */
    public static class FragmentIntentBuilder extends ActivityIntentBuilder<MoreActivity_.FragmentIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public FragmentIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MoreActivity_.class);
            supportFragment = fragment;
        }

        public MoreActivity_.FragmentIntentBuilder inviteUserUrl(String inviteUrl) {
            // Stores the URL under invite_url, the key injectExtras copies into inviteUrl.
            return super.extra("invite_url", inviteUrl);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        appFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        appFragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
