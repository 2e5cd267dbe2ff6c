/*
 * Checks camera and microphone access and reports each result twice: once to an AppConfig flag
 * (live or record) and once through Cocos2dxUtilHelper.runIsHavePermission. Below API 23 the check
 * probes the hardware. For the camera it opens the device; for the microphone it records for three
 * seconds and inspects the file. From API 23 on it asks PermissionChecker instead. The microphone
 * probe is asynchronous. requestRecordAudioPermission stores a RecordAudioUtils in the static
 * recordChecker, and resultHandler reads that object on the main thread once the delay ends.
 * Further helpers test grant results, open the app's settings screen, and remove callbacks from a
 * static map keyed by permission name.
 */
package cn.jalvemex.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;

import cn.jalvemex.cocos.Cocos2dxUtilHelper;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;

import java.io.Serializable;
import java.util.HashMap;

public class PermissionUtils {

    /**
     * 请求权限所携带的对象
     */
    public static class PermissionRequest implements Serializable {

        /**
         * 权限
         */
        String permissionName;
        /**
         * 权限组
         */
        String permissionGroup;
        /**
         * 权限申请时的展示title
         */
        String permissionLabel;
        /**
         * 权限申请时的展示描述
         */
        String permissionDesc;

        public PermissionRequest(@Nullable String permissionName, @Nullable String permissionGroup, @Nullable String permissionLabel, @Nullable String permissionDesc) {
            this.permissionName = permissionName;
            this.permissionGroup = permissionGroup;
            this.permissionLabel = permissionLabel;
            this.permissionDesc = permissionDesc;
        }
    }

    /**
     * 存放回调
     */
    private static HashMap<String, PermissionCallback> callbacks = new HashMap<>();


    /**
     * 判断相机权限
     */
    public static boolean checkCameraPermission(Context context) {
        // Both branches feed the same AppConfig.setLiveEnabled and runIsHavePermission calls, so
        // callers get the result synchronously and also through the Cocos bridge.
        boolean checkResult;
        // 6.0以下的系统判断是否有相机权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkResult = testCameraOpen();
            AppLogger.info("Version is below 23 , is have camera permission : " + checkResult);
        } else {
            checkResult = PermissionUtils.hasPermissions(context, Manifest.permission.CAMERA);
            AppLogger.info("Version is above 23 , is have camera permission : " + checkResult);
        }
        AppConfig.setLiveEnabled(checkResult);
        Cocos2dxUtilHelper.getInstance().runIsHavePermission(checkResult);
        return checkResult;
    }

    /**
     * Returns true only when Camera.open and a getParameters/setParameters round trip both finish
     * without an exception. If open returns null, the setParameters call throws, which is caught,
     * so the result is false. A non-null camera is always released afterwards so the probe does
     * not keep the device.
     */
    private static boolean testCameraOpen() {
        boolean opened = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("Open local camera error in permission check , exception : " + e.getMessage());
            opened = false;
        }
        if (null != camera) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.error("Release local camera error in permission check !");
            }
        } else {
            AppLogger.error("Open local camera error in permission check !");
        }
        return opened;
    }


    /**
     * Shared between requestRecordAudioPermission, which assigns it, and resultHandler, which
     * reads it later; each request replaces the previous instance.
     */
    private static RecordAudioUtils recordChecker;
    /**
     * Runs on the main looper after the delayed message. It stops the recorder first so the file
     * is complete before readAudioBytes reads it.
     */
    static Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recordChecker.stopRecording();
            // A null result means the file path was missing or the read threw an IOException, so
            // recording is treated as unavailable.
            if (recordChecker.readAudioBytes() == null) {
                AppConfig.setRecordEnabled(false);
                Cocos2dxUtilHelper.getInstance().runIsHavePermission(false);
            } else {
                int len = recordChecker.readAudioBytes().length;
                // Only a file with at least one byte counts as a working microphone; for example,
                // a zero-length file gives len 0 and reports false.
                if (len > 0) {
                    AppLogger.debug("version below 23 , is can user audio :  true , size : " + len);
                    AppConfig.setRecordEnabled(true);
                    Cocos2dxUtilHelper.getInstance().runIsHavePermission(true);
                } else {
                    AppLogger.debug("version below 23 , is can user audio :  false , size : " + len);
                    AppConfig.setRecordEnabled(false);
                    Cocos2dxUtilHelper.getInstance().runIsHavePermission(false);
                }
                recordChecker.release();
            }
        }
    };

    /**
     * 判断录音权限
     */
    public static void requestRecordAudioPermission(Context context) {
        // 6.0以下的系统判断是否有权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A new recorder is created per call, and the result comes later through resultHandler
            // rather than as a return value.
            recordChecker = new RecordAudioUtils();
            recordChecker.startRecording();
            // 录音3秒后检查录到的数据
            resultHandler.sendEmptyMessageDelayed(1, 3000);
        }
        // 6.0以上的系统询问权限
        else {
            // From API 23 the answer is immediate, so AppConfig and the Cocos bridge are updated
            // before this method returns.
            boolean checkResult = PermissionUtils.hasPermissions(context, Manifest.permission.RECORD_AUDIO);
            AppLogger.info("Version is above 23 , is have record audio permission : " + checkResult);
            AppConfig.setRecordEnabled(checkResult);
            Cocos2dxUtilHelper.getInstance().runIsHavePermission(checkResult);
        }
    }

    /**
     * 判断权限。
     *
     * @param context     上下文.
     * @param permissions 权限名.
     * @return true, 如果权限通过.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        // 如果没有提供权限, 返回false
        if (permissions.length == 0) {
            // An empty argument list gives false rather than a vacuous true.
            return false;
        }
        // 判断权限
        for (String perm : permissions) {
            // Stops at the first permission not granted, so the result is true only if every
            // listed permission is granted.
            if (PermissionChecker.checkSelfPermission(context, perm) !=
                    PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断权限是否都被授予了.
     *
     * @param grantResults 权限列表.
     * @return true, 所有权限为0.
     */
    public static boolean allGranted(@NonNull int... grantResults) {
        // Same rule as hasPermissions: empty input is false. For example, {0, -1} is false because
        // PERMISSION_GRANTED is 0 and -1 is PERMISSION_DENIED.
        if (grantResults.length == 0) return false;
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * 返回到设置界面，给用户打开权限.
     *
     * @param context 上下文.
     */
    public static void openAppSettings(@NonNull Context context) {
        // Targets this app's details page in system settings through a "package:" URI built from
        // the context's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start the settings activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Returns the callback registered for the permission and drops it from the map; HashMap.remove
     * returns null when none is present.
     */
    static PermissionCallback removeCallback(String permission) {
        return callbacks.remove(permission);
    }
}
