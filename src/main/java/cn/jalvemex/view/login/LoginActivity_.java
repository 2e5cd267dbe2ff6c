/*
 * Binds LoginActivity's views and clicks and applies full-screen mode. onCreate installs this
 * activity's view-change notifier, registers the activity as a listener, sets the full-screen
 * window flags, runs the base onCreate, restores the previous notifier and sets the login layout.
 * Each setContentView variant then notifies, which lands in onViewChanged. That method looks up
 * the five views, wires the login and send-code clicks, and last calls initViews.
 */
package cn.jalvemex.view.login;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs while this activity's notifier is installed, so the registration inside attaches to it,
    // and the flags are set before any content view exists.
    setupWindow(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_login);
  }

  private void setupWindow(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below SDK 5 the back key is mapped by hand to onBackPressed on its first press, and repeats
    // are ignored. The event still goes on to the super handler.
    if (SdkVersionHelper.getSdkInt() < 5) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
          if (event.getRepeatCount() == 0) {
            onBackPressed();
          }
          break;
        default:
          break;
      }
    }
    return super.onKeyDown(keyCode, event);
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

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any id missing from the layout leaves its field null, which the checks below and
    // updateSendCodeButton allow for.
    usernameEditText = (AppCompatEditText) hasViews.findViewById(R.id.la_username_edittext);
    pwdEditText = (AppCompatEditText) hasViews.findViewById(R.id.la_pwd_edittext);
    sentCodeButton = (TextView) hasViews.findViewById(R.id.la_sent_code_button);
    loadingLayout = hasViews.findViewById(R.id.la_loading_layout);
    loginButton = (Button) hasViews.findViewById(R.id.la_login_btn);
    {
      if (loginButton != null) {
        {
          loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
              onLoginClick();
            }
          });
        }
      }
    }
    {
      if (sentCodeButton != null) {
        {
          sentCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
              onSendCodeClick();
            }
          });
        }
      }
    }
    // Called last so that initViews sees bound views and listeners. It runs again after any later
    // setContentView.
    initViews();
  }

}
