/*
 * Concrete MyDuanAndLevelActivity that inflates activity_my_duan_and_level, binds its views to the
 * parent's fields, attaches the level-text and reserve-button handlers and then runs the parent's
 * init. No presenter is created here; the parent's init injects it. onCreate installs this
 * instance's notifier while init_ registers, restores the previous one after super.onCreate and
 * then sets the layout. Each setContentView overload triggers onViewChanged. A support-fragment
 * builder starts the screen with no extras of its own.
 */
package cn.jalvemex.view.profile;

import android.app.Activity;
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

public final class MyDuanAndLevelActivity_ extends MyDuanAndLevelActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in init_ target this instance's notifier; the
        // previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_duan_and_level);
    }

    private void init_(Bundle savedInstanceState) {
        // Only registration happens here; there is no bean or extra to set up, since the presenter
        // is injected later in init.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This notify triggers onViewChanged; each overload does it so a layout set by any route
        // gets bound.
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
     * The builder launches from the support fragment's host activity.
     */
    public static FragmentIntentBuilder intentBuilder(Fragment fragment) {
        return new FragmentIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the framework does not route the back key to onBackPressed, so
        // the first press (repeat count 0) is forwarded here; super still receives the event.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These three fields are declared as plain View, so they need no cast.
        loadingBar = hasViews.findViewById(R.id.loading_pbar);
        awardNoticeSub = ((TextView) hasViews.findViewById(R.id.award_notice_sub));
        contentLayout = hasViews.findViewById(R.id.content_layout);
        netErrorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_net_error));
        awardNotice = ((TextView) hasViews.findViewById(R.id.award_notice));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.actionbar));
        awardNoticeLayout = hasViews.findViewById(R.id.award_notice_layout);
        levelChangeText = ((TextView) hasViews.findViewById(R.id.level_change_textview));
        levelEnText = ((TextView) hasViews.findViewById(R.id.level_duan_en_textview));
        cardPoint = ((TextView) hasViews.findViewById(R.id.card_point_textview));
        nextUpdateTips = ((TextView) hasViews.findViewById(R.id.next_update_tips_textview));
        levelCnText = ((TextView) hasViews.findViewById(R.id.level_duan_cn_textview));
        starNum = ((TextView) hasViews.findViewById(R.id.star_num_textview));
        // Reuses the bound levelChangeText field; if the layout lacks that id the field is null
        // and no handler is set.
        if (levelChangeText != null) {
            levelChangeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDuanAndLevelActivity_.this.onLevelClick();
                }
            });
        }
        {
            // reserve_button has no field and is looked up only to attach its handler.
            View view = hasViews.findViewById(R.id.reserve_button);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDuanAndLevelActivity_.this.onReserveExamClick();
                    }
                });
            }
        }
        // Runs last, so the parent's init, including its touch-area expansion, sees a bound
        // levelChangeText.
        init();
    }

    public static class FragmentIntentBuilder extends ActivityIntentBuilder<FragmentIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public FragmentIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MyDuanAndLevelActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Picks the launcher in order: the support fragment, then a platform fragment, then
            // the context as an activity, then a plain context. Options are passed only on
            // JELLY_BEAN and later, and the plain-context start returns no result.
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
