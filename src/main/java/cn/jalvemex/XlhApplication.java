/*
 * Sets up the app process. It stores itself and its application context in static fields for
 * global lookup, counts started activities, and starts the crash reporting, speech, image loading,
 * messaging, push, DNS and analytics libraries. The debug flag for local logging comes from the
 * DEBUG_TAG manifest meta-data. Fresco is configured with an OkHttp client that resolves host
 * names through DnsHttpClient.
 */
package cn.jalvemex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.FsOkHttpImagePipelineConfigFactory;
import cn.jalvemex.qcloud.im.ImManager;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.network.DnsHttpClient;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.TIMManager;
import com.tencent.beacon.event.UserAction;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class XlhApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static XlhApplication instance;
    private static Context appContext;
    /**
     * Goes up on each activity start and down on each stop, so it counts activities that are
     * between onStart and onStop. For example, starting A, starting B, then stopping A leaves 1.
     */
    private int startedActivities;

    public static XlhApplication getInstance() {
        return instance;
    }

    /**
     * True while a screen of the app is started (visible).
     */
    public boolean hasStartedActivity() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");

        // From this point on, getInstance and getAppContext return non-null values.
        instance = this;
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) { startedActivities++; }
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) { startedActivities--; }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initFresco();
        AppLogger.log("application onCreate");
        // The IM setup runs only in the main process; other processes of the app skip it.
        if (MsfSdkUtils.isMainProcess(this)) {
            ImManager.init2(appContext);
        }
        AppLogger.log("unisound version:{}", "3.5.9");

        boolean isDebugTag = false;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Gives false when the manifest has no DEBUG_TAG key.
            isDebugTag = bundle.getBoolean("DEBUG_TAG", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // Both loggers follow the same manifest flag.
        DebugLog.setEnabled(isDebugTag);
        AppLogger.setDebug(isDebugTag);


        // 日志开关
        TIMManager.getInstance().setLogPrintEnable(false);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(appContext);

        MSDKDnsResolver.getInstance().init(getApplicationContext());

        UserAction.initUserAction(getApplicationContext());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void initFresco() {
        DnsHttpClient dnsOkHttpClient = new DnsHttpClient();
        // Image downloads give up after 5 seconds when connecting or 8 seconds when reading.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .dns(dnsOkHttpClient.getDnsResolver())
                .build();
        // The pipeline config takes this client, so every Fresco network fetch uses the timeouts
        // and DNS resolver set above.
        ImagePipelineConfig config = FsOkHttpImagePipelineConfigFactory.newBuilder(this, okHttpClient).build();
        Fresco.initialize(getApplicationContext(), config);
    }

}
