/*
 * Wraps the Tencent IM SDK (TIMManager) and the AV session start for the app. init2 configures and
 * initializes the SDK with a context and registers its listeners. A forced logout posts a
 * ForceOfflineEvent and shows a toast. An expired signature starts refreshUserSig, which fetches a
 * new signature from the backend with the stored user token, saves it and logs in again through
 * reLoginIm. Text messages whose conversation peer is "master" go to NotificationDispatcher.
 * loginIm and startAvSdk return Observables that do their work anew for each subscriber and report
 * success by emitting 0.
 */
package cn.jalvemex.qcloud.im;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.exception.TimDisconnectException;
import cn.jalvemex.exception.TimLoginException;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.model.net.HttpResultFunc;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.UserSigRespMsg;
import cn.jalvemex.qcloud.NotificationDispatcher;
import cn.jalvemex.qcloud.AvRoomCallbacks;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.utils.eventbus.event.ForceOfflineEvent;
import cn.jalvemex.utils.eventbus.RxBus;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.IMMsfCoreProxy;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only static methods and a logger; login state lives in the TIMManager and UserInfoManager
 * singletons, so signature-expiry recovery works only after init2 has registered its listener.
 */
public class ImManager {

    private static final Logger LOG = LoggerFactory.getLogger(ImManager.class);

