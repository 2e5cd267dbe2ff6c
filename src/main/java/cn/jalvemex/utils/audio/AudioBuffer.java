package cn.jalvemex.utils.audio;

import java.io.IOException;
import java.io.InputStream;

/**
 * A bounded pipe for PCM audio. The producer writes through {@link #getChunk()}; the consumer (the
 * speech engine the buffer is given to as its audio source) reads it as an InputStream. A full
 * buffer blocks the writer until the reader takes data; once the reader has closed the stream,
 * further audio is dropped. Closing the chunk ends the stream: reads then return -1 after the data
 * still buffered.
 */
public class AudioBuffer extends InputStream {

    private final byte[] ring;
    private int readPos;
    private int count;
    private boolean writerClosed;
    private boolean readerClosed;
    private final Chunk chunk = new Chunk();

    /**
     * @param capacity the bytes held before a writer waits, e.g. 6400 for 200 ms of 16 kHz 16-bit
     *                 mono audio
     */
    public AudioBuffer(int capacity) {
        // At least 1, so the modulo arithmetic never divides by zero.
        ring = new byte[Math.max(1, capacity)];
    }

    /** The writing end of this buffer. */
    public Chunk getChunk() {
        return chunk;
    }

    @Override
    public synchronized int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        // & 0xff maps the byte to 0..255, so a 0xFF byte is not mistaken for end of stream.
        return n < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        // A loop, not an if, because wait() can wake without new data. After the writer closes, -1
        // comes only once the buffer is drained.
        while (count == 0) {
            if (writerClosed || readerClosed) {
                return -1;
            }
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted while waiting for audio", e);
            }
        }
        // Returns what is buffered now, up to length, which may be fewer bytes than asked.
        int n = Math.min(length, count);
        for (int i = 0; i < n; i++) {
            buffer[offset + i] = ring[(readPos + i) % ring.length];
        }
        readPos = (readPos + n) % ring.length;
        count -= n;
        // Wakes a writer waiting on a full buffer.
        notifyAll();
        return n;
    }

    @Override
    public synchronized int available() {
        return count;
    }

    /** The reader gives up: buffered and later audio is dropped, and a waiting writer returns. */
    @Override
    public synchronized void close() {
        readerClosed = true;
        // Zeroing count drops the buffered audio, and later reads return -1.
        count = 0;
        notifyAll();
    }

    private synchronized void put(byte[] audio) throws IOException {
        // Writing after the chunk is closed is an error. Writing after the reader closes is
        // silently dropped instead.
        if (writerClosed) {
            throw new IOException("audio chunk already closed");
        }
        int written = 0;
        while (written < audio.length) {
            if (readerClosed) {
                return;
            }
            if (count == ring.length) {
                try {
                    // wait() releases the lock so the reader can drain; continue rechecks
                    // readerClosed after waking.
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted while writing audio", e);
                }
                continue;
            }
            // The write slot follows from readPos and count. For example, capacity 8, readPos 6
            // and count 3 give slot 1.
            int writePos = (readPos + count) % ring.length;
            ring[writePos] = audio[written++];
            count++;
            // Wakes the reader when data first appears and when the buffer fills, before this
            // writer waits.
            if (count == 1 || count == ring.length) {
                notifyAll();
            }
        }
        // Makes sure the reader sees the tail of this write.
        notifyAll();
    }

    private synchronized void finish() {
        writerClosed = true;
        notifyAll();
    }

    /** The writing end of an AudioBuffer. */
    public class Chunk {
        /** Appends the audio, waiting while the buffer is full. */
        public void write(byte[] audio) throws IOException {
            put(audio);
        }

        /** Marks the end of the audio. */
        public void close() throws IOException {
            // Buffered audio stays readable; the reader gets -1 only after draining it.
            finish();
        }
    }
}
