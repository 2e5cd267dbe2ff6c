package cn.jalvemex.log;

import android.app.Activity;

import cn.jalvemex.account.UserInfoManager;

/**
 * Marks in the app's log where each session of the home screen starts, and for which student.
 */
public class ChatSessionManager {
    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes at info level the activity's simple class name and UserInfoManager's getUserLid2. The
     * activity must not be null.
     */
    public void startSession(Activity activity) {
        AppLogger.info("session start: {} as {}", activity.getClass().getSimpleName(),
                UserInfoManager.getInstance().getUserLid2());
    }
}
