package cn.jalvemex.mediatransform.androidlame;

/**
 * Settings for an {@link AndroidLame} MP3 encoder. Unset values keep LAME's defaults: 44100 Hz
 * input, 2 output channels, 128 kbps, the output rate equal to the input rate, quality 5.
 */
public class LameEncoderBuilder {

    int inSampleRate = 44100;
    int outChannels = 2;
    int outBitrate = 128;
    int outSampleRate = 0;
    int quality = 5;

    /** The sample rate of the PCM passed to encode, in Hz. */
    public LameEncoderBuilder setInSampleRate(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    /** 1 for mono (only the left buffer is encoded) or 2 for stereo. */
    public LameEncoderBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    /** In kbps. */
    public LameEncoderBuilder setOutBitrate(int outBitrate) {
        this.outBitrate = outBitrate;
        return this;
    }

    /** In Hz; 0 keeps the input rate. */
    public LameEncoderBuilder setOutSampleRate(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    /** 0 (best) to 9 (fastest). */
    public LameEncoderBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
