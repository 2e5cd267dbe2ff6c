/*
 * Wraps one of two private SharedPreferences files with typed put and get methods: the per-user
 * "user_prefer" file through forUser or getInstance, and the app-wide "app_prefer" file through
 * forApp. Each factory call creates a new wrapper. Writes go through apply, which updates the
 * in-memory values at once and saves to disk in the background. The getters catch exceptions and
 * return the default value.
 */
package cn.jalvemex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private SharedPreferences prefs;

    private PreferenceHelper(Context context, String name) {
        // With a null context, prefs stays null. The getters then catch the NullPointerException
        // and return the default, while the put methods let it propagate.
        if( context != null )
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper forUser(Context context) {
        return new PreferenceHelper(context, "user_prefer");
    }

    /**
     * The per-user file.
     */
    public static PreferenceHelper getInstance(Context context) {
        return forUser(context);
    }

    public static PreferenceHelper forApp(Context context) {
        return new PreferenceHelper(context, "app_prefer");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        try {
            // A ClassCastException, thrown when the key holds a value of another type, is caught
            // here, so the default is returned.
            return prefs.getString(key, defaultValue);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public void putLong(String key, long target) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, target);
        editor.apply();
    }

    /**
     * Returns a boxed Long, auto-boxed from either the stored primitive or the default.
     */
    public Long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
