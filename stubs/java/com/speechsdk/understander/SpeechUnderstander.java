/* Stand-in for the Unisound (com.speechsdk) speech-understanding SDK's SpeechUnderstander (a vendor SDK, not served by
 * any registry). The real engine records through its AudioSource and sends the audio to Unisound's recognition
 * server, which cannot be reached here: start() reports ERROR_NETWORK through the listener's onError, on the engine's
 * own thread, and no result ever arrives. The audio source is left untouched. */
package com.speechsdk.understander;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    /** The recognition server could not be reached. */
    public static final int ERROR_NETWORK = -30002;
    /** The type passed to onError for a recognition error. */
    public static final int TYPE_ASR_ERROR = 1300;

    private final Map<Integer, Object> options = new HashMap<>();
    private AudioSource audioSource;
    private volatile SpeechUnderstandListener listener;
    private volatile boolean running;

    public SpeechUnderstander(Context context, String appKey, String secret) {
    }

    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    public void setAudioSource(AudioSource audioSource) {
        this.audioSource = audioSource;
    }

    public void init(String params) {
    }

    public void setListener(SpeechUnderstandListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SpeechUnderstandListener current = listener;
                if (running && current != null) {
                    current.onError(TYPE_ASR_ERROR, "[" + ERROR_NETWORK + "] recognition server unreachable");
                }
                running = false;
            }
        }, "speech-understander");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
    }
}
