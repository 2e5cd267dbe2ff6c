/*
 * Ties a speech-understanding engine to an AudioDevice: init configures the engine, registers the
 * device as its audio source and initialises it, start and stop open and release the device's
 * playback track around the engine session, and writeAudio plays each buffer through that track.
 * init must run first, because every other method uses the fields it sets.
 */
package cn.jalvemex.speech;

import android.content.Context;

import cn.jalvemex.log.AppLogger;

import com.speechsdk.understander.SpeechUnderstandListener;
import com.speechsdk.understander.SpeechUnderstander;

/**
 * 语音理解：把写入的音频交给识别引擎。
 */
public class UnisoundRecognizer implements SpeechRecognizer2 {

    private SpeechUnderstander engine;
    private AudioDevice audioDevice;
    @Override
    public void init(Context context) {
        engine = new SpeechUnderstander(context, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        engine.setOption(1020, false);
        engine.setOption(1008, "english");
        engine.setOption(1061, false);
        audioDevice = new AudioDevice();
        engine.setAudioSource(audioDevice);
        engine.init("");
    }

    @Override
    public void start() {
        audioDevice.startPlayback();
        engine.start();
    }

    @Override
    public void stop() {
        audioDevice.stopPlayback();
        engine.stop();
    }

    @Override
    public void writeAudio(byte[] buffer) {

        AppLogger.debug("speech understand bufferlength : " + buffer.length);
        // Before start or after stop no track is open, so the buffer is dropped; the write count
        // is ignored.
        audioDevice.writePlayback(buffer, buffer.length);
    }

    @Override
    public void setCallback(SpeechUnderstandListener listener) {
            engine.setListener(listener);
    }
}
