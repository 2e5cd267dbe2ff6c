/* Stand-in for the Unisound (com.speechsdk) online evaluation SDK's EvalEngineFactory (a vendor SDK, not served by any
 * registry). The real engine streams the learner's audio to Unisound's scoring server. The only audio that reaches an
 * engine created here comes from the AV stand-in's microphone, which is silent, and it has no pronunciation model, so
 * it scores by energy alone: on its own thread it reads the audio source it was given (16 kHz 16-bit mono PCM) until
 * that source ends or stop() is called, then reports onResult once with the result JSON the app parses
 * ({"lines": [{"usertext", "score"}], "score"}): no words, and a score of 0 for silence (no sample louder than
 * SILENCE_THRESHOLD), otherwise the share of louder samples on a 100-point scale. Without an audio source the real
 * engine records from the microphone itself; this one records silence: when stop() is called it hands the recording
 * (zeros for the time it ran on the app's clock, up to the session's longest duration) to onAudio and then reports
 * the result. */
package com.speechsdk.evaluation.online.engine.api;

import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

public final class EvalEngineFactory {
    /** The largest sample amplitude still counted as silence (about -36 dBFS). */
    public static final int SILENCE_THRESHOLD = 500;

    private EvalEngineFactory() {
    }

    public static EvalEngine create(Context context, Params params, EvalEngine.Listener listener) {
        Session session = new Session(params, listener);
        Thread thread = new Thread(session, "eval-engine");
        thread.setDaemon(true);
        thread.start();
        return session;
    }

    /** The settings of one evaluation session. */
    public static class Params {
        private final String text;
        private boolean vadEnabled;
        private int maxDuration;
        private int vadTimeout;
        private String mode;
        private float scoreScale;
        private boolean returnDetails;
        private InputStream audioSource;

        /** @param text the text the learner reads aloud */
        public Params(String text) {
            this.text = text;
        }

        public void setVadEnabled(boolean vadEnabled) {
            this.vadEnabled = vadEnabled;
        }

        /** In milliseconds. */
        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        /** In milliseconds. */
        public void setVadTimeout(int vadTimeout) {
            this.vadTimeout = vadTimeout;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setScoreScale(float scoreScale) {
            this.scoreScale = scoreScale;
        }

        public void setReturnDetails(boolean returnDetails) {
            this.returnDetails = returnDetails;
        }

        /** PCM 16 kHz 16-bit mono, read until the stream ends; without one the engine records by itself. */
        public void setAudioSource(InputStream audioSource) {
            this.audioSource = audioSource;
        }

        public String getText() {
            return text;
        }
    }

    private static final class Session implements EvalEngine, Runnable {
        private final Params params;
        private final EvalEngine.Listener listener;
        private volatile boolean stopped;

        Session(Params params, EvalEngine.Listener listener) {
            this.params = params;
            this.listener = listener;
        }

        /** Ends the recording: audio still buffered in the source is dropped, and the result is reported. */
        @Override
        public void stop() {
            synchronized (this) {
                stopped = true;
                notifyAll();
            }
            InputStream source = params.audioSource;
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                    // the source is only released
                }
            }
        }

        @Override
        public void run() {
            long samples = 0;
            long loudSamples = 0;
            InputStream source = params.audioSource;
            if (source == null) {
                long startedAt = SystemClock.uptimeMillis();
                synchronized (this) {
                    while (!stopped) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                long millis = SystemClock.uptimeMillis() - startedAt;
                if (params.maxDuration > 0) {
                    millis = Math.min(millis, params.maxDuration);
                }
                // 16 kHz 16-bit mono: 32 bytes a millisecond, handed over in 200 ms chunks
                for (long left = millis * 32; left > 0 && listener != null; left -= 6400) {
                    byte[] chunk = new byte[(int) Math.min(left, 6400)];
                    listener.onAudio(this, chunk, 0, chunk.length);
                }
                samples = millis * 16;
            } else {
                byte[] buffer = new byte[640];
                int pendingByte = -1;
                try {
                    int read;
                    while (!stopped && (read = source.read(buffer, 0, buffer.length)) >= 0) {
                        for (int i = 0; i < read; i++) {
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
                    }
                } catch (IOException ignored) {
                    // the source was closed: the recording ends here
                }
            }
            double score = samples == 0 ? 0 : 100.0 * loudSamples / samples;
            if (listener != null) {
                listener.onResult(this, "{\"lines\":[{\"usertext\":\"\",\"score\":" + score + "}],\"score\":" + score + "}",
                        true, null, new EvalEngine.RecordStopResult(0, stopped ? "stopped" : "audio source ended"));
            }
        }
    }
}
