/*
 * Completes WeekTestBuyResultActivity at runtime: it reads the title and content extras, binds the
 * annotated views once a layout is set, then calls setupViews, and offers an intent builder for
 * launching it. onCreate loads extras first and sets the layout after super.onCreate, so
 * setupViews always sees the extras. The nested builder stores extras under the same keys
 * loadExtras reads.
 */
package cn.jalvemex.view.buy.topic;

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
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeekTestBuyResultActivity_
    extends WeekTestBuyResultActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ runs so registerOnViewChangedListener
        // attaches to it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which calls onViewChanged to bind the
        // views and run setupViews.
        setContentView(R.layout.activity_week_test_buy_result);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views are rebound and setupViews runs again
        // after any later layout change.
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

    public static WeekTestBuyResultActivityIntentBuilder intent(Context context) {
        return new WeekTestBuyResultActivityIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed by hand only on SDK versions below 5; newer
        // platforms handle it themselves.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        confirmButton = ((Button) hasViews.findViewById(R.id.button));
        infoView = ((TextView) hasViews.findViewById(R.id.tv_info));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.actionbar));
        // setupViews comes after all four fields are assigned; a layout lacking the action bar,
        // info or button id leaves a null field that setupViews dereferences.
        setupViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Extras are copied only when present, so a missing key keeps the field's current value,
        // null at first.
        if (extras_ != null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("content")) {
                content = extras_.getString("content");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras from a new intent refresh the fields, but the views are not updated here.
        loadExtras();
    }

    public static class WeekTestBuyResultActivityIntentBuilder
        extends ActivityIntentBuilder<WeekTestBuyResultActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public WeekTestBuyResultActivityIntentBuilder(Context context) {
            super(context, WeekTestBuyResultActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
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

        public WeekTestBuyResultActivityIntentBuilder title(String title) {
            // The key matches the one loadExtras reads.
            return super.extra("title", title);
        }

        public WeekTestBuyResultActivityIntentBuilder content(String content) {
            return super.extra("content", content);
        }

    }

}
