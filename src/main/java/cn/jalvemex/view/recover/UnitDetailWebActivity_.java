/*
 * Binds UnitDetailWebActivity to its layout and its intent through the AndroidAnnotations notifier
 * API, and offers an intent builder for launching it. onCreate swaps in this instance's notifier
 * and registers the activity as a listener. It then reads the extras and runs the base onCreate,
 * puts the previous notifier back, and sets the layout. Setting the layout fires onViewChanged,
 * which fills errorView, actionBar and webView, wires the reload view to onRetry and then calls
 * initViews.
 */
package cn.jalvemex.view.recover;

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
import android.widget.LinearLayout;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views, the "reviewUrl" extra and the reload click onto UnitDetailWebActivity; all
 * view binding happens in onViewChanged after a content view is set.
 */
public final class UnitDetailWebActivity_ extends UnitDetailWebActivity implements HasViews, OnViewChangedListener {

    /**
     * Kept per instance. Each setContentView override notifies it, so onViewChanged runs after
     * every change of content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds the listener to whichever notifier is current, so
        // this instance's notifier is swapped in first and the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so reviewUrl is already read from the intent when the base class's
        // onCreate executes.
        registerViewChangeListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below, which notifies onViewChangedNotifier_ and so
        // binds the views.
        setContentView(R.layout.activity_unit_detail_web);
    }

    private void registerViewChangeListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initWebView();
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

    public static UnitDetailWebActivityBuilder builder(Context context) {
        return new UnitDetailWebActivityBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first back press that is not a repeat goes to onBackPressed. On
        // every level the key is still passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these fields is null if the layout lacks that id, and the reload click is wired
        // only when tv_reload exists.
        errorView = ((LinearLayout) hasViews.findViewById(R.id.lin_error));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        {
            View view = hasViews.findViewById(R.id.tv_reload);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UnitDetailWebActivity_.this.onRetry();
                    }
                }
                );
            }
        }
        // Called after all view fields are assigned, so initViews can use them.
        initViews();
    }

    private void initWebView() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // reviewUrl keeps its previous value when the intent has no extras or no "reviewUrl" key.
        if (extras_!= null) {
            if (extras_.containsKey("reviewUrl")) {
                reviewUrl = extras_.getString("reviewUrl");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent re-reads reviewUrl so the field follows the newest intent.
        super.setIntent(newIntent);
        initWebView();
    }

    public static class UnitDetailWebActivityBuilder
        extends ActivityIntentBuilder<UnitDetailWebActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public UnitDetailWebActivityBuilder(Context context) {
            super(context, UnitDetailWebActivity_.class);
        }

        /**
         * Tries the support fragment first, then the framework fragment, then the context. A
         * context that is not an Activity falls back to startActivity, so the request code goes
         * unused there. In the other branches, options are passed only on Jelly Bean or later,
         * except through ActivityCompat.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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

        /**
         * Stored under "reviewUrl", the same key initWebView reads.
         */
        public UnitDetailWebActivityBuilder reviewUrl(String reviewUrl) {
            return super.extra("reviewUrl", reviewUrl);
        }

    }

}
