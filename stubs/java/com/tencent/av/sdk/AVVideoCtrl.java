/* Stand-in for the Tencent AV SDK's AVVideoCtrl (not served by any registry): the camera of a context. This device has
 * no camera: switching it on fails with the SDK's "device does not exist" code (switching it off succeeds, it is off),
 * and no local or remote video frame ever arrives. Results arrive on the main looper. */
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

public class AVVideoCtrl {
    /** The SDK's code for "device does not exist". */
    private static final int ERR_DEVICE_NOT_EXIST = 1301;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AVVideoCtrl() {
    }

    public static class VideoFrame {
        public byte[] data;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
        public String identifier;
    }

    public abstract static class EnableCameraCompleteCallback {
        protected void onComplete(boolean enabled, int result) {
        }
    }

    public abstract static class LocalVideoPreProcessCallback {
        public void onFrameReceive(VideoFrame frame) {
        }
    }

    public abstract static class RemoteVideoPreviewCallback {
        public void onFrameReceive(VideoFrame frame) {
        }
    }

    public int enableCamera(int cameraId, final boolean enable, final EnableCameraCompleteCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, enable ? ERR_DEVICE_NOT_EXIST : 0);
            }
        });
        return 0;
    }

    public void setRotation(int rotation) {
    }

    public void setLocalVideoPreProcessCallback(LocalVideoPreProcessCallback callback) {
    }

    public void setRemoteVideoPreviewCallback(RemoteVideoPreviewCallback callback) {
    }
}
