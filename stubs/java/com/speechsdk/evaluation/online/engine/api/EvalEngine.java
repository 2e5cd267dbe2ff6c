/* Stand-in for the Unisound (com.speechsdk) online evaluation SDK's EvalEngine (a vendor SDK, not served by any
 * registry). The real engine streams the learner's audio to Unisound's scoring server; this one reads the audio it is
 * given and, when the audio ends, reports the result an energy rule gives it: no words, and 0 for silence, which is
 * all the AV stand-in's microphone delivers (see EvalEngineFactory). */
package com.speechsdk.evaluation.online.engine.api;

public interface EvalEngine {

    /** Ends the recording: the engine stops reading its audio source and reports the result of what it read. */
    void stop();

    /** Callbacks of one session. They arrive on the engine's own thread, not the main thread. */
    interface Listener {
        void onStatus(EvalEngine engine, int status);

        void onError(EvalEngine engine, EvalError error, ErrorContext context);

        void onResult(EvalEngine engine, String result, boolean lastResult, String recordUrl, RecordStopResult recordStopResult);

        void onVolume(EvalEngine engine, int percent);

        void onAudio(EvalEngine engine, byte[] buffer, int beginPos, int endPos);
    }

    /** Where in a session an error happened. */
    final class ErrorContext {
        public final int stage;
        public final String text;

        public ErrorContext(int stage, String text) {
            this.stage = stage;
            this.text = text;
        }

        @Override
        public String toString() {
            return "ErrorContext{stage=" + stage + ", text=" + text + "}";
        }
    }

    /** How the recording of a session ended. */
    final class RecordStopResult {
        public final int code;
        public final String message;

        public RecordStopResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return "RecordStopResult{code=" + code + ", message=" + message + "}";
        }
    }
}
