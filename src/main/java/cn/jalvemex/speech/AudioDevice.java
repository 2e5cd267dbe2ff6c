/*
 * Wraps one Android AudioRecord and one AudioTrack behind start/read/stop pairs, so one object
 * serves both as a speech engine's capture source and as a PCM sink for playback. The two sides
 * are independent: each open method builds a fresh platform object and starts it only if it
 * initialised, and each release method stops, releases and nulls it, so later reads or writes
 * return 0 instead of touching a released object. Both sides share the static buffer size computed
 * once at class load.
 */
package cn.jalvemex.speech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.speechsdk.understander.AudioSource;

/**
 * 录音与播放设备，作为语音理解引擎的音频源。
 */
public class AudioDevice implements AudioSource {
    private static int sampleRate = 16000;
    protected static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    protected static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    protected static int streamType = AudioManager.STREAM_MUSIC;
    protected static int playbackSampleRate = 16000;
    protected static int playbackChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
    protected static int playbackMode = AudioTrack.MODE_STREAM;
    private static int bufferSize;
    private AudioRecord recorder = null;
    private AudioTrack track = null;

    static {
        // Starts from ten 640-byte frames, 6400 bytes or 200 ms of 16 kHz 16-bit mono, and is
        // raised to the platform minimum when that is larger, because AudioRecord rejects a buffer
        // below the minimum.
        bufferSize = 640 * 10;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (bufferSize < minSize) {
            bufferSize = minSize;
        }
    }

    @Override
    public int startRecord() {
        return openRecorder();
    }

    public int startPlayback() {
        return openTrack();
    }

    @Override
    public int readRecord(byte[] audioData, int sizeInBytes) {
        return readFromRecorder(audioData, sizeInBytes);
    }

    public int writePlayback(byte[] audioData, int sizeInBytes) {
        return writeToTrack(audioData, sizeInBytes);
    }

    @Override
    public void stopRecord() {
        releaseRecorder();
    }

    public void stopPlayback() {
        releaseTrack();
    }

    private int openRecorder() {
        // Returns 0 when the recorder initialised and started and -1 otherwise; on -1 the
        // uninitialised recorder stays in the field until stopRecord releases it.
        recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000, channelConfig, audioFormat, bufferSize);
        int result = 0;
        if (this.recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            recorder.startRecording();
        } else {
            result = -1;
        }
        return result;
    }

    private int openTrack() {
        // Playback reuses the capture encoding and buffer size, so written data must be 16-bit
        // PCM.
        track = new AudioTrack(streamType, playbackSampleRate, playbackChannelConfig, audioFormat, bufferSize, playbackMode);
        int result;
        if (track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.play();
            result = 0;
        } else {
            result = -1;
        }
        return result;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // stop() is called only on an initialised object because stopping an uninitialised one
            // throws IllegalStateException; release runs in both cases.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }
    }

    private void releaseTrack() {
        if (track != null) {
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.stop();
            }

            // Discards data written but not yet played before the track is released.
            track.flush();
            track.release();
            track = null;
        }

    }

    private int readFromRecorder(byte[] audioData, int sizeInBytes) {
        int recordSize = 0;
        if (this.recorder != null) {
            // Yields the byte count read or a negative AudioRecord error code; 0 when no recorder
            // is open.
            recordSize = recorder.read(audioData, 0, sizeInBytes);
        }

        return recordSize;
    }

    private int writeToTrack(byte[] audioData, int sizeInBytes) {
        int recordSize = 0;
        if (track != null) {
            // Yields the byte count written or a negative AudioTrack error code; 0 when no track
            // is open.
            recordSize = track.write(audioData, 0, sizeInBytes);
        }
        return recordSize;
    }
}
