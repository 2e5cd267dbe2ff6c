package cn.jalvemex.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jalvemex.XlhApplication;

import java.util.UUID;

public class DeviceUtils {

    /**
     * A stable id of this device: the system's ANDROID_ID, or where the system has none, a random id kept in the
     * app's preferences.
     */
    public static String getDeviceId() {
        Context context = XlhApplication.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Some devices report no ANDROID_ID, so a generated one is used instead.
        if (TextUtils.isEmpty(id)) {
            PreferenceHelper prefs = PreferenceHelper.forApp(context);
            id = prefs.getString("device_id", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                // Stored so later calls return the same id; clearing the app's data yields a new
                // one.
                prefs.putString("device_id", id);
            }
        }
        return id;
    }
}
