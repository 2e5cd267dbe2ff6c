/* Stand-in for the Unisound (com.speechsdk) speech-understanding SDK's SpeechUnderstander (a vendor SDK, not served by
 * any registry). The real engine records through its AudioSource and sends the audio to Unisound's recognition
 * server. This one has no recognition model: on its own thread start() opens the audio source and reads it until
 * stop() (or a read error), closes it, and reports one onResult(TYPE_ASR_RESULT, ...) whose JSON, in the format the
 * app parses ({"net_asr": [{"result_type": "full", "recognition_result", "last_result"}]}), holds no words: the
 * transcript of silence, which is all the AV stand-in's microphone delivers. A source that fails to open is reported
 * through onError(TYPE_ASR_ERROR, ...). Without a source it reports the same empty result on stop(). */
package com.speechsdk.understander;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    /** The type passed to onResult for a recognition result. */
    public static final int TYPE_ASR_RESULT = 1201;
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
        final AudioSource source = audioSource;
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (source != null) {
                    int opened = source.startRecord();
                    if (opened != 0) {
                        running = false;
                        source.stopRecord();
                        SpeechUnderstandListener current = listener;
                        if (current != null) {
                            current.onError(TYPE_ASR_ERROR, "audio source failed to start: " + opened);
                        }
                        return;
                    }
                }
                byte[] buffer = new byte[640];
                while (running) {
                    int read = source != null ? source.readRecord(buffer, buffer.length) : 0;
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                running = false;
                if (source != null) {
                    source.stopRecord();
                }
                SpeechUnderstandListener current = listener;
                if (current != null) {
                    current.onResult(TYPE_ASR_RESULT,
                            "{\"net_asr\":[{\"result_type\":\"full\",\"recognition_result\":\"\",\"last_result\":true}]}");
                }
            }
        }, "speech-understander");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
    }
}
