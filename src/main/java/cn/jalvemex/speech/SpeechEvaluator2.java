package cn.jalvemex.speech;

import android.content.Context;

/**
 * Scoring session: setContext, setCallback, start, writeAudio repeatedly, then stop.
 */
public interface SpeechEvaluator2 {


    /**
     * 开始评分
     * @param evalText 题目
     */
    void start(String recordPath, EvalType evalType, String evalText);

    /**
     * 结束录音。
     */
    void stop();

    /**
     * 输入音频的编码格式pcm 16k 16bit 单声道
     * @param buffer 二进制数据
     */
    void writeAudio(byte[] buffer);

    /**
     * 设置结果监听器
     */
    void setCallback(EvalCallback listener);

    void setContext(Context context);


    /**
     * Kind of text passed to start for scoring.
     */
    enum EvalType {
        Word,    // 单词
        Sentence // 句子
    }

}
