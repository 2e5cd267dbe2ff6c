package cn.jalvemex.speech;

/**
 * Intro: 语音评分回调
 */
public interface EvalCallback {
    /**
     * 声音大小
     */
    void onVolume(int volume);

    /**
     * 评分结果
     * @param result 原始结果 json
     */
    void onResult(double score, String evalText, String result);

    /**
     * 音频数据
     */
    void onAudio(byte[] audio);

    /** 错误信息 */
    void onError(Throwable error);

}
