/*
 * Binds UserLevelInfoActivity's views and offers an intent builder. onCreate installs this
 * instance's notifier, registers itself, runs the parent onCreate, restores the previous notifier
 * and then sets the layout. Each setContentView overload fires the notifier, so onViewChanged
 * looks up five views by id and calls initViews. The nested builder launches the activity, and its
 * startForResult picks a route by what it holds: fragment, Activity, or plain context.
 */
package cn.jalvemex.view.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLevelInfoActivity_ extends UserLevelInfoActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration happens while this instance's notifier is current, which lets the later
    // setContentView reach onViewChanged; the previous notifier is restored before the layout is
    // set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last is what triggers view binding and then initViews, which starts the
    // network request.
    setContentView(R.layout.activity_user_level_info);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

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

  /**
   * The only entry point takes a Context, so builders made here hold no fragment.
   */
  public static UserLevelInfoActivity_.UserLevelInfoActivityIntentBuilder intentBuilder(Context context) {
    return new UserLevelInfoActivity_.UserLevelInfoActivityIntentBuilder(context);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On SDK levels below 5, a first back-key press with no repeat is routed to onBackPressed; the
    // event then always goes to the normal handling.
    if (SdkVersionHelper.getSdkInt() < 5) {
      if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getRepeatCount() == 0) {
        this.onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Layout ids such as tv_info and tv_telphone map onto differently named fields; a missing id
    // leaves its field null.
    infoText = ((TextView) hasViews.findViewById(R.id.tv_info));
    phoneText = ((TextView) hasViews.findViewById(R.id.tv_telphone));
    actionBar = ((FsActionBar) hasViews.findViewById(R.id.mpa_actionbar));
    serviceTimeText = ((TextView) hasViews.findViewById(R.id.tv_time));
    prefixDescText = ((TextView) hasViews.findViewById(R.id.tv_desc));
    // initViews must follow all five assignments, because it uses actionBar at once and the
    // request's callback writes to the text views.
    initViews();
  }

  public static class UserLevelInfoActivityIntentBuilder extends ActivityIntentBuilder<UserLevelInfoActivity_.UserLevelInfoActivityIntentBuilder> {
    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public UserLevelInfoActivityIntentBuilder(Context context) {
      super(context, UserLevelInfoActivity_.class);
    }

    /**
     * Checks the support fragment, then the platform fragment, then whether the context is an
     * Activity. Only an Activity context can return a result here; any other context is started
     * without one. The plain platform calls pass lastOptions only on SDK 16 and later, while
     * ActivityCompat receives them on every level.
     */
    @Override
    public void startForResult(int requestCode) {
      if (supportFragment_ != null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          if (Build.VERSION.SDK_INT >= 16) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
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
  }
}
