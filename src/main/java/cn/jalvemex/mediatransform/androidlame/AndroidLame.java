package cn.jalvemex.mediatransform.androidlame;

/**
 * MP3 encoder with LAME's buffer calls: encode PCM, flush the end, close. It writes MPEG-2
 * (low sampling frequency) Layer III at 16000, 22050 or 24000 Hz, mono or stereo (two separate
 * channels), at 8 to 160 kbps; another input rate is resampled to the nearest of those. Each
 * frame carries its own main data (no bit reservoir). The spectrum is coded with per-band
 * scalefactors and one quantization step per band, every line as -1, 0 or +1 of that step
 * (count1 region, quadruple table B); when a frame's bits run out, the highest lines are dropped
 * first. The quality setting is accepted and not used.
 * <p>
 * Return values follow LAME: the number of bytes written into mp3buf, -1 when mp3buf is too
 * small (the bytes stay queued for the next call), -3 when the settings cannot be encoded or the
 * encoder is closed.
 */
public class AndroidLame {

    private static final int GRANULE = 576;
    /** Indexed by the header's sampling_frequency field. */
    private static final int[] SAMPLE_RATES = {22050, 24000, 16000};
    /** Indexed by the header's bitrate_index field, in kbps. */
    private static final int[] BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /** Long-block scalefactor band edges for 22050 and 16000 Hz. */
    private static final int[] SFB_22050 = {0, 6, 12, 18, 24, 30, 36, 44, 54, 66, 80, 96, 116, 140, 168, 200, 238, 284, 336, 396, 464, 522, 576};
    /** Long-block scalefactor band edges for 24000 Hz. */
    private static final int[] SFB_24000 = {0, 6, 12, 18, 24, 30, 36, 44, 54, 66, 80, 96, 114, 136, 162, 194, 232, 278, 332, 394, 464, 540, 576};
    /** Bands per scalefactor partition (scalefac_compress below 400) and their largest slen. */
    private static final int[] PARTITION_BANDS = {6, 5, 5, 5};
    private static final int[] PARTITION_MAX_SLEN = {4, 4, 3, 3};
    private static final int SCALED_BANDS = 21;
    /** Coefficients of the aliasing butterflies. */
    private static final double[] ALIAS_C = {-0.6, -0.535, -0.33, -0.185, -0.095, -0.041, -0.0142, -0.0037};
    /** scalefac_scale: 0 scales a band's step by 2^-0.5 per scalefactor unit, 1 by 2^-1. */
    private static final int SCALEFAC_SCALE = 0;
    private static final double SCALEFAC_MULTIPLIER = SCALEFAC_SCALE == 0 ? 0.5 : 1;

    private static final double[][] ANALYSIS = new double[32][512];
    private static final double[][] MDCT = new double[18][36];
    private static final double[] CS = new double[8];
    private static final double[] CA = new double[8];

    static {
        // Prototype low-pass of the 32-band cosine-modulated filter bank: a Kaiser-windowed sinc,
        // symmetric about tap 256, its edge near pi/64.
        double[] prototype = new double[512];
        double cutoff = Math.PI / 64 * 1.07;
        double beta = 9.0;
        double i0Beta = besselI0(beta);
        double sum = 0;
        for (int n = 0; n < 512; n++) {
            int m = n - 256;
            double sinc = m == 0 ? cutoff / Math.PI : Math.sin(cutoff * m) / (Math.PI * m);
            double r = m / 256.0;
            double window = besselI0(beta * Math.sqrt(Math.max(0, 1 - r * r))) / i0Beta;
            prototype[n] = sinc * window;
            sum += prototype[n];
        }
        for (int i = 0; i < 32; i++) {
            for (int n = 0; n < 512; n++) {
                ANALYSIS[i][n] = 2 * prototype[n] / sum * Math.cos((2 * i + 1) * (n - 16) * Math.PI / 64);
            }
        }
        for (int k = 0; k < 18; k++) {
            for (int n = 0; n < 36; n++) {
                double window = Math.sin(Math.PI / 36 * (n + 0.5));
                MDCT[k][n] = window * Math.cos(Math.PI / 72 * (2 * n + 1 + 18) * (2 * k + 1)) / 9;
            }
        }
        for (int i = 0; i < 8; i++) {
            double norm = Math.sqrt(1 + ALIAS_C[i] * ALIAS_C[i]);
            CS[i] = 1 / norm;
            CA[i] = ALIAS_C[i] / norm;
        }
    }

