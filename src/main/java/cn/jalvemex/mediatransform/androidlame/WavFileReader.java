/*
 * Parses the RIFF chunk list of a WAV file and then decodes its samples on demand to signed 16-bit
 * values. openWave must run first: it leaves the stream at the start of the data chunk and records
 * the format and the data byte count. readMono and readStereo then consume that count frame by
 * frame through readFrame until it runs out or the stream ends, and the stream is closed at that
 * point.
 */
package cn.jalvemex.mediatransform.androidlame;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the samples of a PCM WAV file (8 or 16 bits per sample). openWave parses the header;
 * the read methods then return the samples in order and 0 once the data is used up, at which
 * point the file is closed. Before a successful openWave every getter returns 0 and nothing is
 * read.
 */
public class WavFileReader {

    private final File file;
    private InputStream in;
    private int sampleRate;
    private int channels;
    private int pcmFormat;
    private long dataRemaining;

    public WavFileReader(File file) {
        this.file = file;
    }

    public void openWave() throws IOException {
        InputStream stream = new BufferedInputStream(new FileInputStream(file), 8192);
        try {
            if (!"RIFF".equals(readTag(stream))) {
                throw new IOException("not a RIFF file: " + file);
            }
            // The RIFF size is read only to move past it; the chunk walk below relies on each
            // chunk's own size.
            readIntLE(stream);
            if (!"WAVE".equals(readTag(stream))) {
                throw new IOException("not a WAVE file: " + file);
            }
            boolean haveFormat = false;
            while (true) {
                String tag = readTag(stream);
                // Masked so that sizes above 2^31 stay positive.
                long size = readIntLE(stream) & 0xffffffffL;
                if ("fmt ".equals(tag)) {
                    int audioFormat = readShortLE(stream);
                    int numChannels = readShortLE(stream);
                    int rate = readIntLE(stream);
                    // Byte rate and block align are skipped; the frame size is computed from bits
                    // and channels instead.
                    readIntLE(stream);
                    readShortLE(stream);
                    int bits = readShortLE(stream);
                    // Moves past any fmt bytes beyond the 16 read here, plus the pad byte of an
                    // odd-sized chunk: size 18 skips 2, size 16 skips 0.
                    skip(stream, size - 16 + (size & 1));
                    if (audioFormat != 1 || (bits != 8 && bits != 16) || numChannels < 1) {
                        throw new IOException("unsupported WAV format " + audioFormat + "/" + bits + " bit in " + file);
                    }
                    channels = numChannels;
                    sampleRate = rate;
                    pcmFormat = bits;
                    haveFormat = true;
                } else if ("data".equals(tag)) {
                    if (!haveFormat) {
                        throw new IOException("WAV data before its format in " + file);
                    }
                    dataRemaining = size;
                    break;
                } else {
                    // Any other chunk is skipped together with its pad byte.
                    skip(stream, size + (size & 1));
                }
            }
        } catch (IOException e) {
            // On a bad header the stream is closed and the format reset, so the getters go back to
            // 0; in is assigned only after a successful walk.
            stream.close();
            channels = 0;
            sampleRate = 0;
            pcmFormat = 0;
            throw e;
        }
        in = stream;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Bits per sample: 8 or 16. */
    public int getPcmFormat() {
        return pcmFormat;
    }

    /** Reads up to numSamples samples (of the first channel); returns the count, 0 at the end. */
    public int readMono(short[] buffer, int numSamples) throws IOException {
        int count = 0;
        // A null stream (never opened or already closed) makes every later call return 0.
        while (count < numSamples && in != null) {
            if (!readFrame(buffer, null, count)) {
                break;
            }
            count++;
        }
        return count;
    }

    /** Reads up to numSamples frames into the two channels; returns the count, 0 at the end. */
    public int readStereo(short[] left, short[] right, int numSamples) throws IOException {
        int count = 0;
        while (count < numSamples && in != null) {
            if (!readFrame(left, right, count)) {
                break;
            }
            count++;
        }
        return count;
    }

    private boolean readFrame(short[] left, short[] right, int index) throws IOException {
        int bytesPerSample = pcmFormat / 8;
        // Stops when less than one whole frame is left: 16-bit stereo needs 4 bytes, so 3 trailing
        // bytes are dropped and the stream is closed.
        if (dataRemaining < (long) bytesPerSample * channels) {
            close();
            return false;
        }
        for (int c = 0; c < channels; c++) {
            int value;
            if (pcmFormat == 16) {
                int lo = in.read();
                int hi = in.read();
                if (hi < 0) {
                    close();
                    return false;
                }
                // Little-endian and signed: the bytes 0x34 then 0xFF give 0xFF34, which the cast
                // turns into -204.
                value = (short) ((hi << 8) | lo);
            } else {
                int b = in.read();
                if (b < 0) {
                    close();
                    return false;
                }
                // 8-bit WAV samples are unsigned; subtracting 128 and shifting scales them to 16
                // bits, so 0 becomes -32768 and 255 becomes 32512.
                value = (b - 128) << 8;
            }
            if (c == 0) {
                left[index] = (short) value;
            } else if (c == 1 && right != null) {
                right[index] = (short) value;
            }
        }
        // A mono file read through readStereo fills both buffers with the same sample.
        if (right != null && channels == 1) {
            right[index] = left[index];
        }
        dataRemaining -= (long) bytesPerSample * channels;
        return true;
    }

    private void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }

    private static String readTag(InputStream stream) throws IOException {
        byte[] tag = new byte[4];
        for (int i = 0; i < 4; i++) {
            int b = stream.read();
            if (b < 0) {
                throw new EOFException("WAV header ends early");
            }
            tag[i] = (byte) b;
        }
        return new String(tag, "US-ASCII");
    }

    private static int readIntLE(InputStream stream) throws IOException {
        int lo = readShortLE(stream);
        int hi = readShortLE(stream);
        return (hi << 16) | lo;
    }

    private static int readShortLE(InputStream stream) throws IOException {
        int lo = stream.read();
        int hi = stream.read();
        if (hi < 0) {
            throw new EOFException("WAV header ends early");
        }
        return (hi << 8) | lo;
    }

    private static void skip(InputStream stream, long count) throws IOException {
        while (count > 0) {
            long skipped = stream.skip(count);
            // skip may return 0 before the end of the stream; a single read then tells a stall
            // apart from the end of the file.
            if (skipped <= 0) {
                if (stream.read() < 0) {
                    throw new EOFException("WAV header ends early");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
