/*
 * Streaming recognizer contract: init first, then start, writeAudio per PCM buffer, then stop;
 * results reach the setCallback listener.
 */
package cn.jalvemex.speech;

import android.content.Context;

import com.speechsdk.understander.SpeechUnderstandListener;

public interface SpeechRecognizer2 {
    void init(Context context);

    void start();
    void stop();

    /**
     * 输入音频的编码格式pcm 16k 16bit 单声道
     * @param buffer 二进制数据
     */
    void writeAudio(byte[] buffer);

    void setCallback(SpeechUnderstandListener listener);
}
