/*
 * Owns the AV context lifecycle: init stores start parameters, startContext creates and starts the
 * context, enterRoom and exitRoom join and leave a room, and stopContext or logout2 tear the
 * context down. Callers must call init before startContext, since createContext hands the stored
 * startParam to the SDK. Each pending result callback sits in a single slot of CallbackHolder and
 * is cleared after it fires, so a newer request of the same kind replaces an older unanswered one.
 * The contextReady and inRoom flags follow the SDK answers, and room events are forwarded to
 * listeners stored on AVSession.
 */
package cn.jalvemex.qcloud;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jalvemex.log.AppLogger;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.bugly.crashreport.CrashReport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvRoomCallbacks {
    private static final Logger LOG = LoggerFactory.getLogger(AvRoomCallbacks.class);
    /**
     * Static, so each constructed instance overwrites this pair for the whole process.
     */
    private static String appId = "";
    private static String accountTypeId = "";
    private Context context;
    private AVContext avContext;
    private AVContext.StartParam startParam;
    private CallbackHolder callbacks;
    public String roomKey = "";
    /**
     * Passed to the enter builder as the audio category; nothing in this class changes it from 0.
     */
    private int audioCategory = 0;
    private boolean starting = false;
    private boolean stopping = false;
    private boolean contextReady = false;
    private boolean inRoom = false;

    /**
     * Picks the app id and account type from the ENV_TAG manifest meta-data: "TEST" selects the
     * test pair, while "RE", any other value or a missing key (defaulting to "RE") selects the RE
     * pair.
     */
    public AvRoomCallbacks(Context context) {
        this.context = context;
        boolean resolved = false;

        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String ENV_TAG = info.metaData.getString("ENV_TAG", "RE");

            if (ENV_TAG.equals("TEST")) {
                // test appId
                appId = "YOUR_TEST_SDK_APP_ID";
                // test accountTypeId
                accountTypeId = "YOUR_TEST_ACCOUNT_TYPE";
            } else if (ENV_TAG.equals("RE")) {
                // re appId
                appId = "YOUR_RE_SDK_APP_ID";
                // re accountTypeId
                accountTypeId = "YOUR_RE_ACCOUNT_TYPE";
            } else {
                // re appId
                appId = "YOUR_RE_SDK_APP_ID";
                // re accountTypeId
                accountTypeId = "YOUR_RE_ACCOUNT_TYPE";
            }
            // Marks success so the finally block leaves the chosen pair alone.
            resolved = true;

        } catch (final PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } finally {
            // the ENV_TAG meta-data could not be read: use the built-in environment
            if (!resolved) {
                // Both sides of these comparisons are constants, so this fallback always takes the
                // RE branch.
                if ("RE".equals("TEST")) {
                    appId = "YOUR_TEST_SDK_APP_ID";
                    accountTypeId = "YOUR_TEST_ACCOUNT_TYPE";
                } else if ("RE".equals("RE")) {
                    appId = "YOUR_RE_SDK_APP_ID";
                    accountTypeId = "YOUR_RE_ACCOUNT_TYPE";
                } else {
                    appId = "YOUR_RE_SDK_APP_ID";
                    accountTypeId = "YOUR_RE_ACCOUNT_TYPE";
                }
            }
        }
    }

    /**
     * Creates the holder on first use; the setters and the SDK callbacks share this one instance.
     */
    private CallbackHolder getCallbacks() {
        if (callbacks != null) {
            return callbacks;
        }
        callbacks = new CallbackHolder();
        return callbacks;
    }

    /**
     * Must precede startContext. appIdAt3rd is the decimal text of sdkappId, so 42 becomes "42".
     */
    public void init(int sdkappId, String accountType, String identifier, String roomKey) {
        startParam = new AVContext.StartParam();
        startParam.sdkAppId = sdkappId;// 应用ID
        startParam.accountType = accountType;// 账号类型
        startParam.appIdAt3rd = Integer.toString(sdkappId);// 第三方的应用ID
        startParam.identifier = identifier;// 用户帐号
        this.roomKey = roomKey;
    }

    /**
     * Returns 0 when it begins creating a context and 1 when one already exists. In the second
     * case the start callback is stored but not called now; it fires only when a later
     * createContext completes.
     */
    public int startContext(StartCallback callback) {
        setStartCallback(callback);
        if (!hasAVContext()) {
            AppLogger.info(LOG, "AVSDKLogin startContext hasAVContext");
            createContext();
            return 0;
        }
        return 1;
    }

    private void createContext() {
        avContext = AVContext.createInstance(context, false);// 创建AVContext实例
        avContext.start(startParam, new AVCallback() {
            @Override
            public void onComplete(final int result, String desc) {
                starting = false;
                // The start callback fires once and is cleared before the ready flag is set, so
                // code inside onStart still sees contextReady as false.
                CallbackHolder holder = callbacks;
                if (holder != null && holder.startCallback != null) {
                    holder.startCallback.onStart(result);
                    holder.startCallback = null;
                } else {
                    AppLogger.info("in onAVSDKCreate,the listener is null");
                }
                if (result == 0) {
                    contextReady = true;
                }
                // A failed start drops the context, so hasAVContext turns false and the next
                // startContext creates a fresh one.
                if (result != 0) {
                    AppLogger.error(LOG, "QAVcontext start fail ,resultCode:{}", result);
                    avContext = null;
                } else {
                    AppLogger.info("onAVSDKCreate is success");
                }
            }
        });
        starting = true;
    }

    /**
     * The callback is called only if the IM logout fails; a successful logout tears down the AV
     * context but leaves the callback stored.
     */
    public void logout2(LogoutCallback callback) {
        setLogoutCallback(callback);
        logoutTim();
    }

    /**
     * Returns -1 when there is no context, and then no callback fires. A nonzero SDK code calls
     * onExitRoomError at once, so the callback must not be null in that case. Success arrives later
     * through onExitRoomComplete in the enterRoom listener.
     */
    public int exitRoom(ExitRoomCallback callback) {
        setExitCallback(callback);
        int ret = -1;
        AppLogger.info(LOG, "WL_DEBUG exitRoom");
        if (avContext != null) {
            ret = avContext.exitRoom();
            if (ret != 0) {
                AppLogger.error("exitRoom error, code:{}", ret);
                callback.onExitRoomError(ret);
            }
        }
        return ret;
    }

    /**
     * Stores the callback first; without a context nothing is sent, and the stored callback is
     * simply replaced by the next enterRoom.
     */
    public void enterRoom(int room, String role,
                          final EnterRoomCallback callback) {
        setEnterCallback(callback);
        if (hasAVContext()) {
            AVRoomMulti.EnterParam.Builder enterParamBuilder = new AVRoomMulti.EnterParam.Builder(room);
            // The room is created on entry if missing, the speaker is enabled and the category
            // comes from audioCategory; the role is applied only when non-empty.
            enterParamBuilder.auth(255L, null)
                    .autoCreateRoom(true).isEnableSpeaker(true).audioCategory(audioCategory)// 通话模式
                    .videoRecvMode(0);
            if (!TextUtils.isEmpty(role)) {
                enterParamBuilder.avControlRole(role);
            }
            AVRoomMulti.EnterParam param = enterParamBuilder.build();
            avContext.enterRoom(new AVRoomMulti.EventListener() {
                @Override
                public void onEnterRoomComplete(int result, String errInfo) {
                    AppLogger.info(LOG, "enterroom code:{}", result);
                    // Only a successful enter puts the session in the room; exit, disconnect and
                    // stopping the context take it out again.
                    inRoom = result == 0;
                    // Either outcome fires the enter callback once and clears it.
                    if (result != 0) {
                        CallbackHolder holder = callbacks;
                        if (holder != null && holder.enterCallback != null) {
                            holder.enterCallback.onEnterRoomError(result);
                            holder.enterCallback = null;
                        }
                    } else {
                        CallbackHolder holder = callbacks;
                        if (holder != null && holder.enterCallback != null) {
                            holder.enterCallback.onEnterRoomSuccess();
                            holder.enterCallback = null;
                        }
                    }
                }

                @Override
                public void onRoomDisconnect(int result, String reason) {
                    inRoom = false;
                }

                @Override
                public void onExitRoomComplete() {
                    // Exit success arrives here rather than from exitRoom, and clears the pending
                    // exit callback.
                    inRoom = false;
                    CallbackHolder holder = callbacks;
                    if (holder != null && holder.exitCallback != null) {
                        holder.exitCallback.onExitRoomSuccess();
                        holder.exitCallback = null;
                    }
                }

                @Override
                public void onSwitchRoomComplete(int result, String errInfo) {
                }

                // Membership changes go to the AVSession member listener, looked up at event time
                // so a listener set after entering still receives them.
                @Override
                public void onEndpointsUpdateInfo(int eventid, String[] strings) {
                    AVSession auxMgr = QCloudManager.getInstance().getAvSession();
                    if (auxMgr != null && auxMgr.getMemberUpdateListener() != null) {
                        auxMgr.getMemberUpdateListener().onMemberUpdate(eventid, strings);
                    }
                }

                @Override
                public void onPrivilegeDiffNotify(int arg0) {

                }

                @Override
                public void onSemiAutoRecvCameraVideo(String[] identifiers) {
                    AVSession auxMgr = QCloudManager.getInstance().getAvSession();
                    if (auxMgr != null && auxMgr.getSemiAutoRecvListener() != null) {
                        auxMgr.getSemiAutoRecvListener().onSemiAutoRecvCameraVideo(identifiers);
                    }
                }

                // Screen and media-file streams, camera settings, room events and the remaining
                // notices below are ignored.
                @Override
                public void onSemiAutoRecvScreenVideo(String[] identifiers) {
                }

                @Override
                public void onSemiAutoRecvMediaFileVideo(String[] identifiers) {
                }

                @Override
                public void onCameraSettingNotify(int cameraid, int width, int height) {
                }

                @Override
                public void onRoomEvent(int event, int errorCode, Object data) {
                }

                @Override
                public void onDisableAudioIssue() {

                }

                @Override
                public void onHwStateChangeNotify(boolean useSpeaker, boolean bOpenCamera,
                                                  boolean fromCamera,
                                                  String module) {

                }

                @Override
                public void onRecvCustomData(AVRoomMulti.AVCustomData avCustomData, String identifier) {

                }
            }, param);
        }
    }

    public AVContext getAVContext() {
        return avContext;
    }

    public boolean hasAVContext() {
        return avContext != null;
    }

    /**
     * Stops and destroys the AV context, which also leaves any room, and then tells the callback.
     * Without a context there is nothing to stop and the callback is told at once. The next
     * startContext builds a fresh context.
     */
    public void stopContext(StopContextCallback callback) {
        if (hasAVContext()) {
            // stopping is true only while stop and destroy run on this thread.
            stopping = true;
            avContext.stop();
            avContext.destroy();
            avContext = null;
            contextReady = false;
            inRoom = false;
            stopping = false;
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * True from a successful enter until the room is exited or lost, or the context is stopped.
     */
    public boolean isInRoom() {
        return inRoom;
    }

    private void logoutTim() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onSuccess() {
                AppLogger.info(LOG, "TIMManager - logout - onSuccess");
                // Same teardown as stopContext, but no stop callback is notified.
                if (hasAVContext()) {
                    stopping = true;
                    avContext.stop();
                    if (avContext != null) {
                        avContext.destroy();
                        avContext = null;
                        contextReady = false;
                        inRoom = false;
                        stopping = false;
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.info("TIMManager - logout - onError - code:" + code + " desc: " + desc);
                CallbackHolder holder = callbacks;
                if (holder != null && holder.logoutCallback != null) {
                    holder.logoutCallback.onLogout();
                    holder.logoutCallback = null;
                }
            }
        });
    }

    /**
     * Each setter replaces any unanswered callback of the same kind; only the latest one receives
     * the SDK answer.
     */
    public void setStartCallback(StartCallback callback) {
        CallbackHolder holder = getCallbacks();
        holder.startCallback = callback;
    }

    public void setLogoutCallback(LogoutCallback callback) {
        CallbackHolder holder = getCallbacks();
        holder.logoutCallback = callback;
    }

    public void setEnterCallback(EnterRoomCallback callback) {
        CallbackHolder holder = getCallbacks();
        holder.enterCallback = callback;
    }

    public void setExitCallback(ExitRoomCallback callback) {
        CallbackHolder holder = getCallbacks();
        holder.exitCallback = callback;
    }

    /**
     * True only after a start completed with result 0; false again after stopContext or a
     * successful logout.
     */
    public boolean isContextReady() {
        return contextReady;
    }

    public interface ExitRoomCallback {
        void onExitRoomSuccess();
        void onExitRoomError(int errorCode);
    }

    public interface EnterRoomCallback {
        void onEnterRoomSuccess();
        void onEnterRoomError(int errorCode);
    }

    public interface StopContextCallback {
        void onComplete();
    }

    public interface LogoutCallback {
        void onLogout();
    }

    public interface StartCallback {
        void onStart(int result);
    }

    /**
     * Four one-shot slots, one per request kind; the outer class reads and clears them directly.
     */
    static class CallbackHolder {
        private StartCallback startCallback;
        private LogoutCallback logoutCallback;
        private EnterRoomCallback enterCallback;
        private ExitRoomCallback exitCallback;
    }
}
