/* Stand-in for the Tencent AV SDK's AVAudioCtrl (not served by any registry): the microphone and the audio data of a
 * context. The microphone can be switched, but what it captures is silence: audio data callbacks are accepted and never
 * called, and every volume reads 0. Results arrive on the main looper. */
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

public class AVAudioCtrl {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AVAudioCtrl() {
    }

    public static class AudioFrame {
        public byte[] data;
        public int dataLen;
    }

    public static class AudioFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
    }

    public static class AudioFrameDesc {
        public int sampleRate;
        public int channelNum;
        public int bits;
        public int srcTye;
    }

    public abstract static class EnableMicCompleteCallback {
        protected void onComplete(boolean enabled, int result) {
        }
    }

    public abstract static class RegistAudioDataCompleteCallback {
        protected int onComplete(AudioFrame audioFrame, int srcType) {
            return 0;
        }
    }

    public abstract static class RegistAudioDataCompleteCallbackWithByteBuffer {
        public int onComplete(AudioFrameWithByteBuffer audioFrame, int srcType) {
            return 0;
        }
    }

    public abstract static class Delegate {
        protected void onOutputModeChange(int outputMode) {
        }
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableMic(final boolean enable, final EnableMicCompleteCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, 0);
            }
        });
        return true;
    }

    public int setAudioDataFormat(int srcType, AudioFrameDesc desc) {
        return 0;
    }

    public int registAudioDataCallback(int srcType, RegistAudioDataCompleteCallback callback) {
        return 0;
    }

    public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        return 0;
    }

    public int unregistAudioDataCallback(int srcType) {
        return 0;
    }

    public int unregistAudioDataCallbackAll() {
        return 0;
    }

    public int SetAudioDataDBVolume(int srcType, int volume) {
        return 0;
    }

    public int getDynamicVolumeById(String identifier) {
        return 0;
    }

    public int getDynamicVolume() {
        return 0;
    }
}
