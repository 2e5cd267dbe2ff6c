/* Stand-in for the iFlytek MSC speech SDK's SpeechRecognizer (a vendor download, not served by any registry). The real
 * recognizer sends the audio written to it to iFlytek's cloud dictation service, which cannot be reached here: a
 * session that starts reports SpeechError.ERROR_NO_NETWORK through onError on the main thread, as the SDK posts its
 * callbacks, and never produces a result. Audio written to it is accepted and dropped. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean listening;
    private volatile int session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** @return 0: the session started; its failure to reach the service comes through onError */
    public int startListening(final RecognizerListener listener) {
        final int started = ++session;
        listening = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session == started) {
                    listening = false;
                    if (listener != null) {
                        listener.onError(new SpeechError(SpeechError.ERROR_NO_NETWORK, "无有效的网络连接"));
                    }
                }
            }
        });
        return 0;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        return listening ? 0 : SpeechError.ERROR_NO_NETWORK;
    }

    /** Ends the audio of the session; its outcome is still reported. */
    public void stopListening() {
        listening = false;
    }
}
