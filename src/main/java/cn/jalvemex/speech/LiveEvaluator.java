/*
 * Feeds PCM supplied by the caller to an online pronunciation-evaluation engine and can mirror the
 * same audio into a file. writeAudio puts each buffer on two queues: a send thread moves
 * audioQueue into the AudioBuffer chunk that the engine receives as its audio source, and when a
 * record path is given a record thread appends recordQueue to that file. stop only raises a flag;
 * the send thread acts on it once audioQueue is empty by stopping the engine, closing the chunk
 * and clearing running, which also ends the record thread. setContext must run before start, which
 * needs its context, queues and listener.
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

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentLinkedQueue;

import cn.jalvemex.log.AppLogger;
import cn.jalvemex.speech2.IflytekSpeechEvaluator;
import cn.jalvemex.utils.audio.AudioBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直播的语音评测。
 */
public class LiveEvaluator implements SpeechEvaluator2 {


    /**
     * Keyed to another evaluator class, so this class's log lines appear under that name.
     */
    private static final Logger logger = LoggerFactory.getLogger(IflytekSpeechEvaluator.class);
    static final Gson gson = new Gson();
    /** 语音评测引擎 */
    private EvalEngine engine;
    private AudioBuffer recorder;
    private AudioBuffer.Chunk recorderBuffer;
    private ConcurrentLinkedQueue<byte[]> audioQueue;
    private ConcurrentLinkedQueue<byte[]> recordQueue;

    private Context context;
    private volatile boolean running = false;
    private Thread sendThread;
    private EvalEngine.Listener listener;
    private volatile boolean stopRequested = false;
    /**
     * Set by writeAudio and read by stop only to log when a session got no audio.
     */
    private boolean audioWritten = false;
    private EvalCallback callback;
    private String evalText;
    private String recordPath;
    private Thread recordThread;

    @Override
    public void setContext(Context context) {
        this.context = context;
        // start replaces this buffer and chunk; only the queues and the listener built here carry
        // over between sessions.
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
                // Errors without a cause are neither logged nor passed to the callback.
                if (recognition != null && recognition.cause != null) {
                    AppLogger.error(recognition.cause);
                    AppLogger.info("unisound_live_error:" + recognition.toString());
                    CrashReport.postCatchedException(recognition.cause);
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
                    // Only the first line entry is used; results with no lines, or arriving while
                    // no callback is set, are logged but not delivered.
                    if(result!=null&&callback!=null&&result!=null&&result.getLines()!=null&&result.getLines().size()>0){
                        double  score = result.getLines().get(0).getScore();
                        String evalText = result.getLines().get(0).getUsertext();
                        // Both branches make the same call, so zero and negative scores reach the
                        // callback just like positive ones.
                        if(score>0){
                            callback.onResult(score,evalText,resobj);
                        }else{
                            callback.onResult(score,evalText,resobj);
                        }
                    }

                } catch (JsonSyntaxException e) {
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
        audioWritten = false;
        AppLogger.info(logger, "evaText={}", evalText);
        this.recordPath = recordPath;
        this.evalText = evalText;

        // Each session gets a new 6400-byte buffer and chunk, replacing the chunk that the
        // previous send thread may have closed.
        recorder = new AudioBuffer(6400);
        recorderBuffer = recorder.getChunk();

        EvalEngineFactory.Params params = new EvalEngineFactory.Params(evalText);
        params.setVadEnabled(true);
        params.setMaxDuration(20000);
        params.setVadTimeout(5000);
        params.setMode("D");
        params.setScoreScale(1.9f);
        params.setReturnDetails(true);
        // Handing over this buffer links the engine to the chunk that the send thread writes.
        params.setAudioSource(recorder);

        // Both flags are reset before any thread starts, so a stop left over from the previous
        // session cannot end this one at once.
        running = true;
        stopRequested = false;

        // 录音路径不为空时，启动写文件线程
        if (!TextUtils.isEmpty(this.recordPath)) {
            // Runs until the send thread clears running; recordQueue is not cleared between
            // sessions, so frames left in it are written into the next recording session's file.
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        if (recorderBuffer != null) {
                            if (!recordQueue.isEmpty()) {
                                byte[] audio = recordQueue.poll();
                                try {
                                    if (audio != null && audio.length > 0) {
                                        if (audio.length > 640) {
                                            AppLogger.warn(logger, "audio put too big {}", audio.length);
                                        }
                                        // Reads the field on every frame, so a later start with a
                                        // new path redirects a writer that is still running.
                                        writeAudioFile(LiveEvaluator.this.recordPath, audio);
                                    } else {
                                        AppLogger.info("audio is null ,path " + LiveEvaluator.this.recordPath);
                                    }
                                } catch (Exception ex) {
                                    CrashReport.postCatchedException(ex);
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            recordThread.start();
        }


        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    byte[] audio = audioQueue.poll();

                    // A null poll with no stop requested just loops, and stop is acted on only
                    // after the queue drains, so every buffer written before stop reaches the
                    // engine: with three frames queued at stop, three iterations write them and
                    // the fourth polls null and shuts down.
                    if (audio != null || !stopRequested) {
                        if (recorderBuffer != null) {
                            if (audio != null) {
                                try {
                                    if (audio.length > 0)
                                        recorderBuffer.write(audio);
                                } catch (IOException e) {
                                    CrashReport.postCatchedException(e);
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    e.printStackTrace();
                                }
                            }

                        }
                        continue;
                    } else {
                        AppLogger.info(logger, "recieve stop....");
                        running = false;
                        // Drops frames that arrive after the final empty poll.
                        audioQueue.clear();
                        // engine may still be null if this thread gets here before the create call
                        // at the end of start returns.
                        if (engine != null)
                            engine.stop();
                        if (recorderBuffer != null) {
                            try {
                                recorderBuffer.close();
                            } catch (IOException e) {
                                CrashReport.postCatchedException(e);
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            }
        });
        sendThread.start();
        // Created after both threads run; the send thread's null check on engine covers the moment
        // before this assignment.
        engine = EvalEngineFactory.create(context, params, listener);
    }

    @Override
    public void stop() {
        // Returns at once; engine.stop runs later on the send thread once the queue is empty.
        stopRequested = true;
        if (!audioWritten)
            AppLogger.info("no writeAudio");
    }

    @Override
    public void writeAudio(byte[] buffer) {
        audioWritten = true;
        // The same array goes onto both queues, so the caller must not change it after this call.
        audioQueue.add(buffer);
        recordQueue.add(buffer);
    }

    @Override
    public void setCallback(EvalCallback listenerback) {
        this.callback = listenerback;
    }

    /**
     * Same append logic as the recorder file writer: 0 on success, 1 when opening, writing or
     * closing fails.
     */
    private int writeAudioFile(String savePath, byte[] audio) {
        RandomAccessFile rf = null;
        int result = 0;
        // A null or empty path writes nothing and returns 0.
        if (!TextUtils.isEmpty(savePath))
            try {
                File file = new File(savePath);
                if (!file.exists()) {
                    File dirFile = new File(savePath.substring(0, savePath.lastIndexOf("/")));
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                }

                rf = new RandomAccessFile(savePath, "rw");
                long currentpos = rf.length();
                if (currentpos == 0) {
                    AppLogger.info(logger, "xunfei writeAudioFile start");
                }
                rf.seek(currentpos);
                rf.write(audio, 0, audio.length);
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashReport.postCatchedException(ex);
                result = 1;
            } finally {

                try {
                    rf.close();
                } catch (Exception e) {
                    result = 1;
                }
            }

        return result;
    }
}
