/*
 * Subclass of ReserveExamActivity that binds its views and intent extras through
 * AndroidAnnotations. onCreate swaps in this activity's notifier, reads the "url" extra, runs the
 * parent onCreate, restores the previous notifier, and then sets the layout. Each setContentView
 * variant then fires onViewChanged, which finds the action bar and web view and calls initWebView.
 * A new intent re-reads the extra, and results for request code 1001 go to handleActivityResult.
 * The nested builder launches the activity from a support fragment, a platform fragment or a
 * context, in that order of preference.
 */
package cn.jalvemex.view.classroom.monthexam;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReserveExamActivity_
    extends ReserveExamActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init and the parent onCreate, so the listener
        // registered in init goes to this activity's own notifier. The global notifier is put back
        // before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate, and the override below notifies listeners, so views are
        // bound and initWebView runs here with url already read from the extras.
        setContentView(R.layout.activity_reserve_exam);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "url" key, url keeps whatever value it already had.
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent call so findViewById in onViewChanged searches the newly set
        // hierarchy.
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

    public static ReserveExamIntentBuilder createIntentBuilder(Context context) {
        return new ReserveExamIntentBuilder(context);
    }

    /**
     * Before API level 5 (Android 2.0) the back key does not call
     * onBackPressed(), so it is forwarded here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper
            .getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the id is missing from the layout, and initWebView is
        // still called. A view of another type under these ids throws ClassCastException.
        actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
        webView = (WebView) hasViews.findViewById(R.id.webView);
        initWebView();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras makes url follow the newest intent. A new intent without "url" leaves
        // the old value in place.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is routed to handleActivityResult; every other code reaches just
        // the parent's handler.
        switch (requestCode) {
            case 1001:
                handleActivityResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class ReserveExamIntentBuilder
        extends ActivityIntentBuilder<ReserveExamIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public ReserveExamIntentBuilder(Context context) {
            super(context, ReserveExamActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The platform Fragment call that takes an options bundle needs Jelly Bean, so
                    // on older versions lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result. Any other context falls back to
                    // startActivity, and the request code is ignored.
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
