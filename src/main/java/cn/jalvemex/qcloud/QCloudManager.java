/*
 * Process-wide singleton holding the one AVSession, built from the application context when the
 * class loads; AvRoomCallbacks and VideoManager reach the session through it.
 */
package cn.jalvemex.qcloud;

import cn.jalvemex.XlhApplication;

public class QCloudManager {
    private static QCloudManager instance = new QCloudManager();
    private AVSession manager;

    public static QCloudManager getInstance() {
        if (instance == null) {
            instance = new QCloudManager();
        }
        return instance;
    }

    private QCloudManager() {
        manager = new AVSession(XlhApplication.getAppContext());
    }

    public AVSession getAvSession() {
        return manager;
    }
}
