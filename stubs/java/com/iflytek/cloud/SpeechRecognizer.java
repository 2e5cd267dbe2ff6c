/* Stand-in for the iFlytek MSC speech SDK's SpeechRecognizer (a vendor download, not served by any registry). The real
 * recognizer sends the audio written to it to iFlytek's cloud dictation service. The only audio that reaches it here
 * comes from the AV stand-in's microphone, which is silent, and it has no recognition model: audio written during a
 * session is handed back through onVolumeChanged with its volume (0 for silence), as the SDK does, and when the session's audio ends (stopListening) it reports, on the main thread
 * as the SDK posts its callbacks, onEndOfSpeech and then the last onResult (isLast true) whose JSON, in the service's
 * format ({"sn", "ls", "bg", "ed", "ws": [{"cw": [{"w"}]}]}), holds no words: the transcript of silence. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecognizerListener listener;
    private volatile boolean listening;

    private SpeechRecognizer() {
    }

    /**
     * The listener is never called here; the SDK calls onInit once the engine is set up.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** @return 0: the session started; its result comes through the listener after stopListening */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listening = true;
        return 0;
    }

    /** @return 0, or SpeechError.ERROR_ENGINE_CALL_FAIL outside a session */
    public int writeAudio(byte[] buffer, int offset, int length) {
        if (!listening) {
            return SpeechError.ERROR_ENGINE_CALL_FAIL;
        }
        final RecognizerListener current = listener;
        final byte[] audio = new byte[length];
        System.arraycopy(buffer, offset, audio, 0, length);
        int peak = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((audio[i + 1] << 8) | (audio[i] & 0xff))));
        }
        // the SDK's volume runs from 0 to 30
        final int volume = peak * 30 / 32768;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.onVolumeChanged(volume, audio);
            }
        });
        return 0;
    }

    /** Ends the audio of the session; its result is then reported. */
    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final RecognizerListener current = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.onEndOfSpeech();
                    current.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}"), true);
                }
            }
        });
    }
}
