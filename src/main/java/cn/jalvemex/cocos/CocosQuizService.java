/*
 * Bridges a Cocos game scene to the live-room audio: native code asks for pronunciation scoring,
 * for counting spoken utterances, or for raw recording, and gets the results back through three
 * native callbacks. The public start and stop wrappers each post their work to one shared
 * main-thread worker, and the begin, end and listener methods then do the real work. Each of those
 * flows attaches a frame listener to the session's audio controller and starts capture, so frames
 * reach the right engine until the matching stop call. Engine callbacks hand their results to the
 * set*Callback methods, which run the native getScore, getAudioUrl or getSpeakTimes on the GL
 * thread. Across calls the class keeps an error flag for scoring, plus a result map, a running
 * comma count and a stop flag for utterance counting.
 */
package cn.jalvemex.cocos;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.qcloud.AudioController;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.speech.AudioRecorder;
import cn.jalvemex.speech.EvalCallback;
import cn.jalvemex.speech.LiveEvaluator;
import cn.jalvemex.speech.SpeechEvaluator2;
import cn.jalvemex.speech.SpeechRecognizer2;
import cn.jalvemex.speech.UnisoundRecognizer;
import cn.jalvemex.speech2.JsonResultParser;
import cn.jalvemex.utils.score.ScoreCalculator;