    /**
     * The given context is kept by every listener registered here, for the toast and for
     * NotificationDispatcher, for as long as the SDK holds those listeners.
     */
    public static void init2(final Context context)
    {
        AppLogger.debug("im version:{}", TIMManager.getInstance().getVersion());
        TIMManager.getInstance().disableBeaconReport();

        // SDK logging is set to DEBUG level while its own printing is switched off on the next
        // line.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
        TIMManager.getInstance().setLogPrintEnable(false);

        TIMManager.getInstance().init(context);
        // Logs the SDK core's inited flag so the log shows whether init took effect.
        AppLogger.debug("im is inited:{}", IMMsfCoreProxy.get().inited);
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener()
        {
            @Override
            public void onForceOffline()
            {
                AppLogger.warn(LOG, "onForceOffline->entered!");
                AppLogger.record("Event:onForceOffline->entered!");
                // The event is posted before the toast, so RxBus subscribers react even if the
                // toast cannot be shown.
                RxBus.getInstance().post(new ForceOfflineEvent());
                Toast.makeText(context, context.getString(R.string.tip_force_offline), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserSigExpired()
            {
                AppLogger.warn(LOG, "onUserSigExpired->entered!");
                AppLogger.record("Event:onUserSigExpired->entered!");
                // A refresh is started on every expiry callback; nothing counts or limits
                // attempts.
                refreshUserSig();
            }
        });

        TIMManager.getInstance().setConnectionListener(new TIMConnListener()
        {
            @Override
            public void onConnected()
            {
            }
            @Override
            public void onDisconnected(int code, String desc)
            {
                AppLogger.error(LOG, "TIMManager - onDisconnected - code:{},desc:{}", code, desc);
                // Code 0 is treated as a normal disconnect and only logged; any other code is also
                // sent to Bugly as a caught TimDisconnectException carrying the code and
                // description.
                if (code != 0)
                {
                    CrashReport.postCatchedException(new TimDisconnectException(code, desc));
                }
            }

            @Override
            public void onWifiNeedAuth(String name)
            {
            }
        });

        // system notifications arrive from the "master" peer
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                AppLogger.debug("TIM system notification -- list " + list.size());
                for (TIMMessage msg : list) {
                    AppLogger.debug("TIM system notification -- conversation : " + msg.getConversation() + " peer : " + msg.getConversation().getPeer());
                    if (msg.getConversation() != null) {
                        if (msg.getConversation().getPeer() != null) {
                            // Only the "master" peer is acted on; messages from every other peer
                            // fall to default and are ignored here.
                            switch (msg.getConversation().getPeer()){
                                case "master":

                                    // Only the first element is read and it is cast to
                                    // TIMTextElem; any further elements of the message are not
                                    // looked at.
                                    if ((TIMTextElem)msg.getElement(0) != null){
                                        AppLogger.debug("TIM system message getElement(0).getText is "+((TIMTextElem)msg.getElement(0)).getText());

                                        // The element's text is passed with the context to a new
                                        // NotificationDispatcher, whose dispatchNotificationList
                                        // acts on it.
                                        new NotificationDispatcher(((TIMTextElem) msg.getElement(0)).getText(), context).dispatchNotificationList();
                                    } else{
                                        AppLogger.recordError("TIM system message getElement(0) is null");
                                        AppLogger.record("TIM system message getElement(0) is null");
                                    }

                                    break;
                                default:
                                    break;
                            }
                        } else {
                            AppLogger.recordError("TIM system message peer is null");
                            AppLogger.record("TIM system message peer is null");
                        }

                    } else {
                        AppLogger.recordError("TIM system notification conversation is null");
                        AppLogger.record("TIM system notification conversation is null");
                    }
                }
                // Returning false lets the SDK pass the same batch on to any other message
                // listeners.
                return false;
            }
        });
    }

    /**
     * With an empty identifier it only warns and neither fetches nor logs in. Otherwise it
     * requests a signature with the user token on the io scheduler and handles the result on the
     * main thread.
     */
    private static void refreshUserSig()
    {
        if(TextUtils.isEmpty(UserInfoManager.getInstance().getIdentifier2())) {
            AppLogger.warn(LOG, "refreshSig->with empty identifier");
        }
        else {
            XlhApi.getInstance().getXlhService().loadUserSig(UserInfoManager.getInstance().getUserToken()).flatMap(new HttpResultFunc<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    AppLogger.recordThrowable(e);
                    // A UserTokenException means the token itself was refused, so the user is
                    // forced offline just as in onForceOffline. Any other error is only reported
                    // and logged, and no re-login happens.
                    if(e instanceof UserTokenException) {
                        RxBus.getInstance().post(new ForceOfflineEvent());
                    }
                }

                @Override
                public void onNext(Object o) {
                    handleUserSig((UserSigRespMsg) o);
                }

                public void handleUserSig(UserSigRespMsg userSigRespMsg) {
                    if (userSigRespMsg != null) {
                        // Only status 200 counts as success. The new signature is stored first and
                        // then used to log in with getUserLid2 as the identifier. Any other
                        // status, or a null response, is only logged.
                        if (userSigRespMsg.getStatusCode() == 200) {
                            UserInfoManager.getInstance().setUserSig2(userSigRespMsg.getData().getSignature());
                            reLoginIm(UserInfoManager.getInstance().getUserLid2(), userSigRespMsg.getData().getSignature());
                        } else {
                            AppLogger.error(LOG, "OnRefreshUserSigFail->{}|{}", userSigRespMsg.getStatusCode(), userSigRespMsg.getStatusText());
                        }
                    } else {
                        AppLogger.error(LOG, "OnRefreshUserSigFail->userSigRespMsg is null");
                    }
                }
            });
        }
    }

    /**
     * Builds the TIMUser from AppConfig values and logs in once. The outcome is only logged and
     * recorded, with no retry and nothing passed back to a caller.
     */
    private static void reLoginIm(String identifier, final String userSig)
    {
        AppLogger.record("Event:reLoginIM");
        TIMUser user = new TIMUser();
        user.setAccountType(AppConfig.getAppCode());
        user.setAppIdAt3rd(AppConfig.getAppId());
        user.setIdentifier(identifier);
        TIMManager.getInstance().login(AppConfig.getAppIdCode(), user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                AppLogger.error(LOG, "reLoginIM fail ：" + code+"|"+desc);
                AppLogger.record("Event:reLoginIM_Fail");
            }

            @Override
            public void onSuccess() {
                AppLogger.info(LOG, "reLoginIM IMLogin succ !");
                AppLogger.record("Event:reLoginIM_Success");
            }

        });
    }

    /**
     * The returned Observable is cold: each subscription fetches a signature for userId and logs
     * in as identifier. On success it emits a single 0 and never calls onCompleted, so callers
     * should act on onNext. A fetch error is passed on unchanged, and an SDK login failure arrives
     * as a TimLoginException.
     */
    public static Observable<Integer> loginIm(final String identifier, final String userId)
    {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribeLogin((Subscriber) o);
            }

            public void subscribeLogin(final Subscriber<? super Integer> subscriber)
            {
                // The start time tags the log lines of this one attempt so the success or failure
                // line can be matched to it.
                final long currentTimeMillis = System.currentTimeMillis();
                AppLogger.record("Event:loginIm");
                AppLogger.debug("loginIM is running:{}", currentTimeMillis);
                XlhApi.getInstance().getXlhService().loadUserSig(userId)
                        .flatMap(new HttpResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                        AppLogger.record("Event:loginIm_loadUserSig-error");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleUserSig((UserSigRespMsg) o);
                    }

                    public void handleUserSig(UserSigRespMsg userSigRespMsg) {

                        String sig = userSigRespMsg.getData().getSignature();
                        AppLogger.record("Event:loginIm_loadUserSig-success");
                        AppLogger.debug("get user sig to login");
                        // The signature is saved before login, so UserInfoManager holds it even if
                        // the login then fails.
                        UserInfoManager.getInstance().setUserSig2(sig);
                        TIMUser user = new TIMUser();
                        user.setAccountType(AppConfig.getAppCode());
                        user.setAppIdAt3rd(AppConfig.getAppId());
                        user.setIdentifier(identifier);
                        // isUnsubscribed here refers to the inner network subscriber; if it has
                        // been unsubscribed, no SDK login is attempted and the outer subscriber
                        // gets no event.
                        if(isUnsubscribed()) {
                            return;
                        }
                        // Local storage is switched off just before each login from this path.
                        TIMManager.getInstance().disableStorage();
                        TIMManager.getInstance().login(AppConfig.getAppIdCode(), user, sig, new TIMCallBack() {
                            @Override
                            public void onError(int code, String msg) {
                                AppLogger.error(LOG, "IMLogin fail:{}, msg:{}, time:{}", code, msg, currentTimeMillis);
                                // The error goes to the subscriber before analytics runs, so a
                                // tracking failure below cannot change the result.
                                subscriber.onError(new TimLoginException(code,msg));
                                try {
                                    Analytics.getInstance().trackEventWithLabel("IMCore_LiveRoom_WeeklyTest", "IM_login_ERROR", "code:" + code + "," + "Msg:" + msg);
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                AppLogger.info(LOG, "keypath IMLogin succ !.time:{}", currentTimeMillis);
                                // Sets the user's profile signature to "Android" after each login;
                                // a failure is only logged and does not stop the 0 from being
                                // emitted.
                                TIMFriendshipManager.getInstance().setSelfSignature("Android", new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        AppLogger.errorf("setSelfSignature - onError - code:{},msg:{}", code, desc);
                                        AppLogger.record(String.format("[loginIM][setSelfSignature][onError][code:%d][msg:%s]", code, desc));
                                    }

                                    @Override
                                    public void onSuccess() {
                                    }
                                });

                                // Tracking is wrapped so an analytics exception is reported to
                                // Bugly instead of preventing the success emission.
                                try {
                                    Analytics.getInstance().trackEvent("IMCore_LiveRoom_WeeklyTest", "IM_login_OK");
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                }
                                subscriber.onNext(0);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Each subscription initializes the AV session manager with the app codes, identifier and
     * userSig, then starts its context. It emits 0 when the start callback fires and has no error
     * path.
     */
    public static Observable<Integer> startAvSdk(final String identifier, final String userSig)
    {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribeStart((Subscriber) o);
            }

            public void subscribeStart(final Subscriber<? super Integer> subscriber)
            {
                AppLogger.debug("startAVSDK is running");
                QCloudManager.getInstance().getAvSession().getSessionManager().init(AppConfig.getAppIdCode(),
                        AppConfig.getAppCode(), identifier, userSig);
                QCloudManager.getInstance().getAvSession().getSessionManager().startContext(new AvRoomCallbacks.StartCallback() {
                    @Override
                    public void onStart(int result) {
                        // The result code is not checked: 0 is emitted for any result, and the
                        // real code appears only in the recorded event.
                        subscriber.onNext(0);
                        AppLogger.record("Event:context_start_ok__code:" + result);
                    }
                });
            }
        });
    }

}
