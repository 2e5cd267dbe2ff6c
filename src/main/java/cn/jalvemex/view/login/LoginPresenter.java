/*
 * Drives the login screen. It checks phone and credential input, then requests an SMS code or logs
 * in through XlhService on an IO thread, and handles each result on the Android main thread by
 * calling back into the activity. A successful code request starts a shared 60-second countdown on
 * the send button. A successful login cancels that countdown, then either routes a new user to
 * registration or stores the token, lid and grade in UserInfoManager, binds the push registration
 * id and opens the index screen. Failures are split into HTTP, network and other cases, logged
 * through AppLogger and partly sent to CrashReport.
 */
package cn.jalvemex.view.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.exception.PhoneException;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.MobileCodeRespMsg;
import cn.jalvemex.model.net.response.StudentLoginRespMsg;
import cn.jalvemex.utils.push.PushBinder;
import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginPresenter {
    private LoginActivity activity;
    private XlhService service;
    /**
     * Created by the first startCountdown call and reused afterwards. It stays null until a code
     * request succeeds, which is why every cancel checks for null first.
     */
    private CountDownTimer countDownTimer;

    public LoginPresenter(LoginActivity activity, XlhService service) {
        this.activity = activity;
        this.service = service;
    }

    /**
     * Empty input gets its own dialog. A non-empty number must pass isValidPhone before any
     * request is sent.
     */
    public void sendVerificationCode(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            activity.showDialog("验证失败", "手机号不能为空，请输入手机号", "确定", "");
            return;
        }
        if (phone != null && isValidPhone(phone)) {
            // subscribeOn runs the request on the IO scheduler. observeOn delivers both callbacks
            // on the main thread, which the Toast and view calls inside them need.
            this.service.getMobileCodeRx(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            // The raw Action1 receives Object, so the value is cast on the
                            // assumption that the service emits MobileCodeRespMsg.
                            handleResponse((MobileCodeRespMsg)o);
                        }

                        public void handleResponse(MobileCodeRespMsg msg) {
                            // Status 200 means the code was sent. The countdown starts and focus
                            // moves to the password field, which is made focusable here first.
                            if (msg.getStatusCode() == 200) {
                                startCountdown();
                                activity.pwdEditText.setFocusable(true);
                                activity.pwdEditText.setFocusableInTouchMode(true);
                                activity.pwdEditText.requestFocus();
                            } else if (msg.getStatusCode() == 1000) {
                                Toast.makeText(activity, "验证码发送失败,请稍后尝试.", Toast.LENGTH_LONG).show();
                                AppLogger.warn("Login code sent faild, mobile={}", phone);
                                CrashReport.postCatchedException(new Exception("login code sent faild, mobile=" + phone));
                            } else {
                                // Any other status is only logged. Status text "busy" with code
                                // 403 appends "msg:busy403", while a negative code such as -1
                                // appends just "msg:busy".
                                AppLogger.log(phone + "_sendCode_wrong,msg:" + (msg.getStatusText() == null ? "" : msg.getStatusText()) + (msg.getStatusCode() < 0 ? "" : "" + msg.getStatusCode()));
                            }
                        }
                    }, new Action1(){
                        @Override
                        public void call(Object o) {
                            handleError((Throwable)o);
                        }

                        public void handleError(Throwable e) {
                            // Every error is reported before it is classified. Only the network
                            // group shows anything to the user.
                            CrashReport.postCatchedException(e);
                            if (e instanceof HttpException) {
                                AppLogger.log(phone + "_sendCode_exception,msg:" + ((HttpException)e).message());
                                e.printStackTrace();
                            } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                AppLogger.log(phone + "_sendCode_exception,msg:UnknownHostException_or_SocketTimeoutException_or_ConnectException");
                                activity.showNetworkError();
                                e.printStackTrace();
                            } else {
                                AppLogger.log(phone + "_sendCode_exception,msg:other_" + (e.getMessage() == null ? "" : e.getMessage()));
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Reached when the number is non-empty but does not match the phone pattern.
            activity.showDialog("验证失败", "请输入正确的手机号", "确定", "");
        }
    }

    /**
     * Does nothing more when validateLogin fails, because that method has already shown a dialog.
     * The JPush registration id is read once here, sent with the credentials and reused later for
     * bindDevice.
     */
    public void login(final String username, final String password) {
        if (this.validateLogin(username, password)) {
            activity.showLoading();
            final String registrationId = JPushInterface.getRegistrationID(activity);

            this.service.loginRx(username, password, registrationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((StudentLoginRespMsg)o);
                        }

                        @Override
                        public void onCompleted() {
                            // For a non-200 status this is where loading is hidden. For status
                            // 200, handleResponse has already hidden it.
                            activity.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the network group produces a user-facing message. HTTP and
                            // other failures are just logged, so the user only sees the loading
                            // indicator disappear.
                            if (e instanceof HttpException) {
                                AppLogger.log(username + "_login_exception,msg:" + ((HttpException)e).message());
                                Log.e("LoginActivityPresenter", ((HttpException)e).message());
                            } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                activity.showNetworkError();
                                e.printStackTrace();
                                AppLogger.log(username + "_login_exception,msg:UnknownHostException_or_SocketTimeoutException_or_ConnectException");
                            } else {
                                AppLogger.log(username + "_login_exception,msg:other_" + (e.getMessage() == null ? "" : e.getMessage()));
                                e.printStackTrace();
                            }
                            activity.hideLoading();
                        }

                        public void handleResponse(StudentLoginRespMsg msg) {
                            if (msg.getStatusCode() == 200) {
                                // A missing new_user flag counts as a new user, so such a response
                                // goes to registration rather than to the index screen.
                                boolean isNewUser = msg.getData().getNew_user() == null ? true : msg.getData().getNew_user();
                                activity.hideLoading();
                                if (isNewUser) {
                                    // A new user's token and lid are passed to registration
                                    // instead of being stored in UserInfoManager here.
                                    activity.navigateToRegister(msg.getData().getToken(), msg.getData().getLid());
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                } else {
                                    // Token and lid are stored before bindDevice and
                                    // navigateToIndex run.
                                    UserInfoManager.getInstance().setUserToken(msg.getData().getToken());
                                    UserInfoManager.getInstance().setUserLid2(msg.getData().getLid());

                                    // When the grade is null, setGrade2 is simply not called.
                                    if (msg != null && msg.getData() != null && msg.getData().getGrade() != null) {
                                        UserInfoManager.getInstance().setGrade2(msg.getData().getGrade());
                                    }

                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }

                                    // Binding is skipped when JPush has no registration id yet.
                                    // When it does run, navigateToIndex below does not wait for
                                    // its result.
                                    if (!TextUtils.isEmpty(registrationId)) {
                                        service.bindDevice(msg.getData().getToken(), registrationId)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber() {

                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        CrashReport.postCatchedException(e);
                                                    }

                                                    @Override
                                                    public void onNext(Object o) {
                                                        handleResponse((BaseRespMsg) o);
                                                    }

                                                    public void handleResponse(BaseRespMsg msg) {
                                                        if (msg.getStatusCode() == 200) {
                                                            // Only a 200 reply sets the bound flag. Other
                                                            // statuses leave it untouched, and errors are only
                                                            // reported.
                                                            UserInfoManager.getInstance().setBindDeviceToken(true);
                                                        }
                                                    }
                                                });
                                    }
                                    activity.navigateToIndex();
                                }
                            } else {
                                // Uses the same log format as the send-code failure, prefixed with
                                // the username.
                                AppLogger.log(username + "_login_wrong,msg:" + (msg.getStatusText() == null ? "" : msg.getStatusText()) + (msg.getStatusCode() < 0 ? "" : "" + msg.getStatusCode()));
                                // Every non-200 status gets the same generic wrong-account-or-code
                                // dialog.
                                activity.showDialog("登录失败", "账号或验证码有误", "确定", "取消");
                            }
                        }
                    });
        }
    }

    /**
     * Checks the username first, then the password, and stops at the first empty one, so at most
     * one dialog appears per call. Only emptiness is checked; the username is not passed through
     * isValidPhone here.
     */
    private boolean validateLogin(String username, String password) {
        // validate the account
        if (TextUtils.isEmpty(username)) {
            activity.showDialog("登录失败", "账号不能为空，请输入账号", "确定", "");
            return false;
        }

        // validate the password
        if (TextUtils.isEmpty(password)) {
            activity.showDialog("登录失败", "密码不能为空，请输入密码", "确定", "");
            return false;
        }

        return true;
    }

    /**
     * The pattern requires exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
     * digits. For example, "13900000000" passes, while "16900000000" fails and, being 11
     * characters long, is reported as a PhoneException. Failing input of any other length is
     * rejected without a report.
     */
    public boolean isValidPhone(String phone) {
        boolean isValid = Pattern.compile("^1[34578]\\d{9}$").matcher(phone).matches();
        if (!isValid && phone.length() == 11) {
            CrashReport.postCatchedException(new PhoneException(phone));
        }
        return isValid;
    }

    private void startCountdown() {
        if (null == countDownTimer) {
            // Runs 60000 ms with a tick every 1000 ms, and each tick shows the whole seconds left,
            // so 59500 ms displays "59". On finish the button is re-enabled and its label
            // restored.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    activity.updateSendCodeButton(false, String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    activity.updateSendCodeButton(true, "获取密码");
                }
            };
        }
        // The timer is built only once, so later calls reuse the same instance and its callbacks.
        countDownTimer.start();
    }


    /**
     * 注册推送设备
     */
    public void registerPushDevice() {
        // Relies on a token already stored in UserInfoManager by an earlier login. The boolean
        // returned by bindDevice2 only selects which log line is written.
        String registrationID = JPushInterface.getRegistrationID(activity);
        AppLogger.info("regPushDevice Registration id={}", registrationID);
        String token = UserInfoManager.getInstance().getUserToken();
        if (PushBinder.getInstance().bindDevice2(token, registrationID)){
            AppLogger.info("reg Push Device success");
        } else {
            AppLogger.info("reg Push Device error");
        }
    }

    /**
     * Does nothing if no code request has succeeded yet, because the timer is still null.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
