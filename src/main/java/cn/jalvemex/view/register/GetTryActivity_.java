/*
 * This subclass is what runs for GetTryActivity. It reads the intent extras into the parent's
 * fields, binds the parent's view fields after each setContentView, and provides a builder for
 * launch intents. In onCreate the extras are injected before the layout is set, so initViews
 * already sees titleText and descText when onViewChanged calls it.
 */
package cn.jalvemex.view.register;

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
import android.widget.TextView;

import cn.jalvemex.R;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GetTryActivity_
    extends GetTryActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this listener while this activity's own notifier is installed; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last goes through the overridden setContentView, which fires
        // onViewChanged to bind the views and run initViews.
        setContentView(R.layout.activity_get_try);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies the listener, so replacing the content rebinds the
     * view fields and reruns initViews on the new views.
     */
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

    public static GetTryActivityIntentBuilder intentBuilder(Context context) {
        return new GetTryActivityIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below API 5 the back key goes to onBackPressed on its first press only (repeat count 0);
        // the event still reaches super either way.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its layout id, for example title by tv_title; an id absent
        // from the layout gives null.
        icon = ((SimpleDraweeView) hasViews.findViewById(R.id.sim_icon));
        desc = ((TextView) hasViews.findViewById(R.id.tv_desc));
        intoMain = ((TextView) hasViews.findViewById(R.id.into_main));
        title = ((TextView) hasViews.findViewById(R.id.tv_title));
        initViews();
    }

    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // Only keys that are present get copied, so a field keeps its current value (null for the
        // strings, 0 for referral) when its key is missing.
        if (extras_ != null) {
            if (extras_.containsKey("title")) {
                titleText = extras_.getString("title");
            }
            if (extras_.containsKey("is_referral")) {
                referral = extras_.getInt("is_referral");
            }
            if (extras_.containsKey("desc")) {
                descText = extras_.getString("desc");
            }
        }
    }

    /**
     * A new intent re-reads the extras but does not rebind the views, so the text already shown
     * changes only when initViews runs again.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    public static class GetTryActivityIntentBuilder
        extends ActivityIntentBuilder<GetTryActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public GetTryActivityIntentBuilder(Context context) {
            super(context, GetTryActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, then platform fragment,
            // then an Activity context. A plain Context cannot receive results, so the last branch
            // starts the activity without the request code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes an options bundle needs API 16; older versions drop
                    // lastOptions.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        /**
         * title and description write the keys that injectExtras_ reads; is_referral has no setter
         * here and is added through the generic extra method.
         */
        public GetTryActivityIntentBuilder title(String title) {
            return super.extra("title", title);
        }

        public GetTryActivityIntentBuilder description(String description) {
            return super.extra("desc", description);
        }

    }

}
