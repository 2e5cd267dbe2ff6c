/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): one IM session. The app
 * uses the one getInstance() returns; the in-process ImServer routes its messages. Callbacks and received messages
 * arrive on the main thread, as with the SDK. */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.IMMsfCoreProxy;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One IM session whose calls reach the in-process ImServer at once, with each outcome posted to
 * the main looper; identifier holds the logged-in account, or null after logout or a kick-off, and
 * without it logout, send and whenLoggedIn fail with ERR_NOT_LOGGED_IN.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMConnListener connectionListener;
    private TIMUserStatusListener userStatusListener;
    volatile String identifier;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    private TIMManager() {
    }

    /**
     * Returns a fixed string, where the SDK returns its version.
     */
    public String getVersion() {
        return "stand-in";
    }

    public void init(Context context) {
        IMMsfCoreProxy.get().inited = true;
    }

    /** Nothing is reported, stored or printed by this stand-in, so these settings change nothing. */
    public void disableBeaconReport() {
    }

    public void disableStorage() {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void setLogPrintEnable(boolean enable) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }


    /**
     * sdkAppId is ignored by this stub, unlike the SDK.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callback) {
        final int code = ImServer.get().login(this, user.getIdentifier(), userSig);
        if (code == 0) {
            identifier = user.getIdentifier();
        }
        post(() -> {
            if (code != 0) {
                callback.onError(code, "user signature rejected");
                return;
            }
            callback.onSuccess();
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        final String user = identifier;
        identifier = null;
        if (user != null) {
            ImServer.get().logout(user, this);
        }
        post(() -> {
            if (user == null) {
                callback.onError(ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            } else {
                callback.onSuccess();
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    void send(TIMConversation to, final TIMMessage message, final TIMValueCallBack<TIMMessage> callback) {
        String user = identifier;
        int code = ImServer.ERR_NOT_LOGGED_IN;
        if (user != null) {
            message.sender = user;
            message.self = true;
            message.conversation = to;
            message.timestamp = System.currentTimeMillis() / 1000;
            code = ImServer.get().deliver(to, message);
        }
        final int result = code;
        post(() -> {
            if (result == 0) {
                callback.onSuccess(message);
            } else {
                callback.onError(result, "message not sent");
            }
        });
    }

    /** Runs a call that needs a logged-in session with its user, or fails it. */
    void whenLoggedIn(TIMCallBack callback, java.util.function.Function<String, Integer> call) {
        String user = identifier;
        final int code = user == null ? ImServer.ERR_NOT_LOGGED_IN : call.apply(user);
        post(() -> {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError(code, "request failed");
            }
        });
    }

    void receive(final TIMMessage message) {
        post(() -> {
            List<TIMMessage> messages = Collections.singletonList(message);
            for (TIMMessageListener listener : messageListeners) {
                if (listener.onNewMessages(messages)) {
                    break;
                }
            }
        });
    }

    void kickedOff() {
        identifier = null;
        post(() -> {
            if (userStatusListener != null) {
                userStatusListener.onForceOffline();
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
