/*
 * The concrete activity class to launch, since it is the one that binds BuyClassActivity's views
 * and click handlers and then calls init. onCreate installs this instance's view-change notifier
 * around super.onCreate so that the listener registration lands on it, then restores the previous
 * notifier. Only after that does it set the layout, whose setContentView override fires
 * onViewChanged. The nested builder makes intents that target this class and decides how to start
 * it for a result from a fragment, an activity or a plain context.
 */
package cn.jalvemex.view.buy;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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

public final class BuyClassActivity_
        extends BuyClassActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; this activity becomes its listener during onCreate and it fires after
     * every setContentView.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @SuppressWarnings(value = {
            "unchecked",
            "deprecation"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static registration call below attach to
        // it; restoring the previous one after super.onCreate keeps other instances' notifiers
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means field binding and init happen only after super.onCreate
        // has finished.
        setContentView(R.layout.activity_buy_class);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies only after the view tree is in place so lookups
     * succeed; calling any of them again rebinds the fields and runs init again.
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

    /**
     * Both factories return a builder whose intent targets this subclass; the fragment variant
     * also remembers the fragment so results go back to it.
     */
    public static BuyClassActivity_.BuyClassIntentBuilder intentBuilder(Context context) {
        return new BuyClassActivity_.BuyClassIntentBuilder(context);
    }

    public static BuyClassActivity_.BuyClassIntentBuilder intentBuilder(Fragment fragment) {
        return new BuyClassActivity_.BuyClassIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 is the first back press turned into onBackPressed; the key event is
        // still passed to the superclass afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Layout ids differ from field names here, e.g. accountText is tv_user, validityText tv_info1
     * and periodText tv_info2. A click listener is attached only if its view exists, so a layout
     * lacking one just loses that click. init runs last, after every field is set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        netErrorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_net_error));
        periodText = ((TextView) hasViews.findViewById(R.id.tv_info2));
        commodityList = ((RecyclerView) hasViews.findViewById(R.id.bca_commdity_list));
        loadingLayout = (hasViews.findViewById(R.id.bca_loading_layout));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        accountText = ((TextView) hasViews.findViewById(R.id.tv_user));
        validityText = ((TextView) hasViews.findViewById(R.id.tv_info1));
        {
            View view = hasViews.findViewById(R.id.bca_to_convert_vip_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BuyClassActivity_.this.onConvertVipClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_reload);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BuyClassActivity_.this.onReloadClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rela_consult);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BuyClassActivity_.this.onTeacherTalkClicked();
                    }
                });
            }
        }
        init();
    }

    public static class BuyClassIntentBuilder
            extends ActivityIntentBuilder<BuyClassActivity_.BuyClassIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public BuyClassIntentBuilder(Context context) {
            super(context, BuyClassActivity_.class);
        }

        public BuyClassIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), BuyClassActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launcher is chosen in order: support fragment, then framework fragment (launch options
         * passed only from API 16), then an Activity context via ActivityCompat. A non-Activity
         * context cannot receive a result, so it just starts the activity and the request code is
         * dropped.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment != null) {
                    if ((Build.VERSION.SDK_INT >= 16)) {
                        appFragment.startActivityForResult(intent, requestCode, lastOptions);

                    } else {
                        appFragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if ((Build.VERSION.SDK_INT >= 16)) {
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
