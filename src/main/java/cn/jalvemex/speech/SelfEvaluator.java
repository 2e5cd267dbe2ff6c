/*
 * Runs an online pronunciation-evaluation engine once per session and relays its results, volume,
 * audio and errors to an EvalCallback through the listener built in setContext. setContext must
 * come before start, which uses the stored context and listener to create the engine. stop asks
 * the engine to stop directly on the caller's thread, and writeAudio appends each buffer to two
 * queues.
 */
package cn.jalvemex.speech;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvemex.model.bean.UnisoundResult;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.speechsdk.evaluation.online.engine.api.EvalEngine;
import com.speechsdk.evaluation.online.engine.api.EvalEngineFactory;
import com.speechsdk.evaluation.online.engine.api.EvalError;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.ConcurrentLinkedQueue;

import cn.jalvemex.log.AppLogger;
import cn.jalvemex.speech2.IflytekSpeechEvaluator;
import cn.jalvemex.utils.audio.AudioBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelfEvaluator implements SpeechEvaluator2   {

    /**
     * Keyed to another evaluator class, so log lines from here appear under that name.
     */
    private static final Logger logger = LoggerFactory.getLogger(IflytekSpeechEvaluator.class);
    static final Gson gson = new Gson();
    private EvalEngine engine;
    private Context context;
    private EvalEngine.Listener listener;
    private String recordPath;
    private boolean stopped = false;

    private EvalCallback callback;
    private String evalText;

    private ConcurrentLinkedQueue<byte[]> audioQueue;

    private boolean active = false;
    private AudioBuffer recorder;
    private AudioBuffer.Chunk recorderBuffer;
    private ConcurrentLinkedQueue<byte[]> recordQueue;

    @Override
    public void setContext(Context context) {
        this.context = context;
        // start replaces this buffer and chunk; the queues and the listener built here stay for
        // the object's life.
        recorder = new AudioBuffer(12800);
        recorderBuffer = recorder.getChunk();
        recordQueue = new ConcurrentLinkedQueue<>();
        audioQueue = new ConcurrentLinkedQueue<>();

        listener = new EvalEngine.Listener() {

            @Override
            public void onStatus(EvalEngine engine, int arg1) {

            }

            @Override
            public void onError(EvalEngine engine, EvalError recognition, EvalEngine.ErrorContext arg2) {
                // Errors without a cause are dropped: no crash report and no callback.
                if (recognition != null && recognition.cause != null) {
                    CrashReport.postCatchedException(recognition.cause);
                    AppLogger.info("unisound_self_error:" + recognition.toString());
                    recognition.cause.printStackTrace();
                    if(callback!=null)
                        callback.onError(recognition.cause);
                }
            }

            @Override
            public void onResult(EvalEngine engine, String resobj, boolean lastResult, String recordUrl, EvalEngine.RecordStopResult recordStopResult) {
                AppLogger.info(logger, "result is {}", resobj);
                AppLogger.info(logger, "result record url:{}", recordUrl);
                AppLogger.info(logger, "record stop result={}", recordStopResult);
                AppLogger.info("unisound_result:" + resobj);
                if (!TextUtils.isEmpty(recordUrl)) {
                    AppLogger.info("unisound_result_record_url:" + recordUrl);
                } else {
                    AppLogger.info("unisound_result_record_url_isnull");

                }
                try {
                    UnisoundResult result = gson.fromJson(resobj, UnisoundResult.class);
                    // Only the first line entry is used; an empty result or a missing callback
                    // delivers nothing.
                    if(result!=null&&callback!=null&&result.getLines()!=null&&result.getLines().size()>0){
                        double  score = result.getLines().get(0).getScore();
                        String evalText = result.getLines().get(0).getUsertext();
                        // Both branches make the same call, so every score, including zero or
                        // negative, reaches the callback.
                        if(score>0){
                            callback.onResult(score,evalText,resobj);
                        }else{
                            callback.onResult(score,evalText,resobj);
                        }
                    }

                } catch (JsonSyntaxException e) {
                    // Parse failures go to crash reporting only; the callback hears nothing.
                    CrashReport.postCatchedException(e);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onVolume(EvalEngine engine, int percent) {
                if(callback!=null)
                    callback.onVolume(percent);
            }

            @Override
            public void onAudio(EvalEngine engine, byte[] buffer, int beginPos, int endPos) {
                if(callback!=null)
                    callback.onAudio(buffer);
            }
        };
    }


    @Override
    public void start(String recordPath, EvalType evalType, String evalText) {
        AppLogger.info(logger, "evaText={}", evalText);
        this.recordPath = recordPath;
        this.evalText = evalText;

        // A new 6400-byte buffer and chunk are made on every start.
        recorder = new AudioBuffer(6400);
        recorderBuffer = recorder.getChunk();
        EvalEngineFactory.Params params = new EvalEngineFactory.Params(evalText);
        params.setVadEnabled(true);
        params.setMaxDuration(20000);
        params.setVadTimeout(5000);
        // Differs from the live evaluator only in this mode string; the other parameters match.
        params.setMode("E");
        params.setScoreScale(1.9f);
        params.setReturnDetails(true);
        active = true;
        stopped = false;
        // Replaces any previous engine without stopping it, so a running session should be stopped
        // before start is called again.
        engine = EvalEngineFactory.create(context, params, listener);
    }

    @Override
    public void stop() {
        // Unlike the live evaluator, the engine is stopped at once on the calling thread.
        stopped = true;
        if (engine != null)
            engine.stop();
    }


    @Override
    public void writeAudio(byte[] buffer) {
        // The same array goes onto both queues, so the caller must not change it afterwards.
        audioQueue.add(buffer);
        recordQueue.add(buffer);
    }

    @Override
    public void setCallback(EvalCallback listener) {
        this.callback = listener;
    }
}
