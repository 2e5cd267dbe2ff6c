/* Stand-in for the Tencent AV SDK's AVAudioCtrl (not served by any registry): the microphone and the audio data of a
 * context. The microphone can be switched, but what it captures is silence: a registered audio data callback gets a
 * frame of zeros every 20 ms in the format set for its source until it is unregistered, and every volume reads 0.
 * Results arrive on the main looper. */
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class AVAudioCtrl {
    private static final int FRAME_MILLIS = 20;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, AudioFrameDesc> formats = new HashMap<>();
    private final Map<Integer, Runnable> silence = new HashMap<>();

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
        formats.put(srcType, desc);
        return 0;
    }

    public int registAudioDataCallback(final int srcType, final RegistAudioDataCompleteCallback callback) {
        unregistAudioDataCallback(srcType);
        AudioFrameDesc desc = formats.get(srcType);
        int sampleRate = desc != null ? desc.sampleRate : 16000;
        int bytesPerSample = (desc != null && desc.bits > 0 ? desc.bits / 8 : 2) * (desc != null && desc.channelNum > 0 ? desc.channelNum : 1);
        final int frameBytes = sampleRate * FRAME_MILLIS / 1000 * bytesPerSample;
        Runnable frames = new Runnable() {
            @Override
            public void run() {
                AudioFrame frame = new AudioFrame();
                frame.data = new byte[frameBytes];
                frame.dataLen = frameBytes;
                mainHandler.postDelayed(this, FRAME_MILLIS);
                callback.onComplete(frame, srcType);
            }
        };
        silence.put(srcType, frames);
        mainHandler.postDelayed(frames, FRAME_MILLIS);
        return 0;
    }

    /**
     * The callback is ignored and never called in this stub, unlike the SDK, which hands it the
     * audio frames of srcType.
     */
    public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        return 0;
    }

    public int unregistAudioDataCallback(int srcType) {
        Runnable frames = silence.remove(srcType);
        if (frames != null) {
            mainHandler.removeCallbacks(frames);
        }
        return 0;
    }

    public int unregistAudioDataCallbackAll() {
        for (Runnable frames : silence.values()) {
            mainHandler.removeCallbacks(frames);
        }
        silence.clear();
        return 0;
    }

    /**
     * The volume is ignored in this stub, unlike the SDK, which applies it to the audio data of
     * srcType.
     */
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
