/*
 * Binds ReceiptAddressActivity's views at run time. onCreate installs this instance's notifier as
 * the current one and registers itself as a listener. It then runs the parent onCreate, restores
 * the previous notifier and sets the layout. Each setContentView overload fires the notifier, so
 * onViewChanged looks up the four views by id and then calls setUpViews.
 */
package cn.jalvemex.view.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiptAddressActivity_ extends ReceiptAddressActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap scopes registerViewListener to this instance; restoring the previous
    // notifier afterwards leaves other instances unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    this.registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last, and that call triggers onViewChanged through the overridden
    // setContentView.
    this.setContentView(R.layout.activity_receipt_address);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On SDK levels below 5, key code 4 with a repeat count of 0 is routed to onBackPressed; in
    // every case the event then goes to the normal handling.
    if (SdkVersionHelper.getSdkInt() < 5) {
      if (keyCode == 4 && event.getRepeatCount() == 0) {
        this.onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned before setUpViews because it dereferences actionBar and reads the text
    // views.
    this.actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
    this.mobile = (TextView) hasViews.findViewById(R.id.mobile);
    this.consignee = (TextView) hasViews.findViewById(R.id.consignee);
    this.address = (TextView) hasViews.findViewById(R.id.address);
    this.setUpViews();
  }
}
