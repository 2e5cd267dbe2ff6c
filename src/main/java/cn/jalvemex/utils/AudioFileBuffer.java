package cn.jalvemex.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The whole content of an audio file held in memory, as raw PCM for mixing. A file that cannot be
 * read leaves the buffer empty.
 */
public class AudioFileBuffer {
    private byte[] data = new byte[0];

    /**
     * The whole file is read into memory, so its size is bounded by the heap.
     */
    public void load(Context context, String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Replaced only after a complete read.
            data = out.toByteArray();
        } catch (IOException e) {
            Log.e("AudioFileBuffer", "load " + path + " failed", e);
            // A failed load leaves the buffer empty rather than keeping earlier data.
            data = new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public int getLength() {
        return data.length;
    }

    public byte[] getData() {
        // Returns the held array itself; writing into it changes the buffer.
        return data;
    }
}
