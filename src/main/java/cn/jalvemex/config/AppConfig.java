/*
 * Holds app-wide static configuration. The app id, id code, app code and server host are read on
 * each call from the ENV_TAG and SERVER_HOST meta-data in the app's manifest. "TEST" selects the
 * second value of each pair; "RE", any other tag and any failure to read all select the first. The
 * class also classifies integer statuses, keeps mutable sound, live and record flags, and builds
 * audio file paths on external storage.
 */
package cn.jalvemex.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.jalvemex.XlhApplication;

import com.tencent.bugly.crashreport.CrashReport;

public class AppConfig {

	public static boolean initialized = false;

	public static boolean networkReady = false;

	public static int retryCount = 0;

	public static String rulerScoreUrl = "http://wx.app.example/ruler_score.html";

	/**
	 * Not cached: every call queries the package manager again. With ENV_TAG absent, the getString
	 * default "RE" applies and the first id is returned.
	 */
	public static final String getAppId() {
		try {
			ApplicationInfo appInfo = XlhApplication.getInstance().getPackageManager()
					.getApplicationInfo(XlhApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest declares no meta-data, metaData is null; the NullPointerException is
			// swallowed by the Throwable catch and control reaches the fallback below.
			String ENV_TAG = appInfo.metaData.getString("ENV_TAG", "RE");
			if (ENV_TAG.equals("RE"))
				return "0000000001";
			else if (ENV_TAG.equals("TEST"))
				return "0000000002";
			else
				return "0000000001";
		} catch (PackageManager.NameNotFoundException e) {
			// Only NameNotFoundException is printed and reported to the crash reporter; other
			// throwables fall through to the fallback silently.
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		} catch (Throwable ignored) {
		}

		// meta-data unreadable: fall back to the build's default environment tag
		if ("RE".equals("RE"))
			return "0000000001";
		else if ("RE".equals("TEST"))
			return "0000000002";
		else
			return "0000000001";
	}

	/**
	 * Uses the same selection as getAppId but returns the number: parseInt drops the leading
	 * zeros, so "0000000001" gives 1 and "0000000002" gives 2.
	 */
	public static final int getAppIdCode() {
		try {
			ApplicationInfo appInfo = XlhApplication.getInstance().getPackageManager()
					.getApplicationInfo(XlhApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			String ENV_TAG = appInfo.metaData.getString("ENV_TAG", "RE");
			if (ENV_TAG.equals("RE"))
				return Integer.parseInt("0000000001");
			else if (ENV_TAG.equals("TEST"))
				return Integer.parseInt("0000000002");
			else
				return Integer.parseInt("0000000001");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		} catch (Throwable ignored) {
		}

		// meta-data unreadable: fall back to the build's default environment tag
		if ("RE".equals("RE"))
			return Integer.parseInt("0000000001");
		else if ("RE".equals("TEST"))
			return Integer.parseInt("0000000002");
		else
			return Integer.parseInt("0000000001");
	}

	/**
	 * Four-digit string codes, chosen by the same ENV_TAG rule as getAppId.
	 */
	public static final String getAppCode() {
		try {
			ApplicationInfo appInfo = XlhApplication.getInstance().getPackageManager()
					.getApplicationInfo(XlhApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			String ENV_TAG = appInfo.metaData.getString("ENV_TAG", "RE");
			if (ENV_TAG.equals("RE"))
				return "0001";
			else if (ENV_TAG.equals("TEST"))
				return "0002";
			else
				return "0001";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		} catch (Throwable ignored) {
		}

		// meta-data unreadable: fall back to the build's default environment tag
		if ("RE".equals("RE"))
			return "0001";
		else if ("RE".equals("TEST"))
			return "0002";
		else
			return "0001";
	}

	/**
	 * Server host named by the SERVER_HOST meta-data, else chosen by ENV_TAG. Unknown tags and
	 * unreadable meta-data both resolve to the "RE" host.
	 */
	public static String getServerHost() {
		try {
			ApplicationInfo appInfo = XlhApplication.getInstance().getPackageManager()
					.getApplicationInfo(XlhApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			String ENV_TAG = appInfo.metaData.getString("ENV_TAG", "RE");
			String SERVER_HOST = appInfo.metaData.getString("SERVER_HOST");
			// Any non-null SERVER_HOST wins over ENV_TAG, including an empty string, which is
			// returned as is.
			if (SERVER_HOST != null)
				return SERVER_HOST;
			if (ENV_TAG.equals("RE"))
				return "203.0.113.10";
			else if (ENV_TAG.equals("TEST"))
				return "203.0.113.20";
			else
				return "203.0.113.10";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		} catch (Throwable ignored) {
		}

		// meta-data unreadable: fall back to the build's default environment tag
		if ("RE".equals("RE"))
			return "203.0.113.10";
		else if ("RE".equals("TEST"))
			return "203.0.113.20";
		else
			return "203.0.113.10";
	}

	/**
	 * The three status checks overlap: 3 is pending only, 4 is both pending and active, and 5 and
	 * 6 are both finished and active.
	 */
	public static boolean isFinishedStatus(int status) {
		return status == 5 || status == 6;
	}

	public static boolean isPendingStatus(int status) {
		return status == 3 || status == 4;
	}

	public static boolean isActiveStatus(int status) {
		return status == 4 || status == 5 || status == 6;
	}

    public static boolean soundEnabled = false;

    /**
     * liveEnabled and recordEnabled start false by Java default, like soundEnabled.
     */
    public static boolean liveEnabled;

    public static boolean recordEnabled;

    public static boolean getSoundEnabled() {
        return soundEnabled;
    }

    public static void setSoundEnabled(boolean soundEnable) {
        AppConfig.soundEnabled = soundEnable;
    }

    /**
     * Builds a path on external storage. For example, "a1" with mode "amr" gives
     * <external>/jalvemex/audio/a1.amr.
     */
    public static String buildAudioPath(String mAudioFileName, String mode){
        // Plain string concatenation; the directory is not created here, and a null name or mode
        // appears as the text "null", for example "a1.null".
        return Environment.getExternalStorageDirectory() + "/jalvemex/audio/" + mAudioFileName + "." + mode;
    }

    public static void setLiveEnabled(boolean liveEnable) {
        AppConfig.liveEnabled = liveEnable;
    }

    public static void setRecordEnabled(boolean recordEnable) {
        AppConfig.recordEnabled = recordEnable;
    }
}
