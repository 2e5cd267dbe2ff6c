package cn.jalvemex.storage;

import android.content.Context;

import cn.jalvemex.utils.PreferenceHelper;

/**
 * What the app keeps about the signed-in user on the device, in the per-user preferences file.
 */
public class UserPrefs {

    private final PreferenceHelper prefs;

    public UserPrefs(Context context) {
        // Per-user file, so the value stays with the signed-in account.
        prefs = PreferenceHelper.forUser(context);
    }

    public void saveEnglishName(String englishName) {
        // Key "english_name"; anything reading the name must use the same key.
        prefs.putString("english_name", englishName);
    }
}
