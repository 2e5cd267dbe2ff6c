/*
 * Records from the microphone into an MPEG-4/AAC file at a timestamped external-storage path and
 * reads the file back as bytes, so a caller can tell whether recording produced data. The expected
 * order is construct, startRecording, stopRecording, readAudioBytes, release. The fields recorder,
 * recording and startTime carry state from start to stop.
 */
package cn.jalvemex.utils.permission;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import cn.jalvemex.log.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordAudioUtils {

    private String filePath = null;
    private MediaRecorder recorder = null;
    private boolean recording;
    private long startTime;
    private long duration;

    public RecordAudioUtils() {
        filePath = createFilePath("pcm");
    }

    /**
     * The name carries a timestamp down to the second. The base is the external storage directory
     * when storage is mounted or not removable; otherwise the directory is a root-relative path.
     */
    private String createFilePath(String suffix) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        String dateString = formatter.format(new Date());
        String filepath = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            filepath = Environment.getExternalStorageDirectory()
                    + "/tencent/com/tencent/mobileqq/avsdk/";
        } else {
            filepath = "/tencent/com/tencent/mobileqq/avsdk/";
        }
        filepath += "MIC_" + dateString + "." + suffix;
        return filepath;
    }


    public void startRecording() {
        // If a recording is still running, its recorder is released first so two MediaRecorder
        // instances are never held at once.
        if (recording) {
            recorder.release();
            recorder = null;
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(filePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // startTime is set before prepare and reset to 0 on any failure, so stopRecording then
            // computes a zero duration.
            startTime = System.currentTimeMillis();
            try {
                recorder.prepare();
                recorder.start();
                recording = true;
                AppLogger.info("Check record permission , start record");
            } catch (Exception e) {
                startTime = 0;
                AppLogger.info("Check record permission , prepare failed");
            }
        } catch (RuntimeException e) {
            startTime = 0;
            AppLogger.info("Check record permission , init failed");
        }
    }

    public void stopRecording() {
        AppLogger.info("Check record permission , stop record");
        if (null == filePath) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = nowTime;
        }
        // For example, a start at 1000 ms and a stop at 4000 ms gives a duration of 3000, so
        // stop() is called. When startTime was 0, the duration is 0 and only release() runs.
        duration = nowTime - startTime;
        try {
            if (duration > 1000) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
            recording = false;
        } catch (Exception e) {
            AppLogger.info("Check record permission , release failed in stop record");
        }
    }

    /**
     * Synchronized so concurrent calls cannot release the same recorder twice. The file is marked
     * with deleteOnExit only when a recorder was still held, which removes it when the VM exits,
     * not immediately.
     */
    public synchronized void release() {
        if (recorder != null) {
            try {
                recorder.release();
                recorder = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            File file = new File(filePath);
            file.deleteOnExit();
        }
        recording = false;
    }

    /**
     * Returns null when no path exists or the read fails, and an empty array for a zero-length
     * file.
     */
    public byte[] readAudioBytes() {
        byte[] bytesResult = null;
        if (null != filePath) {
            try {
                bytesResult = readFileBytes(new File(filePath));
            } catch (IOException e) {
                Log.e("RecordAudioUtils", "read file error" + e);
            }
        }
        return bytesResult;
    }


    private static byte[] readFileBytes(File file) throws IOException {
        RandomAccessFile ras = new RandomAccessFile(file, "r");
        try {
            long longLen = ras.length();
            int len = (int) longLen;
            // Rejects files longer than Integer.MAX_VALUE bytes, where the int cast would truncate
            // the length.
            if (len != longLen) {
                throw new IOException("File size >= 2 GB");
            }
            byte[] block = new byte[len];
            ras.readFully(block);
            return block;
        } finally {
            // Closed in finally so the file handle is released even when the size check or
            // readFully throws.
            ras.close();
        }
    }
}
