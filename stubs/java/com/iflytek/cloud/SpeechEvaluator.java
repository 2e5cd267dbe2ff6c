/* Stand-in for the iFlytek MSC speech SDK's SpeechEvaluator (a vendor download, not served by any registry). The real
 * evaluator sends the audio written to it (16 kHz 16-bit mono PCM) to iFlytek's cloud scoring service. The only audio
 * that reaches it here comes from the AV stand-in's microphone, which is silent, and it has no pronunciation model, so
 * it scores by energy alone: when the session's audio ends (stopEvaluating) it reports, on the main thread as the SDK
 * posts its callbacks, onEndOfSpeech and then the last onResult, in the service's XML (xml_result, the category's
 * read_* element with lan, rec_paper, read_chapter with total_score). total_score is 0 for silence (no sample louder
 * than SILENCE_THRESHOLD) and otherwise the share of louder samples on the service's 5-point scale. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechEvaluator {
    /** The largest sample amplitude still counted as silence (about -36 dBFS). */
    public static final int SILENCE_THRESHOLD = 500;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EvaluatorListener listener;
    private boolean evaluating;
    private long samples;
    private long loudSamples;
    private int pendingByte = -1;

    private SpeechEvaluator() {
    }

    /**
     * The listener is never called here; the SDK calls onInit once the engine is set up.
     */
    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** @return 0: the session started; its result comes through the listener after stopEvaluating */
    public synchronized int startEvaluating(String text, String grammar, EvaluatorListener listener) {
        this.listener = listener;
        evaluating = true;
        samples = 0;
        loudSamples = 0;
        pendingByte = -1;
        return 0;
    }

    /** Takes 16-bit little-endian PCM; false outside a session. */
    public synchronized boolean writeAudio(byte[] buffer, int offset, int length) {
        if (!evaluating) {
            return false;
        }
        for (int i = offset; i < offset + length; i++) {
            if (pendingByte < 0) {
                pendingByte = buffer[i] & 0xff;
            } else {
                samples++;
                if (Math.abs((short) ((buffer[i] << 8) | pendingByte)) > SILENCE_THRESHOLD) {
                    loudSamples++;
                }
                pendingByte = -1;
            }
        }
        return true;
    }

    /** Ends the audio of the session; its result is then reported. */
    public synchronized void stopEvaluating() {
        if (!evaluating) {
            return;
        }
        evaluating = false;
        final EvaluatorListener current = listener;
        float score = samples == 0 ? 0f : 5f * loudSamples / samples;
        String category = parameters.get("category");
        if (category == null || !category.startsWith("read_")) {
            category = "read_sentence";
        }
        String language = parameters.get("language");
        final EvaluatorResult result = new EvaluatorResult("<?xml version=\"1.0\" ?><xml_result><" + category
                + " lan=\"" + (language == null || language.startsWith("en") ? "en" : "cn") + "\"><rec_paper>"
                + "<read_chapter total_score=\"" + String.format(Locale.US, "%.6f", score) + "\"></read_chapter>"
                + "</rec_paper></" + category + "></xml_result>");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.onEndOfSpeech();
                    current.onResult(result, true);
                }
            }
        });
    }
}
