/*
 * Subclass of LaunchActivityBase that drives its layout setup. onCreate installs this activity's
 * view-change notifier around the base onCreate and then sets the launch layout. Each
 * setContentView variant notifies that notifier after the content changes.
 */
package cn.jalvemex.view.launch;

import android.os.Bundle;

import cn.jalvemex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaunchActivity_ extends LaunchActivityBase
    implements HasViews {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored right after the base onCreate, so the swap covers only
    // code run inside it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The base class's redirect callback comes through the main-thread scheduler after onCreate
    // returns, so this layout is set before the next screen starts.
    setContentView(R.layout.activity_launch);
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public android.view.View findViewById(int id) {
    return super.findViewById(id);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(android.view.View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

}
