/*
 * Subclass that hooks DuanReviewListActivity into view-change notifications. onCreate registers it
 * on its own notifier, restores the previous notifier after super.onCreate, and then sets the
 * layout, which triggers onViewChanged and so injectDependencies. Every setContentView variant
 * notifies again.
 */
package cn.jalvemex.view.profile;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DuanReviewListActivity_
  extends DuanReviewListActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_duan_review_list);
  }

  private void registerListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    notifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    notifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    notifier_.notifyViewChanged(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Before Eclair, the first back-key press is routed to onBackPressed, and the event is still
    // passed to the superclass.
    if ((SdkVersionHelper.getSdkInt() <Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Injection runs each time content is set, not only once.
    injectDependencies();
  }

}