    private final boolean valid;
    private final int inSampleRate;
    private final int sampleRate;
    private final int sampleRateIndex;
    private final int channels;
    private final int bitrateIndex;
    private final int[] sfb;
    private final double resampleStep;

    /** Per channel: the filter bank's last 512 inputs (newest at offset) and the last granule's subband samples. */
    private final double[][] history;
    private final int[] historyOffset;
    private final double[][][] previousSubbands;

    /** Per channel: samples at the output rate waiting for a full granule. */
    private final double[][] pending;
    private int pendingCount;
    /** Resampling: the position of the next output sample in input samples, and the input kept for it. */
    private double resamplePosition;
    private final double[][] resampleInput;
    private int resampleCount;

    private byte[] output = new byte[0];
    private int outputCount;
    private long paddingRemainder;
    private boolean closed;

    AndroidLame(LameEncoderBuilder builder) {
        inSampleRate = builder.inSampleRate;
        channels = builder.outChannels;
        int requestedRate = builder.outSampleRate > 0 ? builder.outSampleRate : builder.inSampleRate;
        sampleRate = supportedRate(requestedRate);
        int rateIndex = 0;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                rateIndex = i;
            }
        }
        sampleRateIndex = rateIndex;
        int kbps = builder.outBitrate;
        int index = 1;
        for (int i = 1; i < BITRATES.length; i++) {
            if (BITRATES[i] <= kbps) {
                index = i;
            }
        }
        bitrateIndex = index;
        sfb = sampleRate == 24000 ? SFB_24000 : SFB_22050;
        valid = inSampleRate > 0 && (channels == 1 || channels == 2);
        resampleStep = valid ? (double) inSampleRate / sampleRate : 1;
        int ch = Math.max(1, Math.min(2, channels));
        history = new double[ch][512];
        historyOffset = new int[ch];
        previousSubbands = new double[ch][32][18];
        pending = new double[ch][GRANULE];
        resampleInput = new double[ch][0];
    }

    /**
     * Encodes samples PCM samples per channel (right is ignored for mono output) and returns the
     * MP3 bytes completed so far.
     */
    public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        if (!valid || closed) {
            return -3;
        }
        for (int i = 0; i < samples; i++) {
            double l = left[i] / 32768.0;
            double r = channels == 2 && right != null ? right[i] / 32768.0 : l;
            addInput(l, r);
        }
        return drain(mp3buf);
    }

    /** Encodes what is still buffered, padded with silence, and returns the last MP3 bytes. */
    public int flush(byte[] mp3buf) {
        if (!valid || closed) {
            return -3;
        }
        if (pendingCount > 0 || outputCount > 0 || resampleCount > 0) {
            // One more granule of silence lets the overlapping transforms release the end.
            int silence = (GRANULE - pendingCount) % GRANULE + GRANULE;
            for (int i = 0; i < silence; i++) {
                addOutputSample(0, 0);
            }
            resampleCount = 0;
        }
        return drain(mp3buf);
    }

    public void close() {
        closed = true;
        output = new byte[0];
        outputCount = 0;
    }

    private int drain(byte[] mp3buf) {
        if (outputCount > mp3buf.length) {
            return -1;
        }
        int count = outputCount;
        System.arraycopy(output, 0, mp3buf, 0, count);
        outputCount = 0;
        return count;
    }

    private void addInput(double l, double r) {
        if (resampleStep == 1) {
            addOutputSample(l, r);
            return;
        }
        // Keep the inputs that the next output samples interpolate between; when downsampling,
        // each input is first averaged with the ones before it over one output period.
        int width = resampleStep > 1 ? (int) Math.round(resampleStep) : 1;
        for (int c = 0; c < resampleInput.length; c++) {
            if (resampleInput[c].length <= resampleCount) {
                double[] grown = new double[Math.max(64, resampleCount * 2)];
                System.arraycopy(resampleInput[c], 0, grown, 0, resampleCount);
                resampleInput[c] = grown;
            }
        }
        resampleInput[0][resampleCount] = l;
        if (resampleInput.length > 1) {
            resampleInput[1][resampleCount] = r;
        }
        resampleCount++;
        while (resamplePosition + 1 < resampleCount) {
            int base = (int) resamplePosition;
            double fraction = resamplePosition - base;
            double[] values = new double[2];
            for (int c = 0; c < resampleInput.length; c++) {
                double a = average(resampleInput[c], base, width);
                double b = average(resampleInput[c], base + 1, width);
                values[c] = a + (b - a) * fraction;
            }
            addOutputSample(values[0], resampleInput.length > 1 ? values[1] : values[0]);
            resamplePosition += resampleStep;
        }
        // Drop inputs that no later output sample needs.
        int keep = Math.max(0, (int) resamplePosition - width);
        if (keep > 0) {
            for (int c = 0; c < resampleInput.length; c++) {
                System.arraycopy(resampleInput[c], keep, resampleInput[c], 0, resampleCount - keep);
            }
            resampleCount -= keep;
            resamplePosition -= keep;
        }
    }

    private static double average(double[] values, int end, int width) {
        double sum = 0;
        int n = 0;
        for (int i = end; i > end - width && i >= 0; i--) {
            sum += values[i];
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    private void addOutputSample(double l, double r) {
        pending[0][pendingCount] = l;
        if (pending.length > 1) {
            pending[1][pendingCount] = r;
        }
        pendingCount++;
        if (pendingCount == GRANULE) {
            encodeFrame();
            pendingCount = 0;
        }
    }

    /** Encodes the pending granule into one frame and appends it to the output. */
    private void encodeFrame() {
        int bitrate = BITRATES[bitrateIndex] * 1000;
        int frameBytes = 72 * bitrate / sampleRate;
        paddingRemainder += (72L * bitrate) % sampleRate;
        int padding = 0;
        if (paddingRemainder >= sampleRate) {
            paddingRemainder -= sampleRate;
            padding = 1;
        }
        frameBytes += padding;
        int sideBytes = channels == 1 ? 9 : 17;
        int mainBits = (frameBytes - 4 - sideBytes) * 8;
        int channelBits = mainBits / channels;

        Granule[] granules = new Granule[channels];
        for (int c = 0; c < channels; c++) {
            double[] spectrum = transform(c);
            granules[c] = quantize(spectrum, channelBits);
        }

        BitWriter out = new BitWriter(frameBytes);
        // header: sync, MPEG-2, Layer III, no CRC
        out.write(0x7ff, 11);
        out.write(2, 2);
        out.write(1, 2);
        out.write(1, 1);
        out.write(bitrateIndex, 4);
        out.write(sampleRateIndex, 2);
        out.write(padding, 1);
        out.write(0, 1);
        out.write(channels == 1 ? 3 : 0, 2);
        out.write(0, 2);
        out.write(0, 1);
        out.write(1, 1);
        out.write(0, 2);
        // side information
        out.write(0, 8);
        out.write(0, channels == 1 ? 1 : 2);
        for (Granule g : granules) {
            out.write(g.part2Length + g.count1Bits, 12);
            out.write(0, 9);
            out.write(g.globalGain, 8);
            out.write(g.scalefacCompress, 9);
            out.write(0, 1);
            out.write(0, 15);
            out.write(0, 4);
            out.write(0, 3);
            out.write(SCALEFAC_SCALE, 1);
            out.write(1, 1);
        }
        // main data
        for (Granule g : granules) {
            int band = 0;
            for (int p = 0; p < PARTITION_BANDS.length; p++) {
                for (int i = 0; i < PARTITION_BANDS[p]; i++, band++) {
                    out.write(g.scalefac[band], g.slen[p]);
                }
            }
            for (int q = 0; q < g.quads; q++) {
                int code = 0;
                for (int j = 0; j < 4; j++) {
                    code = (code << 1) | (g.values[4 * q + j] != 0 ? 1 : 0);
                }
                out.write(15 - code, 4);
                for (int j = 0; j < 4; j++) {
                    if (g.values[4 * q + j] != 0) {
                        out.write(g.values[4 * q + j] < 0 ? 1 : 0, 1);
                    }
                }
            }
        }
        append(out.bytes);
    }

    /** Filter bank and MDCT of channel c's pending granule: 576 spectral lines. */
    private double[] transform(int c) {
        double[][] subbands = new double[32][18];
        double[] x = history[c];
        for (int slot = 0; slot < 18; slot++) {
            for (int i = 0; i < 32; i++) {
                historyOffset[c] = (historyOffset[c] - 1) & 511;
                x[historyOffset[c]] = pending[c][slot * 32 + i];
            }
            int offset = historyOffset[c];
            for (int band = 0; band < 32; band++) {
                double[] row = ANALYSIS[band];
                double s = 0;
                for (int n = 0; n < 512; n++) {
                    s += row[n] * x[(offset + n) & 511];
                }
                // odd samples of odd bands are inverted, as the decoder inverts them back
                subbands[band][slot] = (band & 1) == 1 && (slot & 1) == 1 ? -s : s;
            }
        }
        double[] spectrum = new double[GRANULE];
        double[] block = new double[36];
        for (int band = 0; band < 32; band++) {
            System.arraycopy(previousSubbands[c][band], 0, block, 0, 18);
            System.arraycopy(subbands[band], 0, block, 18, 18);
            for (int k = 0; k < 18; k++) {
                double s = 0;
                for (int n = 0; n < 36; n++) {
                    s += MDCT[k][n] * block[n];
                }
                spectrum[band * 18 + k] = s;
            }
            System.arraycopy(subbands[band], 0, previousSubbands[c][band], 0, 18);
        }
        for (int band = 1; band < 32; band++) {
            for (int i = 0; i < 8; i++) {
                int lo = 18 * band - 1 - i;
                int hi = 18 * band + i;
                double a = spectrum[lo];
                double b = spectrum[hi];
                spectrum[lo] = a * CS[i] + b * CA[i];
                spectrum[hi] = b * CS[i] - a * CA[i];
            }
        }
        return spectrum;
    }

    /** One channel's coded granule. */
    private static final class Granule {
        int globalGain;
        int scalefacCompress;
        int[] slen = new int[4];
        int[] scalefac = new int[SCALED_BANDS];
        int[] values = new int[GRANULE];
        int part2Length;
        int quads;
        int count1Bits;
    }

    private Granule quantize(double[] spectrum, int availableBits) {
        Granule g = new Granule();
        // The step that fits each band best: the mean of the lines that round to one step
        // (lines below half a step round to 0, lines above are clipped to one step).
        double[] bandStep = new double[sfb.length - 1];
        double largestStep = 0;
        for (int band = 0; band < bandStep.length; band++) {
            double step = 0;
            for (int j = sfb[band]; j < sfb[band + 1]; j++) {
                step = Math.max(step, Math.abs(spectrum[j]));
            }
            for (int iteration = 0; iteration < 8 && step > 0; iteration++) {
                double sum = 0;
                int count = 0;
                for (int j = sfb[band]; j < sfb[band + 1]; j++) {
                    double v = Math.abs(spectrum[j]);
                    if (v >= step / 2) {
                        sum += v;
                        count++;
                    }
                }
                step = sum / count;
            }
            bandStep[band] = step;
            largestStep = Math.max(largestStep, step);
        }
        if (largestStep < 1e-9) {
            return g;
        }
        int gain = (int) Math.ceil(210 + 4 * Math.log(largestStep) / Math.log(2));
        gain = Math.max(0, Math.min(255, gain));
        g.globalGain = gain;
        double globalStep = step(gain);

        // Each band's scalefactor picks, of the steps it can reach below the global one, the one
        // with the least squared error.
        boolean useScalefactors = availableBits >= 160;
        if (useScalefactors) {
            int band = 0;
            for (int p = 0; p < PARTITION_BANDS.length; p++) {
                int max = (1 << PARTITION_MAX_SLEN[p]) - 1;
                int largest = 0;
                for (int i = 0; i < PARTITION_BANDS[p]; i++, band++) {
                    int best = 0;
                    double bestError = Double.MAX_VALUE;
                    for (int sf = 0; sf <= max; sf++) {
                        double error = bandError(spectrum, band, globalStep * Math.pow(2, -SCALEFAC_MULTIPLIER * sf));
                        if (error < bestError) {
                            bestError = error;
                            best = sf;
                        }
                    }
                    g.scalefac[band] = best;
                    largest = Math.max(largest, best);
                }
                int bits = 0;
                while ((1 << bits) - 1 < largest) {
                    bits++;
                }
                g.slen[p] = bits;
            }
        }
        g.scalefacCompress = (((g.slen[0] * 5) + g.slen[1]) << 4) + (g.slen[2] << 2) + g.slen[3];
        for (int p = 0; p < PARTITION_BANDS.length; p++) {
            g.part2Length += PARTITION_BANDS[p] * g.slen[p];
        }

        int band = 0;
        for (int j = 0; j < GRANULE; j++) {
            while (j >= sfb[band + 1]) {
                band++;
            }
            int sf = band < SCALED_BANDS ? g.scalefac[band] : 0;
            double lineStep = globalStep * Math.pow(2, -SCALEFAC_MULTIPLIER * sf);
            g.values[j] = Math.abs(spectrum[j]) >= lineStep / 2 ? (spectrum[j] < 0 ? -1 : 1) : 0;
        }

        // Keep the quadruples, lowest first, that fit in the bits left after the scalefactors.
        int budget = availableBits - g.part2Length;
        int used = 0;
        int quads = 0;
        int lastNonZero = 0;
        for (int q = 0; q < GRANULE / 4; q++) {
            int nonZero = 0;
            for (int j = 0; j < 4; j++) {
                nonZero += g.values[4 * q + j] != 0 ? 1 : 0;
            }
            if (used + 4 + nonZero > budget) {
                break;
            }
            used += 4 + nonZero;
            quads = q + 1;
            if (nonZero > 0) {
                lastNonZero = quads;
            }
        }
        g.quads = lastNonZero;
        g.count1Bits = 0;
        for (int q = 0; q < g.quads; q++) {
            g.count1Bits += 4;
            for (int j = 0; j < 4; j++) {
                g.count1Bits += g.values[4 * q + j] != 0 ? 1 : 0;
            }
        }
        for (int j = 4 * g.quads; j < GRANULE; j++) {
            g.values[j] = 0;
        }
        return g;
    }

    /** Squared error of a band quantized to 0 or one step. */
    private double bandError(double[] spectrum, int band, double step) {
        double error = 0;
        for (int j = sfb[band]; j < sfb[band + 1]; j++) {
            double v = Math.abs(spectrum[j]);
            double d = v >= step / 2 ? v - step : v;
            error += d * d;
        }
        return error;
    }

    private static double step(int globalGain) {
        return Math.pow(2, (globalGain - 210) / 4.0);
    }

    private void append(byte[] frame) {
        if (output.length < outputCount + frame.length) {
            byte[] grown = new byte[Math.max(output.length * 2, outputCount + frame.length)];
            System.arraycopy(output, 0, grown, 0, outputCount);
            output = grown;
        }
        System.arraycopy(frame, 0, output, outputCount, frame.length);
        outputCount += frame.length;
    }

    /** The supported rate for a requested one: 16000, 22050 or 24000 Hz. */
    private static int supportedRate(int rate) {
        if (rate == 16000 || rate == 22050 || rate == 24000) {
            return rate;
        }
        if (rate < 19000) {
            return 16000;
        }
        return rate % 11025 == 0 ? 22050 : 24000;
    }

    private static double besselI0(double x) {
        double sum = 1;
        double term = 1;
        for (int k = 1; k < 50; k++) {
            term *= (x / (2 * k)) * (x / (2 * k));
            sum += term;
        }
        return sum;
    }

    /** Writes bits, most significant first, into a zero-filled frame of a fixed size. */
    private static final class BitWriter {
        final byte[] bytes;
        int position;

        BitWriter(int size) {
            bytes = new byte[size];
        }

        void write(int value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                if (((value >>> i) & 1) != 0) {
                    bytes[position >> 3] |= (byte) (0x80 >>> (position & 7));
                }
                position++;
            }
        }
    }
}
