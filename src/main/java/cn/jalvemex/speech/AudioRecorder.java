/*
 * Collects PCM frames passed to enqueue in a lock-free queue, has one background thread append
 * each frame to a timestamped .pcm file, and after stop hands that file to an encoder that writes
 * a .wav. Calls must go init, start2, enqueue while running, then stop; enqueue before init fails
 * because the queue does not exist yet. The running flag is volatile because the caller's thread
 * clears it while the writer thread reads it.
 */
package cn.jalvemex.speech;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

import cn.jalvemex.log.AppLogger;
import cn.jalvemex.mediatransform.AudioEncoder;
import cn.jalvemex.utils.audio.AudioBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FileName: AudioRecorder
 * Intro: 从录音线程取出数据加入队列并写到文件. 从队列中取出数据写到文件中,并将pcm 转换为wav格式
 * 录音线程 ---> AudioRecorder ---> pcm文件(文件)
 * 录音线程 ---> AudioRecorder ---> PCM to WAV (文件)
 */
public class AudioRecorder {

    private static final Logger logger = LoggerFactory.getLogger(AudioRecorder.class);

    /**
     * Filled by enqueue from any thread and drained only by the writer thread.
     */
    private ConcurrentLinkedQueue<byte[]> audioQueue;
    private volatile boolean running = false;
    private AudioBuffer.Chunk recordBuffer;
    private Thread writerThread;
    private AudioBuffer pcmRecorder;
    private String filePath;

    public void init() {
        pcmRecorder = new AudioBuffer(6400);
        recordBuffer = pcmRecorder.getChunk();
        audioQueue = new ConcurrentLinkedQueue<>();
    }


    public void start2() {

        // The path is fixed once per session, so every frame from one start2 lands in the same
        // file and stop converts exactly that file.
        filePath = buildFilePath("pcm");
        running = true;
        writerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop polls without blocking and ends only when running is cleared.
                while (running) {
                    if (recordBuffer != null) {
                        if (!audioQueue.isEmpty()) {
                            byte[] audio = audioQueue.poll();
                            try {
                                if (audio != null && audio.length > 0) {
                                    // 640 bytes is one 20 ms frame of 16 kHz 16-bit mono; larger
                                    // frames are still written in full and only logged.
                                    if (audio.length > 640) {
                                        AppLogger.warn(logger, "audio put too big {}", audio.length);
                                    }
                                    writeToFile(filePath, audio);
                                } else {
                                    AppLogger.info("audio is null ,path " + filePath);
                                }
                            } catch (Exception ex) {
                                CrashReport.postCatchedException(ex);
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        writerThread.start();
    }

    /**
     * Clears running and waits for the writer to finish its current frame, then converts the .pcm
     * to WAV. Frames still queued at that moment do not reach the file. Without a start2() there
     * is nothing to stop or convert.
     */
    public void stop() {
        if (writerThread == null) {
            return;
        }
        running = false;
        try {
            writerThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        writerThread = null;
        convertToWav(filePath);
    }


    /**
     * Opens, appends and closes the file for every frame and creates the parent directory on first
     * use; returns 0 on success and 1 when opening, writing or closing fails.
     */
    private int writeToFile(String savePath, byte[] audio) {
        RandomAccessFile rf = null;
        int result = 0;
        try {
            File file = new File(savePath);
            if (!file.exists()) {
                // The directory is everything before the last slash, e.g. /a/b/MIC_x.pcm gives
                // /a/b.
                File dirFile = new File(savePath.substring(0, savePath.lastIndexOf("/")));
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            }
            rf = new RandomAccessFile(savePath, "rw");
            // Seeking to the current length turns each write into an append, so frames stay in
            // arrival order.
            long currentpos = rf.length();
            if (currentpos == 0) {
                AppLogger.info(logger, "xunfei writeAudioFile start");
            }
            rf.seek(currentpos);
            rf.write(audio, 0, audio.length);
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
            result = 1;
        } finally {
            try {
                rf.close();
            } catch (Exception e) {
                result = 1;
            }
        }
        return result;
    }

    public void enqueue(byte[] bytes) {
        audioQueue.add(bytes);
    }

    private String buildFilePath(String extendFileName) {
        // Has second resolution and uses the 12-hour hh, so 14:05:09 becomes 02-05-09, and two
        // names built within the same second are identical.
        DateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        String timeNow = dFormat.format(new Date());
        String path;
        String pathName;
        // When external storage is not mounted and is removable, the name starts at the bare
        // directory path; in every other case it is placed under the external storage root.
        if (!Environment.getExternalStorageState().equals("mounted") && Environment.isExternalStorageRemovable()) {
            path = "/tencent/com/tencent/mobileqq/avsdk/";
            pathName = "" + path;
        } else {
            path = "/tencent/com/tencent/mobileqq/avsdk/";
            pathName = Environment.getExternalStorageDirectory() + path;
        }
        pathName = pathName + "MIC_";
        pathName += timeNow + "." + extendFileName;
        return pathName;
    }

    private void convertToWav(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The .wav name is built at stop time, so its timestamp is the stop moment and differs
            // from the .pcm name taken at start2.
            AudioEncoder encoder = new AudioEncoder(path, buildFilePath("wav"), 3);
            encoder.start();
        }
    }
}
