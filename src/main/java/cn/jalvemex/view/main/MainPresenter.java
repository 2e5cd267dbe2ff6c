/*
 * Drives the main screen's background work. The constructor starts notification and app-config
 * requests, listens on RxBus for relogin requests, and connects the socket when a user sign and
 * token exist. loginImAndQav chains IM login into the AV SDK start and retries selected failures
 * after a delay; it reports the outcome on RxBus as AppEvent 2 (started) or 3 (failed).
 * loginSubscription is shared state: it is set when a login chain starts and cleared when the
 * chain completes or fails, and the relogin listener reads it so it does not start a second chain.
 * logout stops the AV context if a room is active and drops both subscriptions; handleIntent
 * routes two broadcast actions to the activity.
 */
package cn.jalvemex.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.log.ChatSessionManager;
import cn.jalvemex.exception.ImErrorException;
import cn.jalvemex.exception.QavContextStartException;
import cn.jalvemex.exception.TimLoginException;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.model.bean.NotificationList;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AppConfigRespMsg;
import cn.jalvemex.model.net.response.MessageRespMsg;
import cn.jalvemex.model.net.response.ReferralInfoRespMsg;
import cn.jalvemex.qcloud.AvRoomCallbacks;
import cn.jalvemex.qcloud.NotificationDispatcher;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.qcloud.im.ImManager;
import cn.jalvemex.socket.SocketClient;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.AppEvent;
import cn.jalvemex.utils.score.ScoreCalculator;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.IMMsfCoreProxy;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MainPresenter implements IntentHandler {
    private int loginResult = -1;
    /**
     * Holds the running login chain. It is set in loginImAndQav and set back to null in its
     * onCompleted and onError, and the relogin listener uses it as its in-progress test.
     */
    private Subscription loginSubscription;

    /**
     * The RxBus AppEvent subscription made in subscribeReloginRequests; it is replaced on each
     * call and removed in logout.
     */
    private Subscription reloginSubscription;
    private IndexActivity activity;
    private XlhService service;

    /**
     * service and activity are assigned first because the requests below use service and the
     * notification handler uses activity. Each request runs asynchronously, so the constructor
     * returns before any reply arrives.
     */
    public MainPresenter(XlhService service, IndexActivity activity) {
        this.service = service;
        this.activity = activity;
        loadNotifications();
        loadAppConfig();
        subscribeReloginRequests();
        startImIfLoggedIn();
    }

    /**
     * The socket connects only when both getUserSign and getUserToken are non-empty; if either is
     * empty, nothing happens.
     */
    private void startImIfLoggedIn() {
        if( TextUtils.isEmpty(getUserSign())||TextUtils.isEmpty(getUserToken())||false) {

        } else {
            SocketClient.getInstance().connect();
        }
    }

    /**
     * Non-forced login, so it does nothing while the AV session is in a room.
     */
    public void login () {
        loginImAndQav(false);
    }

    /**
     * With force false this returns at once when the AV session is in a room; the relogin listener
     * passes true to log in regardless.
     */
    public void loginImAndQav(boolean force) {
        if (QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom() && !force) return;
        AppLogger.debug("retry login tim and qav");
        AppLogger.logEvent("Event:Retry_login_tim_and_qav_ifForce_is_" + force);

        // Initializes the IM SDK first if the IM core reports it is not initialized.
        if(!IMMsfCoreProxy.get().inited) {
            ImManager.init2(activity.getApplicationContext());
        }
        final String userLid = UserInfoManager.getInstance().getUserLid2();
        String userToken = UserInfoManager.getInstance().getUserToken();
        // Removes any earlier login chain from SubscriptionManager before the new one is stored.
        SubscriptionManager.removeSubscription(loginSubscription);
        // The value loginIm emits is ignored. The AV SDK is then started with the same lid and the
        // current user sig, and its Integer result is what onNext receives.
        loginSubscription = ImManager.loginIm(userLid, userToken)
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Integer integer) {
                        // The sig is read inside the flatMap, so each retried attempt uses the sig
                        // current at that moment.
                        String userSig = UserInfoManager.getInstance().getUserSig2();
                        return ImManager.startAvSdk(userLid, userSig);
                    }
                })
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    // retryWhen sits after the flatMap, so a retry resubscribes the whole chain,
                    // IM login and AV start alike. The returned stream must emit to retry and emit
                    // an error to stop.
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // Each error becomes a retry delay in seconds, or is passed on to stop retrying
                        return errors.zipWith(Observable.range(1, 4), new Func2<Throwable, Integer, Object>() {
                                    @Override
                                    public Object call(Throwable throwable, Integer value) {

                                        // Every error, retried or not, goes to the crash reporter
                                        // and the log before the decision is made.
                                        CrashReport.postCatchedException(throwable);
                                        AppLogger.logError(throwable);
                                        if (value > 3) {
                                            // Retries are used up, so the error is passed on.
                                            return throwable;
                                        }
                                        // IM login and AV start failures are retried for any error
                                        // code; only the delay and side effects differ by code.
                                        if (throwable instanceof TimLoginException || throwable instanceof QavContextStartException) {
                                            AppLogger.warn("retry tim request");
                                            // The code is read through ImErrorException, so both
                                            // exception types are treated as that type here.
                                            int errCode = ((ImErrorException) throwable).getErrorCode();
                                            switch (errCode) {
                                                // Code 6208 retries with no delay, as a 0-second
                                                // timer.
                                                case 6208:
                                                    AppLogger.logEvent("Event:Login_error_code_6208_will_retry");
                                                    AppLogger.warn("login error,code:6208,will retry");
                                                    return 0;
                                                // Code 6013 reinitializes the IM SDK with the
                                                // application context, then retries after 2 seconds.
                                                case 6013:
                                                    AppLogger.logEvent("Event:Login_error_code_6013_will_retry");
                                                    ImManager.init2(XlhApplication.getAppContext());
                                                    return 2;
                                                // Any other code retries after 2 seconds.
                                                default:
                                                    AppLogger.logEvent("Event:Login_error_code_" + errCode + "_will_retey");
                                                    return 2;
                                            }
                                        } else if (throwable instanceof UnknownHostException) {
                                            // An UnknownHostException waits 3 seconds before the
                                            // retry; a SocketException waits 2.
                                            AppLogger.warn("retry http request");
                                            return 3;
                                        } else if (throwable instanceof SocketException) {
                                            AppLogger.warn("retry http request for socketerror");
                                            return 2;
                                        } else {
                                            // Any other error type is returned as is; the flatMap
                                            // below turns it into an error that ends the chain and
                                            // reaches onError.
                                            AppLogger.warn("no retry");
                                            AppLogger.logEvent("Event:Other_error_no_retry");
                                            return throwable;
                                        }
                                    }
                                }
                        )
                                .flatMap(new Func1<Object, Observable<?>>() {
                                    // Turns each decision into the stream retryWhen needs. An
                                    // Integer becomes a one-shot timer of that many seconds whose
                                    // emission triggers the retry, and a Throwable becomes an
                                    // error that stops retrying.
                                    @Override
                                    public Observable<?> call(Object o) {
                                        AppLogger.info("异常拦截 - run");
                                        if (o instanceof Integer) {
                                            return Observable.timer(((Integer) o).longValue(), TimeUnit.SECONDS);
                                        } else if (o instanceof Throwable) {
                                            return Observable.error((Throwable) o);
                                        } else {
                                            return Observable.empty();
                                        }

                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    // Clearing loginSubscription here and in onError lets a later relogin request
                    // (AppEvent type 1) start a new login instead of waiting.
                    @Override
                    public void onCompleted() {
                        SubscriptionManager.removeSubscription(loginSubscription);
                        loginSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        SubscriptionManager.removeSubscription(loginSubscription);
                        loginSubscription = null;
                        AppLogger.logError(e);
                        CrashReport.postCatchedException(e);
                        // Only token errors with code 401 or 1001 call noLogin, and only while an
                        // activity is set; every failure still posts AppEvent 3.
                        if (e instanceof UserTokenException) {
                            int errorCode = ((UserTokenException) e).getErrorCode();
                            if ((errorCode == 401 || errorCode == 1001) && activity != null) {
                                activity.noLogin();
                            }
                        }
                        RxBus.getInstance().post(new AppEvent(3));
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // A result code of 0 posts AppEvent 2. Any other code posts AppEvent 3,
                        // the same event a failed chain sends.
                        if (integer == 0) {
                            RxBus.getInstance().post(new AppEvent(2));
                            AppLogger.info("[2]. QAV sdk start success. result code = {}", integer);
                        } else {
                            RxBus.getInstance().post(new AppEvent(3));
                            AppLogger.warn("[2]. QAV sdk start faild. result code = {}\",result");
                        }
                    }
                });
        // Paired with the removeSubscription calls at the next login and in logout.
        SubscriptionManager.addSubscription(loginSubscription);
    }

    /**
     * Removes the previous listener's subscription before a new one is created.
     */
    public void subscribeReloginRequests () {
        SubscriptionManager.removeSubscription(reloginSubscription);
        reloginSubscription = RxBus.getInstance().toObservable(AppEvent.class).subscribe(new Subscriber<AppEvent>(){

            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                CrashReport.postCatchedException(e);
                AppLogger.logEvent("Status:relogin_error");
            }

            @Override
            public void onNext(AppEvent appEvent) {
                // Only type 1 is acted on; the types 2 and 3 that the login chain posts arrive at
                // this same listener and are ignored.
                if(appEvent.getType() == 1) {
                    //重新登录的请求
                    AppLogger.info("recieve a req,need to relogin");
                    // A non-null loginSubscription means a chain is still running. The request is
                    // then dropped, not queued, and that chain's outcome stands.
                    if(loginSubscription==null) {
                        AppLogger.info("request login");
                        AppLogger.logEvent("Event:Get_a_req_to_relogin__request_login");
                        loginImAndQav(true);                        //重新登录
                    } else {
                        AppLogger.logEvent("Event:Get_a_req_to_relogin__wait_login_finish");
                        AppLogger.info("wait login finish");
                    }
                }
            }
        });
        SubscriptionManager.addSubscription(reloginSubscription);
    }

    /**
     * Both subscription and observation use io threads, so NotificationDispatcher is built and run
     * off the main thread. Only a 200 status with non-null data is dispatched; errors are only
     * logged.
     */
    public void loadNotifications() {
        service.getNotification(getUserToken())
                .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                .subscribe(new Subscriber<MessageRespMsg>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                        DebugLog.log("interface --- message --- error");
                    }

                    @Override
                    public void onNext(MessageRespMsg messageRespMsg) {
                        if(messageRespMsg.getStatusCode()==200 && messageRespMsg.getData()!=null){
                            new NotificationDispatcher(messageRespMsg.getData(), activity).dispatchApiMessage();
                            DebugLog.log("interface --- notification " + messageRespMsg.getData().toString());
                        }
                    }
                });
    }

    /**
     * Requests referral info only when num is 1; any other value does nothing. The reply arrives
     * on the main thread and goes to showReferralInfo when the status is 200 and the data is
     * non-null.
     */
    public void loadReferralInfo(int num) {
        if(num == 1) {
            service.getReferralInfo(getUserToken(), getUserSign())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReferralInfoRespMsg>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }

                        @Override
                        public void onNext(ReferralInfoRespMsg msg) {
                            if (msg.getStatusCode() == 200) {
                                if (msg.getData() != null) {
                                    activity.showReferralInfo(msg.getData());
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Sends the app's version name with the platform "android". If the package lookup fails,
     * version keeps its initial value and the request is still sent.
     */
    public void loadAppConfig() {
        String packageName = XlhApplication.getAppContext().getPackageName();
        PackageManager pkManager = XlhApplication.getAppContext().getPackageManager();
        String version = "";
        try {
            version = pkManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        service.getAppConfig(getUserToken(),"android",version)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<AppConfigRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(AppConfigRespMsg msg) {
                        // A 200 reply replaces the score list in ScoreCalculator; this callback
                        // runs on an io thread.
                        if(msg.getStatusCode()==200){
                            ScoreCalculator.getInstance().setScoreList(msg.getData().getScore_calculate_list());
                        }
                    }
                });
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * Reads getUserLid2; this is the value that the sign check and the referral request use.
     */
    private String getUserSign() {
        return UserInfoManager.getInstance().getUserLid2();
    }


    /**
     * Stops the AV context only when in a room, then drops the relogin listener and any running
     * login chain. loginSubscription itself is not set to null here.
     */
    public void logout() {
        if(QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom()){
            QCloudManager.getInstance().getAvSession().getSessionManager().stopContext(new AvRoomCallbacks.StopContextCallback() {
                @Override
                public void onComplete() {
                    AppLogger.warn("stopContext error");
                }
            });
        }
        SubscriptionManager.removeSubscription(reloginSubscription);
        SubscriptionManager.removeSubscription(loginSubscription);
    }

    /**
     * Actions are matched case-insensitively. An out-of-classroom message is shown only when the
     * "notification" extra is present, a purchase success switches to tab 0, and other actions are
     * ignored.
     */
    @Override
    public void handleIntent(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase("cn.jalvemex.out_classroom_message")) {
            NotificationList.NotificationMessage msg = (NotificationList.NotificationMessage)intent.getSerializableExtra("notification");
            if(msg==null) {
                AppLogger.warn("outside classroom message is null");
            } else {
                AppLogger.info("outside classroom message "+msg.toString());
                activity.showOutNotification(msg);
            }
        } else if(intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
            activity.selectTab(0);
        }
    }

    public void startChatSession() {
        ChatSessionManager.getInstance().startSession(activity);
    }
}
