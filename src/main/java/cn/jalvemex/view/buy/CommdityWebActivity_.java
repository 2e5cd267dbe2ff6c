/*
 * Concrete activity that binds CommdityWebActivity's views and reads its url and title extras.
 * onCreate registers on a temporary notifier and reads the extras before super.onCreate. It then
 * sets the layout, which binds the web view, action bar and error layout, wires reload and calls
 * init to load the page. The static intent factory returns a builder whose url and title setters
 * store extras under the same keys readExtras looks for.
 */
package cn.jalvemex.view.buy;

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

public final class CommdityWebActivity_
        extends CommdityWebActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @SuppressWarnings(value = {
            "unchecked",
            "deprecation"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary swap makes the static registration below attach to this instance's
        // notifier; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_web_commdity);
    }


    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading extras here guarantees url and title are set before init passes them to the
        // action bar and loadUrl.
        readExtras();
    }

    /**
     * Every setContentView variant fires the notifier after the view tree exists, which leads to
     * onViewChanged and init.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static CommdityWebActivity_.CommdityWebIntentBuilder intent(Context context) {
        return new CommdityWebActivity_.CommdityWebIntentBuilder(context);
    }

    /**
     * Only below SDK 5 is the first back press turned into onBackPressed, and the event still
     * reaches the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Binds webView from the id webView and errorLayout from lin_error; tv_reload gets the only
     * click listener, and init runs last.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        errorLayout = (LinearLayout) hasViews.findViewById(R.id.lin_error);
        webView = (WebView) hasViews.findViewById(R.id.webView);
        actionBar = (FsActionBar) hasViews.findViewById(R.id.ma_actionbar);
        {
            View view = hasViews.findViewById(R.id.tv_reload);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommdityWebActivity_.this.onReloadClicked();
                    }
                });
            }
        }
        init();
    }

    /**
     * Missing keys leave url or title unchanged, so an intent built without them gives init
     * whatever the fields already held.
     */
    private void readExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("url")) {
                url = args.getString("url");
            }
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class CommdityWebIntentBuilder
            extends ActivityIntentBuilder<CommdityWebActivity_.CommdityWebIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment appFragment;


        public CommdityWebIntentBuilder(Context context) {
            super(context, CommdityWebActivity_.class);
        }

        /**
         * The key here has to match the one readExtras reads; renaming only one side silently
         * loses the value.
         */
        public CommdityWebActivity_.CommdityWebIntentBuilder url(String url) {
            return super.extra("url", url);
        }

        public CommdityWebActivity_.CommdityWebIntentBuilder title(String title) {
            return super.extra("title", title);
        }

        /**
         * No fragment is ever assigned in this builder, so both fragment fields stay null and it
         * always reaches the context branch. An Activity context starts for a result via
         * ActivityCompat. Any other context cannot receive results, so it starts normally (with
         * options from API 16) and ignores the request code.
         */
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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
