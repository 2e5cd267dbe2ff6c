/*
 * Reads the app's version name from the package manager through the application context.
 */
package cn.jalvemex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jalvemex.XlhApplication;

public class ProfileUtils {
    public static String getVersionName(){
        return getPackageInfo() == null ? null : getPackageInfo().versionName;
    }

    /**
     * The context argument is not used; both overloads query the application context and call
     * getPackageInfo twice.
     */
    public static String getVersionName(Context context) {
        return getPackageInfo() == null ? null : getPackageInfo().versionName;
    }

    private static PackageInfo getPackageInfo() {
        PackageManager manager = XlhApplication.getAppContext().getPackageManager();

        PackageInfo info = null;
        try {
            // Flag 0 requests only basic package info. A missing package is logged and gives null,
            // which both getters pass on as a null name.
            info = manager.getPackageInfo(XlhApplication.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }



}
