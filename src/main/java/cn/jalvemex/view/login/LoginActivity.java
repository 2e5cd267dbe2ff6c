/*
 * Login screen for username and password entry. It hands code sending and login to a
 * LoginPresenter and exposes methods the presenter calls back to update the screen. Once the views
 * are bound, initViews builds the login component to set the presenter, attaches the input
 * watchers and registers the push device. The click handlers read the fields and forward them. The
 * static token checks, which the launch screen also uses, decide between the login screen and the
 * home screen.
 */
package cn.jalvemex.view.login;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.view.login.di.DaggerLoginComponent;
import cn.jalvemex.view.login.di.LoginModule;
import cn.jalvemex.view.main.IndexActivity_;
import cn.jalvemex.view.register.RegisterActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_login) @Fullscreen public class LoginActivity
    extends AppCompatActivity {

  @ViewById(R.id.la_username_edittext) public AppCompatEditText usernameEditText;

  @ViewById(R.id.la_loading_layout) public View loadingLayout;

  @ViewById(R.id.la_pwd_edittext) public AppCompatEditText pwdEditText;

  @ViewById(R.id.la_sent_code_button) public TextView sentCodeButton;

  @ViewById(R.id.la_login_btn) public Button loginButton;

  /**
   * Set by the component's inject in initViews, and used by every handler and by onDestroy, so
   * none of them may run before that.
   */
  LoginPresenter presenter;

  @AfterViews public void initViews() {

    // Builds a new AppComponent through getAppComponent and injects first, because
    // registerPushDevice below needs the presenter.
    DaggerLoginComponent.builder()
                        .appComponent(getAppComponent())
                        .module(new LoginModule(this))
                        .build()
                        .inject(this);

    bindTextWatchers();
    presenter.registerPushDevice();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops the presenter's code countdown when the screen is destroyed.
    presenter.cancelCountdown();
  }

  public static boolean isTokenEmpty() {
    return TextUtils.isEmpty(UserInfoManager.getInstance().getUserToken());
  }

  /**
   * Reads the token on an IO thread and emits a single boolean on the main thread: true when the
   * stored token is null or empty, false otherwise. The check runs again for each subscriber.
   */
  public static Observable<Boolean> observeTokenEmpty() {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override public void call(Subscriber<? super Boolean> subscriber) {
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserToken())) {
          subscriber.onNext(true);
        } else {
          subscriber.onNext(false);
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  private void bindTextWatchers() {

    usernameEditText.addTextChangedListener(textWatcher);
    pwdEditText.addTextChangedListener(textWatcher);
  }

  /**
   * One watcher serves both fields, so an edit in either re-checks both. For example, username "a"
   * with an empty password keeps the login button disabled.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      loginButton.setEnabled(isInputValid());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  /**
   * The text is not trimmed, so a single space counts as input.
   */
  private boolean isInputValid() {
    return !TextUtils.isEmpty(usernameEditText.getText().toString())
        && !TextUtils.isEmpty(pwdEditText.getText().toString());
  }

  @Click(R.id.la_sent_code_button) public void onSendCodeClick() {
    // Sends the code for the current username text, which onLoginClick also reads as the phone
    // number.
    presenter.sendVerificationCode(usernameEditText.getText().toString());
  }

  @Click(R.id.la_login_btn) public void onLoginClick() {
    String phone = usernameEditText.getText().toString();
    String pwd = pwdEditText.getText().toString();
    presenter.login(phone, pwd);
  }

  /**
   * Shows msg with the two button labels and gives neither button a click listener.
   */
  public void showDialog(String title, String msg, String positive, String negative) {
    CustomDialog dialog = new CustomDialog(LoginActivity.this);

    dialog.setContent(msg);
    dialog.setPositive(positive, null);
    dialog.setNegative(negative, null);
    dialog.show();
  }

  public void showLoading() {
    loadingLayout.setVisibility(View.VISIBLE);
  }

  public void hideLoading() {
    loadingLayout.setVisibility(View.GONE);
  }

  public void updateSendCodeButton(boolean enabled, String text) {
    // Guards against calls that arrive before the views are bound or when the layout has no such
    // button.
    if (sentCodeButton != null) {
      sentCodeButton.setEnabled(enabled);
      sentCodeButton.setText(text);
    }
  }

  /**
   * Passes the token and lid under the keys "user_token" and "user_lid", then finishes so that the
   * login screen leaves the back stack.
   */
  public void navigateToRegister(String token, String lid) {
    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
    intent.putExtra("user_token", token);
    intent.putExtra("user_lid", lid);
    LoginActivity.this.startActivity(intent);
    LoginActivity.this.finish();
  }

  public void navigateToIndex() {
    LoginActivity.this.startActivity(new Intent(LoginActivity.this, IndexActivity_.class));
    LoginActivity.this.finish();
  }

  /**
   * Builds a new AppComponent, with a new AppModule, on each call.
   */
  public AppComponent getAppComponent() {
    return DaggerAppComponent.builder().appModule(new AppModule()).build();
  }

  public void showNetworkError() {
    CustomDialog dialog = new CustomDialog(LoginActivity.this);

    dialog.setTitle("网络异常");
    dialog.setContent("无法连接服务器,请检查你的网络设置.");
    // The confirm button dismisses the dialog.
    dialog.setPositive("确认", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }
}