import com.speechsdk.understander.SpeechUnderstandListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CocosQuizService {

    private static final Logger log = LoggerFactory.getLogger(CocosQuizService.class);

    /**
     * Created lazily by getInstance and reused after that, so every caller shares one set of
     * engines and one set of flags.
     */
    private static CocosQuizService mInstance;

    private SpeechEvaluator2 mSpeechEvaluator;
    private AudioRecorder mAudioRecordManager;
    private SpeechRecognizer mSpeechRecognizer;
    private SpeechRecognizer2 mSpeechUnderstand;
    /**
     * Created on the first call to getMainThread. A single worker runs the actions scheduled on it
     * one after another, so start and stop requests keep their call order.
     */
    private Scheduler.Worker mMainThreadWorker = null;
    /**
     * Set when the evaluator reports an error and checked once in endSpeechEvaluator, which turns
     * it into a failure score.
     */
    private boolean isError;

    /**
     * Maps each partial result's "sn" field to its parsed words. The LinkedHashMap keeps insertion
     * order, so joining the values rebuilds the text in arrival order.
     */
    HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Running total of commas found across every result since startSpeechRecognizer last reset it.
     * Restarted listening sessions do not reset it.
     */
    int count = 0;
    /**
     * Stop flag for recognizer restarts: cleared in startSpeechRecognizer and set in
     * stopSpeechRecognizer.
     */
    private boolean isStop;

    /**
     * Builds the evaluator, recognizer and recorder right away. The understander is not built
     * here, so mSpeechUnderstand stays null until initLiveSpeechUnderstand runs.
     */
    public CocosQuizService() {
        initLiveSpeechEvaluator();
        initLiveSpeechRecognizer();
        initAudioRecord();
    }

    public static CocosQuizService getInstance() {
        if (mInstance == null) {
            mInstance = new CocosQuizService();
        }
        return mInstance;
    }

    private void initLiveSpeechEvaluator() {
        mSpeechEvaluator = new LiveEvaluator();
        mSpeechEvaluator.setContext(XlhApplication.getInstance().getApplicationContext());
    }

    /**
     * Creates the understander with the application context; beginSpeechUnderstand skips all its
     * work while this field is null.
     */
    private void initLiveSpeechUnderstand() {
        mSpeechUnderstand = new UnisoundRecognizer();
        mSpeechUnderstand.init(XlhApplication.getInstance().getApplicationContext());
    }

    /**
     * Sets the recognizer to dictation in US English and applies the audio-source and
     * voice-activity settings used by startListener.
     */
    private void initLiveSpeechRecognizer() {
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(XlhApplication.getInstance(), null);
        mSpeechRecognizer.setParameter("domain", "iat");
        mSpeechRecognizer.setParameter("language", "en_us");
        mSpeechRecognizer.setParameter("audio_source", String.valueOf(-1));
        mSpeechRecognizer.setParameter("vad_bos", "20000");
        mSpeechRecognizer.setParameter("vad_eos", "10000");
    }

    private void initAudioRecord() {
        mAudioRecordManager = new AudioRecorder();
        mAudioRecordManager.init();
    }

    /**
     * Each public start and stop wrapper schedules its begin or end method on the main-thread
     * worker and returns before that work runs.
     */
    public void startSpeechEvaluator(final String text) {
        getMainThread().schedule(new Action0() {
            @Override
            public void call() {
                beginSpeechEvaluator(text);
            }
        });
    }

    public void stopSpeechEvaluator() {
        getMainThread().schedule(new Action0() {
            @Override
            public void call() {
                endSpeechEvaluator();
            }
        });
    }

    public void startSpeakTimesCheck(final int mode) {
        getMainThread().schedule(new Action0() {
            @Override
            public void call() {
                startSpeechRecognizer(mode);
            }
        });
    }

    public void stopSpeakTimesCheck() {
        getMainThread().schedule(new Action0() {
            @Override
            public void call() {
                stopSpeechRecognizer();
            }
        });
    }

    public void startAudioRecord() {
        getMainThread().schedule(new Action0() {
            @Override
            public void call() {
                beginAudioRecord();
            }
        });
    }

    public void stopAudioRecord() {
        getMainThread().schedule(new Action0() {
            @Override
            public void call() {
                endAudioRecord();
            }
        });
    }

    /**
     * Clears the error flag from an earlier run, routes played audio frames into the evaluator and
     * starts evaluation. The score arrives later through the callback, and a failure surfaces only
     * when endSpeechEvaluator runs.
     */
    public void beginSpeechEvaluator(final String arg) {
        isError = false;
        if (mSpeechEvaluator != null) {
            mSpeechEvaluator.setCallback(new EvalCallback() {
                @Override
                public void onResult(double score, String detail, String fullJson) {
                    // Both the raw engine score and its converted value are passed to native code
                    // with code 200, together with the full JSON.
                    double math_score = ScoreCalculator.getInstance().calculateScore(score);
                    AppLogger.debug("pcm2mp3 -- score : " + score + "math_score : " + math_score + " text : " + detail + " json : " + fullJson);
                    CocosQuizService.this.setScoreCallback(200, score, math_score, fullJson);
                }

                @Override
                public void onError(Throwable e) {
                    // Only SpeechError carries an error code and description to log; any other
                    // throwable still sets the flag and is posted to the crash reporter.
                    if (e != null && e instanceof SpeechError) {
                        AppLogger.track("Status:" + "speech_error_getErrorCode:" + ((SpeechError) e).getErrorCode() + "_" + ((SpeechError) e).getErrorDescription());
                        AppLogger.error(log, "Evaluator onError getErrorCode:{}, des:{}", ((SpeechError) e).getErrorCode(), ((SpeechError) e).getErrorDescription());
                    }
                    isError = true;
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onVolume(int volume) {
                }

                @Override
                public void onAudio(final byte[] audio) {
                }
            });
        }
        // Frames are taken from the play listener, and empty or null frames are skipped before
        // writing.
        QCloudManager.getInstance().getAvSession().getAudioController().setPlayListener(new AudioController.AudioFrameListener() {
            @Override
            public void onFrame(AVAudioCtrl.AudioFrame frame) {

                if (frame.data != null && frame.data.length != 0 && mSpeechEvaluator != null) {
                    mSpeechEvaluator.writeAudio(frame.data);
                }
            }
        });
        int result = QCloudManager.getInstance().getAvSession().getAudioController().startAudioRecord(0);
        if (!arg.contains(" ")) {
            mSpeechEvaluator.start("", SpeechEvaluator2.EvalType.Word, arg);
        } else {
            mSpeechEvaluator.start("", SpeechEvaluator2.EvalType.Sentence, arg);
        }
        Analytics.getInstance().onEvent("2.0LiveRoom", "StartEvaluating", "Evaluating text is " + arg);
        AppLogger.info(log, "record audio result start : {}", result);
        AppLogger.track("record_audio_result_start:" + result);
    }

    /**
     * Stops capture and the evaluator. If an error came in during the run, native code then gets
     * code 0 with zero scores and the "android_speech_error" marker, and the flag is cleared so a
     * later stop does not report it again.
     */
    public void endSpeechEvaluator() {
        AppLogger.debug("pcm2mp3 -- stop ");
        Analytics.getInstance().onEvent("2.0LiveRoom", "StopEvaluating");
        QCloudManager.getInstance().getAvSession().getAudioController().stopAudioRecord();
        mSpeechEvaluator.stop();
        if (isError) {
            setScoreCallback(0, 0, 0, "android_speech_error");
            isError = false;
        }
    }

    public void beginSpeechUnderstand() {
        // A one-element array lets the anonymous listener change the collected text, since
        // captured locals must be effectively final.
        final String[] results = new String[1];
        if (mSpeechUnderstand != null) {
            mSpeechUnderstand.setCallback(new SpeechUnderstandListener() {
                @Override
                public void onEvent(int type, int timeMs) {

                }

                @Override
                public void onResult(int type, String jsonResult) {
                    switch (type) {
                        case 1201: //识别结果
                            if (jsonResult.contains("net_asr")) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(jsonResult).getJSONArray("net_asr").getJSONObject(0);
                                    if (json.getString("result_type").equals("partial")) {
                                        // Only "partial" results are appended; the collected text
                                        // is written to the debug log and is not passed on to
                                        // native code.
                                        results[0] += json.get("recognition_result");
                                        AppLogger.debug("start evaluator json : " + jsonResult);
                                        AppLogger.debug("start evaluator speechunderstand result : " + results[0]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 1205:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(int type, String errorMsg) {
                    AppLogger.error("speechunderstand error : " + errorMsg);
                }
            });
            // This flow reads record-listener frames, while evaluation and recognition read
            // play-listener frames.
            QCloudManager.getInstance().getAvSession().getAudioController().setRecordListener(new AudioController.RecordFrameListener() {
                @Override
                public void onFrame(AVAudioCtrl.AudioFrame frame) {
                    if (frame.data != null && frame.data.length != 0 && mSpeechEvaluator != null) {
                        mSpeechUnderstand.writeAudio(frame.data);
                    }
                }
            });
            QCloudManager.getInstance().getAvSession().getAudioController().startAudioRecord(0);
            mSpeechUnderstand.start();
        }
    }

    public void stopSpeechUnderstand() {
        QCloudManager.getInstance().getAvSession().getAudioController().stopAudioRecord();
        if (mSpeechUnderstand != null) {
            mSpeechUnderstand.stop();
            AppLogger.debug("start evaluator stop ");
        }
    }

    /**
     * Resets the result map and comma count, routes played frames into the recognizer, clears the
     * stop flag and starts the first listening session. The order matters: isStop must be false
     * before startListener so that session results can restart listening.
     */
    public void startSpeechRecognizer(int mode) {
        if (mIatResults != null) {
            mIatResults.clear();
            count = 0;
        }

        // Each non-empty frame is written whole, from offset 0 to its full length.
        QCloudManager.getInstance().getAvSession().getAudioController().setPlayListener(new AudioController.AudioFrameListener() {
            @Override
            public void onFrame(AVAudioCtrl.AudioFrame frame) {
                if (frame.data != null && frame.data.length != 0 && mSpeechRecognizer != null) {
                    mSpeechRecognizer.writeAudio(frame.data, 0, frame.data.length);
                }
            }
        });

        QCloudManager.getInstance().getAvSession().getAudioController().startAudioRecord(0);
        isStop = false;
        Analytics.getInstance().onEvent("2.0LiveRoom", "StartRecognizer");
        startListener(mode);
    }

    private void startListener(final int mode) {
        // startListening returns a status at once; results and errors arrive later through the
        // listener and may call startListener again, chaining sessions until isStop is set.
        int result = mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                AppLogger.info("get iflytek result , onResult : {},boolean:{}", recognizerResult.getResultString(), b);
                int result;
                result = countResultTimes(recognizerResult, b);
                // Mode 0 reports only on the final result of a session, and "stopped" mirrors
                // isStop. Mode 1 reports every result, but marks stopped only when the session is
                // both stopped and final. The utterance count is sent as countResultTimes returns it.
                if (mode == 0 && b) {
                    setSpeakTimesCallback(200, result, isStop);
                } else if (mode == 1) {
                    setSpeakTimesCallback(200, result, isStop && b);
                }
                // keep listening across sessions until stopped
                if (b && !isStop) {
                    startListener(mode);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                AppLogger.info("get iflytek result , start recognzier error : " + speechError.getMessage() + " code :" + speechError.getErrorCode());
                CrashReport.postCatchedException(speechError);
                // With this code native side gets code 200, zero utterances and the current stop
                // state, and listening restarts unless stopped. Any other error code ends the run
                // as a failure.
                if (speechError.getErrorCode() == 10118) {
                    setSpeakTimesCallback(200, 0, isStop);
                    if (!isStop) {
                        startListener(mode);
                    }
                } else {
                    // Code 0 with stopped set to true tells native code the count is over; no
                    // restart follows.
                    setSpeakTimesCallback(0, 0, true);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
        // A non-zero start status is reported to native code as a failure with the stop flag set,
        // and it is also logged to analytics.
        if (result != 0) {
            setSpeakTimesCallback(0, 0, true);
            Analytics.getInstance().onEvent("2.0LiveRoom", "StartRecognizer error", "Error code is : " + result);
        }
        AppLogger.info("start recognizer :" + result);
    }

    /**
     * isStop is set before stopListening so that any onResult or onError arriving afterwards does
     * not restart listening. Audio capture is stopped as well.
     */
    public void stopSpeechRecognizer() {
        isStop = true;
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
        Analytics.getInstance().onEvent("2.0LiveRoom", "StopRecognizer");
        QCloudManager.getInstance().getAvSession().getAudioController().stopAudioRecord();
        QCloudManager.getInstance().getAvSession().getAudioController().clearRecordListener();
    }

    public void beginAudioRecord() {
        if (mAudioRecordManager != null) {
            QCloudManager.getInstance().getAvSession().getAudioController().setRecordListener(new AudioController.RecordFrameListener() {
                @Override
                public void onFrame(AVAudioCtrl.AudioFrame frame) {
                    if (frame.data != null && frame.data.length != 0 && mAudioRecordManager != null) {
                        mAudioRecordManager.enqueue(frame.data);
                    }
                }
            });
            QCloudManager.getInstance().getAvSession().getAudioController().startAudioRecord(0);
            mAudioRecordManager.start2();
        }
    }

    public void endAudioRecord() {
        if (mAudioRecordManager != null) {
            mAudioRecordManager.stop();
            QCloudManager.getInstance().getAvSession().getAudioController().stopAudioRecord();
        }
    }

    /**
     * Stores this result's words under its "sn" key, adds its commas to the running count, and
     * turns the total into an utterance count. For example, after results "hello," and "how are
     * you, fine" the count is 2 and the method returns 3; a final result "hello" with count 0
     * returns 1.
     */
    private int countResultTimes(RecognizerResult results, boolean isLast) {
        String text = JsonResultParser.parseWords(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If the JSON cannot be parsed, sn stays null and the words are stored under a null
            // key, which a HashMap accepts.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        // The joined text is used for logging and for the final-result check; only the current
        // result's text is scanned for commas.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        AppLogger.debug("get iflytek result : " + resultBuffer.toString());

        // each comma in the recognized text counts as one more utterance
        Matcher m = Pattern.compile(",").matcher(text);
        while (m.find()) {
            count++;
        }
        // n commas separate n+1 utterances. On the final result, speech that has no commas still
        // counts as one utterance, as long as any text was collected. For example, "hello" gives 1
        // and "hello, world" gives 2.
        AppLogger.debug("get iflytek result times : " + count);

        if (count != 0) {
            return count + 1;
        }
        return isLast && resultBuffer.toString().length() > 0 ? 1 : 0;
    }

    /**
     * Creates the worker on first use and returns the same one afterwards, so all public wrappers
     * share one ordered queue.
     */
    public Scheduler.Worker getMainThread() {
        if (mMainThreadWorker == null) {
            mMainThreadWorker = AndroidSchedulers.mainThread().createWorker();
        }
        return mMainThreadWorker;
    }

    /**
     * nextInt(11) gives 0 to 10, so the result lies between 80 and 90 inclusive.
     */
    private int getRandomScore() {
        Random random = new Random();
        int scoreRange = 11;
        int scorePadding = 80;
        return random.nextInt(scoreRange) + scorePadding;
    }

    /**
     * Reads the token from the shared user manager on each call, with no caching here.
     */
    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * Moves the score report onto the Cocos GL thread before calling native getScore, because
     * engine callbacks and end methods call it from other threads.
     */
    public void setScoreCallback(final int code, final double score, final double mathScore, final String json) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                getScore(code, score, mathScore, json);
            }
        });
    }

    /**
     * Runs native getAudioUrl on the GL thread.
     */
    public void setAudioUrlCallback(final int code, final String url) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("set audio url : " + url + " code : " + code);
                // A null or empty URL is replaced with "null_android", so native code always
                // receives a non-empty string.
                getAudioUrl(code, TextUtils.isEmpty(url) ? "null_android" : url);
            }
        });
    }

    /**
     * The score parameter carries the utterance count and is passed to native code as times,
     * together with the stop state, on the GL thread.
     */
    public void setSpeakTimesCallback(final int code, final int score, final boolean stopped) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                getSpeakTimes(code, score, stopped);
            }
        });
    }


    /**
     * Native receiver for scoring results: code 200 with scores and JSON on success, or code 0
     * with the error marker.
     */
    public native void getScore(int code, double score, double math_score, String result);

    /**
     * Native receiver for an audio URL, delivered by setAudioUrlCallback.
     */
    public native void getAudioUrl(int code, String url);

    /**
     * Native receiver for utterance counts: code 200 while counting, code 0 on failure, and
     * stopped marks the last report of a run.
     */
    public native void getSpeakTimes(int code, int times, boolean stopped);

}
