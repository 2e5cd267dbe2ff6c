/* Stand-in for the iFlytek MSC speech SDK's SpeechEvaluator (a vendor download, not served by any registry). The real
 * evaluator sends the audio written to it to iFlytek's cloud scoring service, which cannot be reached here: a session
 * that starts reports SpeechError.ERROR_NO_NETWORK through onError on the main thread, as the SDK posts its callbacks,
 * also when stopEvaluating (end of audio) came first, and never produces a result. Audio written to it is accepted
 * and dropped. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean evaluating;
    private volatile int session;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** @return 0: the session started; its failure to reach the service comes through onError */
    public int startEvaluating(String text, String grammar, final EvaluatorListener listener) {
        final int started = ++session;
        evaluating = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session == started) {
                    evaluating = false;
                    if (listener != null) {
                        listener.onError(new SpeechError(SpeechError.ERROR_NO_NETWORK, "无有效的网络连接"));
                    }
                }
            }
        });
        return 0;
    }

    public boolean writeAudio(byte[] buffer, int offset, int length) {
        return evaluating;
    }

    /** Ends the audio of the session; its outcome is still reported. */
    public void stopEvaluating() {
        evaluating = false;
    }
}
