/*
 * Subclass used at runtime that reads the intent extras into the annotated fields, binds the
 * annotated views by id and then runs init, using the AndroidAnnotations view-notifier scheme.
 * onCreate reads the extras first. Setting the content view then fires onViewChanged, which
 * assigns the views and calls init, so init sees both extras and views. The nested builder creates
 * intents under the same extra keys that injectExtras reads, and starts the screen for a result
 * from whatever host it was given.
 */
package cn.jalvemex.view.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscountCardActivity_
    extends DiscountCardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener and is fired on every setContentView.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the current notifier so that the registration on the next line lands
        // in it, and the line after super.onCreate restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged and therefore init.
        setContentView(R.layout.activity_discount_card);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change runs onViewChanged again, so a second setContentView would also run
        // init a second time.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static DiscountCardActivity_.DiscountCardIntentBuilder intentBuilder(Context context) {
        return new DiscountCardActivity_.DiscountCardIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API 5 the framework does not dispatch onBackPressed, so a first back press is
        // forwarded by hand. The call then continues to the parent's onKeyDown, which consumes the
        // back key.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are found by ids that differ from the field names.
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        emptyView = ((LinearLayout) hasViews.findViewById(R.id.lin_no_card));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recy_discount));
        // init runs only after all three views are assigned.
        init();
    }

    /**
     * Only keys present in the extras overwrite fields, so couldChoose keeps its default of true
     * when the caller omits it. The chosen flag is read from "is_choose", the same key
     * finishWithResult writes.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("commodityLid")) {
                commodityLid = extras_.getString("commodityLid");
            }
            if (extras_.containsKey("couldChoose")) {
                couldChoose = extras_.getBoolean("couldChoose");
            }
            if (extras_.containsKey("cardLid")) {
                cardLid = extras_.getString("cardLid");
            }
            if (extras_.containsKey("is_choose")) {
                chosen = extras_.getBoolean("is_choose");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent updates the fields but does not call init again, so the adapter and
        // header built from the first values stay in place.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class DiscountCardIntentBuilder
        extends ActivityIntentBuilder<DiscountCardActivity_.DiscountCardIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DiscountCardIntentBuilder(Context context) {
            super(context, DiscountCardActivity_.class);
        }

        /**
         * Starts for a result from the support fragment, then the platform fragment, then the
         * activity. Any other context falls back to a plain start with no result. Options go to
         * the fragment and plain-context calls only on API 16 and up.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        /**
         * Each setter stores its value under the key injectExtras reads; setChosen uses
         * "is_choose".
         */
        public DiscountCardActivity_.DiscountCardIntentBuilder setCommodityLid(String commodityLid) {
            return super.extra("commodityLid",commodityLid);
        }

        public DiscountCardActivity_.DiscountCardIntentBuilder setCouldChoose(boolean couldChoose) {
            return super.extra("couldChoose",couldChoose);
        }

        public DiscountCardActivity_.DiscountCardIntentBuilder setCardLid(String cardLid) {
            return super.extra("cardLid",cardLid);
        }

        public DiscountCardActivity_.DiscountCardIntentBuilder setChosen(boolean chosen) {
            return super.extra("is_choose",chosen);
        }

    }

}
