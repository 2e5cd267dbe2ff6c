/* Stand-in for the Unisound (com.speechsdk) online evaluation SDK's EvalEngineFactory (a vendor SDK, not served by any
 * registry). An engine it creates cannot reach Unisound's scoring server (there is none here), so it never scores:
 * on its own thread it reports onError with EvalError.NETWORK_ERROR and a ConnectException as the cause, and it keeps
 * reading the audio source it was given (accepting and dropping the audio) until that source ends or stop() is
 * called, so a writer feeding the source is never blocked. Without an audio source the real engine records from the
 * microphone itself; this one records nothing. */
package com.speechsdk.evaluation.online.engine.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;

public final class EvalEngineFactory {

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

        @Override
        public void stop() {
            stopped = true;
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
            if (!stopped && listener != null) {
                EvalError error = new EvalError(EvalError.NETWORK_ERROR, "evaluation server unreachable",
                        new ConnectException("Unisound evaluation server unreachable"));
                listener.onError(this, error, new EvalEngine.ErrorContext(EvalEngine.ErrorContext.STAGE_CONNECT, params.text));
            }
            InputStream source = params.audioSource;
            if (source == null) {
                return;
            }
            byte[] buffer = new byte[640];
            try {
                while (!stopped && source.read(buffer, 0, buffer.length) >= 0) {
                    // accepted and dropped: there is no server to send it to
                }
            } catch (IOException ignored) {
                // the source was closed
            }
        }
    }
}
