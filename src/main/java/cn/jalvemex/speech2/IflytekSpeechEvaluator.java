/*
 * Adapts the iFlytek SpeechEvaluator to SpeechEvaluator2 for English pronunciation scoring, with
 * audio pushed in by the caller. setContext must run first: it creates and configures the
 * evaluator and builds the listener. start, writeAudio and stop then drive the evaluation. The
 * listener forwards audio, volume, the final score and errors to whichever callback is set when
 * each event fires. Only the last result is parsed, and its 5-point score is sent on a 0–100
 * scale.
 */
package cn.jalvemex.speech2;

import android.content.Context;
import android.os.Bundle;

import cn.jalvemex.data.evaluation.EvaluationResult;
import cn.jalvemex.data.evaluation.parser.EvaluationResultParser;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.speech.EvalCallback;
import cn.jalvemex.speech.SpeechEvaluator2;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IflytekSpeechEvaluator implements SpeechEvaluator2 {
    private static final Logger LOGGER = LoggerFactory.getLogger(IflytekSpeechEvaluator.class);

    private SpeechEvaluator evaluator;

    private EvaluatorListener listener;
    private EvalCallback callback;


    @Override
    public void setContext(Context context) {
        // Calling setContext again replaces the evaluator and the listener, dropping the earlier
        // configuration.
        evaluator = SpeechEvaluator.createEvaluator(context, null);
        //设置评测语言
        evaluator.setParameter("language", "en_us");
        evaluator.setParameter("category", "read_word");
        evaluator.setParameter("text_encoding", "utf-8");
        //设置结果等级
        evaluator.setParameter("result_level", "complete");
        //设置音频来源，音频由 writeAudio 写入
        evaluator.setParameter("audio_source", "-1");
        //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理，单位:ms
        evaluator.setParameter("vad_bos", "20000");
        //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，单位:ms
        evaluator.setParameter("vad_eos", "5000");
        //设置录音超时时长
        evaluator.setParameter("speech_timeout", "-1");

        // The listener reads the callback field at event time, so setCallback may come before or
        // after setContext; a null callback silently drops events.
        listener = new EvaluatorListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {
                if (callback != null) {
                    callback.onAudio(bytes);
                    callback.onVolume(volume);
                }
            }

            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
                if (isLast) {
                    AppLogger.logTo(LOGGER, "last evaluatorResult is {}", evaluatorResult.getResultString());

                    EvaluationResult result = new EvaluationResultParser().parse(evaluatorResult.getResultString());

                    // Only results parsed as "en" reach the callback; any other language gives no
                    // result. Example: a score of 3.5 becomes 3.5 / 5 × 100 = 70.
                    if ("en".equals(result.language) && callback != null) {
                        // 将 5 分制的得分换算为百分制
                        callback.onResult(result.score / 5f * 100f, null, null);
                    }
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                if (callback != null) {
                    callback.onError(speechError);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

            }
        };
    }

    /**
     * Needs setContext first, because the evaluator is used here without a null check. Word
     * evaluation prefixes the text with "[word]\n" and uses read_word; any other type sends the
     * text as is with read_sentence.
     */
    @Override
    public void start(String utteranceId, EvalType type, String text) {
        String sentence;
        if (type == EvalType.Word) {
            sentence = "[word]\n" + text;
            evaluator.setParameter("category", "read_word");
        } else {
            sentence = text;
            evaluator.setParameter("category", "read_sentence");
        }

        evaluator.startEvaluating(sentence, null, listener);
    }

    @Override
    public void stop() {
        if (evaluator != null) {
            evaluator.stopEvaluating();
        }
    }

    @Override
    public void writeAudio(byte[] audioData) {
        // Empty chunks are skipped, and writes before setContext are ignored.
        if (evaluator != null && audioData.length != 0) {
            evaluator.writeAudio(audioData, 0, audioData.length);
        }
    }

    @Override
    public void setCallback(EvalCallback callback) {
        this.callback = callback;
    }
}
