/*
 * Concrete activity behind the result screen. onCreate reads the success flag and topic lid from
 * the extras before super.onCreate, then sets the layout. Setting the layout notifies
 * onViewChanged, which binds the four views and calls init, so init always has both extras and
 * views. TopicBuyResultIntentBuilder writes the same two extra keys that loadExtras reads.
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

public final class TopicBuyResultActivity_ extends TopicBuyResultActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current while super.onCreate runs, so the listener
    // registration lands on it, then restores the previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    registerNotifier(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after the notifier swap; the overridden setContentView triggers onViewChanged and so
    // init.
    setContentView(R.layout.activity_topic_buy_result);
  }

  private void registerNotifier(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  /**
   * Each overload notifies the listeners, so the views are rebound however the layout is set.
   */
  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewNotifier.notifyViewChanged(this);
  }

  @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier.notifyViewChanged(this);
  }

  @Override public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged(this);
  }

  /**
   * Entry point used by ConfirmBuyActivity to open this screen with the success flag and topic
   * lid.
   */
  public static TopicBuyResultIntentBuilder intentBuilder(Context context) {
    return new TopicBuyResultIntentBuilder(context);
  }

  /**
   * On SDK levels below 5, the first back press goes to onBackPressed before the default key
   * handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (SdkVersionHelper.getSdkInt() < 5
        && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * init runs only after all four views are assigned, because it sets the action bar title and its
   * listener.
   */
  @Override public void onViewChanged(HasViews hasViews) {
    actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
    titleText = (TextView) hasViews.findViewById(R.id.tv_title);
    actionButton = (Button) hasViews.findViewById(R.id.button);
    infoText = (TextView) hasViews.findViewById(R.id.tv_info);
    init();
  }

  /**
   * Missing keys keep the defaults: buySuccess false and topicLid null.
   */
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("is_buy_success")) {
        buySuccess = extras_.getBoolean("is_buy_success");
      }
      if (extras_.containsKey("mTopicLid")) {
        topicLid = extras_.getString("mTopicLid");
      }
    }
  }

  /**
   * Refreshes the fields only; init is not run again.
   */
  @Override public void setIntent(Intent intent) {
    super.setIntent(intent);
    loadExtras();
  }

  public static class TopicBuyResultIntentBuilder
      extends ActivityIntentBuilder<TopicBuyResultIntentBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public TopicBuyResultIntentBuilder(Context context) {
      super(context, TopicBuyResultActivity_.class);
    }

    /**
     * Results go to a support fragment or an Activity context when one is present. A plain context
     * only starts the activity and gets no result. Options apply on Jelly Bean and later.
     */
    @Override public void startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          fragment.startActivityForResult(intent, requestCode);
        }
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          context.startActivity(intent, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
    }

    /**
     * Stored under "is_buy_success", the key loadExtras reads back.
     */
    public TopicBuyResultIntentBuilder buySuccess(boolean buySuccess) {
      return super.extra("is_buy_success", buySuccess);
    }

    public TopicBuyResultIntentBuilder topicLid(String topicLid) {
      return super.extra("mTopicLid", topicLid);
    }
  }
}
