/*
 * Turns the local camera on or off through the video control of the AV context found via the
 * QCloudManager singleton, and records whether the camera is on. cameraEnabled changes only when
 * the SDK completion reports code 0, and renderer setup in AVSession resets it to false.
 */
package cn.jalvemex.qcloud;

import android.content.Context;
import android.util.Log;

import cn.jalvemex.log.AppLogger;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVVideoCtrl;

public class VideoManager {
    private boolean cameraEnabled = false;
    private CameraCallback cameraCallback;
    public VideoManager(Context context) {

    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }
    /**
     * Returns the SDK's immediate code, or 0 when no context exists, in which case no callback
     * fires. A nonzero immediate code is also sent to the callback with the requested state. The
     * callback lives in a field, so a later call redirects completions of an earlier one.
     */
    public int enableCamera2(boolean enable, CameraCallback callback) {
        setCameraCallback(callback);
        AVContext context = QCloudManager.getInstance().getAvSession().getAVContext();
        int result = 0;
        if (context != null) {
            Log.e("QavVideoManager", "enableCamera avvideoctrl is not empty");
            result = context.getVideoCtrl().enableCamera(0, enable,
                new AVVideoCtrl.EnableCameraCompleteCallback() {
                    @Override
                    protected void onComplete(boolean enabled, int resultCode) {
                        super.onComplete(enabled, resultCode);
                        Log.e("QavVideoManager", "enableCamera onComplete : enable " + enabled
                                + " code : " + resultCode);
                        if (cameraCallback != null) {
                            cameraCallback.onCameraEnabled(enabled, resultCode);
                        }
                        // Enabling with code 0 sets the flag true; any failure code keeps the
                        // previous value.
                        if (resultCode == 0) {
                            cameraEnabled = enabled;
                        }
                    }
            });
            AppLogger.debug("enablecamera result : " + result);
            if (result != 0 && cameraCallback != null) {
                cameraCallback.onCameraEnabled(enable, result);
            }
        } else {
            Log.e("QavVideoManager", "enableCamera avvideoctrl is empty");
        }
        return result;
    }
    
    /**
     * Expects a live AV context; the context is used without a null check.
     */
    public void setRotation2(int rotation) {
        AVContext avContext = QCloudManager.getInstance().getAvSession().getAVContext();
        avContext.getVideoCtrl().setRotation(rotation);
        Log.i("QavVideoManager", "WL_DEBUG setRotation rotation = " + rotation);
    }

    
    public interface CameraCallback {
        void onCameraEnabled(boolean enable, int resultCode);
    }

    public void setCameraCallback(CameraCallback callback) {
        cameraCallback = callback;
    }
    
    public void resetCameraState() {
        cameraEnabled = false;
    }
}
