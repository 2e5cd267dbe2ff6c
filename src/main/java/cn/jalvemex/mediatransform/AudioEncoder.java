/*
 * Runs on its own thread to turn recorded audio into MP3, upload it, and pass on the uploaded path
 * according to mode. In modes 1 and 3, inputPath is raw 16-bit mono 16 kHz PCM. A 44-byte WAV
 * header is written before it into targetPath, and that WAV is then encoded to a timestamped MP3
 * path. Any other mode, including 2, encodes inputPath straight to targetPath. A non-empty MP3 is
 * uploaded; on a 200 response with data, submitResult hands the returned path to the quiz,
 * saveEnameVoice or game callback, and the temp files are deleted. Failures are printed and sent
 * to the crash reporter, never thrown.
 */
package cn.jalvemex.mediatransform;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.cocos.CocosQuizService;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.mediatransform.androidlame.WavFileReader;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.QuizListRespMsg;
import cn.jalvemex.model.net.response.UpdateImageRespMsg;
import cn.jalvemex.utils.DebugLog;

import com.tencent.bugly.crashreport.CrashReport;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.sound.sampled.AudioFormat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WAV转MP3
 *
 */
public class AudioEncoder extends Thread {
    /**
     * Set only by the mode 2 constructor and sent to saveEnameVoice.
     */
    private String enameId;
    private String inputPath;
    private String targetPath;
    /**
     * Assigned in run only for modes 1 and 3; it stays null otherwise, which deleteTempFiles
     * relies on.
     */
    private String mp3Path;
    private Context context;
    /**
     * Set only by the mode 1 constructor; submitResult skips the submission when quizId is 0 or
     * lessonId is empty.
     */
    private int quizId;
    private String lessonId;
    /**
     * Chooses both the encoding path in run and the target in submitResult.
     */
    private int mode;

    /**
     * The caller picks the mode here; quizId stays 0 and lessonId null, so this constructor fits
     * mode 3, which reports through CocosQuizService.
     */
    public AudioEncoder(String inputPath, String targetPath, int mode) {
        super();
        this.inputPath = inputPath;
        this.targetPath = targetPath;
        this.mode = mode;
    }

    public AudioEncoder(String inputPath, String targetPath, String enameId, Context context) {
        super();
        this.inputPath = inputPath;
        this.targetPath = targetPath;
        this.enameId = enameId;
        this.context = context;
        this.mode = 2;
    }

    public AudioEncoder(String inputPath, String targetPath, int quizId, String lessonId) {
        super();
        this.inputPath = inputPath;
        this.targetPath = targetPath;
        this.quizId = quizId;
        this.lessonId = lessonId;
        this.mode = 1;
    }

    @Override
    public void run() {
        // Thread was built with no Runnable, so this call does nothing.
        super.run();

        if (mode == 1 || mode == 3) {
            // Must be set before prependWavHeader, which encodes to mp3Path at its end.
            mp3Path = buildMp3Path("mp3");
            // 给原始音频加上wav头部,按16位 16000采样的wav处理
            prependWavHeader(inputPath, targetPath);
        } else {
            // direct encode to mp3
            encodeToMp3(inputPath, targetPath);
        }
    }

    /**
     * 给启动音频加头部
     */
    private void prependWavHeader(String startAudioPath, String outputAudioPath) {
        int dataLength = 0;
        DebugLog.debug("date---1 " + new Date());
        File pcmFile = new File(startAudioPath);
        // A missing input is created empty, so the count below is 0 and the output is a
        // header-only WAV of 44 bytes.
        if (!pcmFile.exists()) {
            DebugLog.debug("make file");
            try {
                pcmFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }

        /**
         * 头文件格式如下:
         * 序号  ：4  字节-->字节位置:0~3--->字段名字:RiffId   ------>值：（大端）'RIFF' (0x52494646)
         * 序号  ：4  字节-->字节位置:4~7--->字段名字:RiffSize ------>值：（小端）文件总长度减8,即文件长度-8(字节)
         * 序号  ：4  字节-->字节位置:8~11-->字段名字:WaveId   ------>值：（大端）'WAVE' (0x57415645)
         * 序号  ：4  字节-->字节位置:12~15-->字段名字:FmtId   ------>值：（大端）'fmt '（最后一位空格） (0x666d7420)
         * 序号  ：4  字节-->字节位置:16~19-->字段名字:FmtSize ------>值：（小端）一般为16,如果为18则最后多了一个字节存储量附加信息的大小，2字节
         * 序号  ：2  字节-->字节位置:20~21-->字段名字:AudioFormat    ------>值：（小端）大部分WAV文件均为PCM线性编码 1：表示PCM
         * 序号  ：2  字节-->字节位置:22~23-->字段名字:NumChannels    ------>值：（小端）1：单声道 2：双声道
         * 序号  ：4  字节-->字节位置:24~27-->字段名字:SampleRate     ------>值：（小端）8000 | 22050 | 44100
         * 序号  ：4  字节-->字节位置:28~31-->字段名字:ByteRate       ------>值：（小端）(SampleRate * NumChannels * BitsPerSample / 8)
         * 序号  ：2  字节-->字节位置:32~33-->字段名字:BlockAlign     ------>值：（小端）(NumChannels * BitsPerSample / 8)
         * 序号  ：2  字节-->字节位置:34~35-->字段名字:BitsPerSample  ------>值：（小端）(8 | 16 | 32)
         * 序号  ：4  字节-->字节位置:36~39-->字段名字:DataId         ------>值：（大端）'data' (0x64617461)
         * 序号  ：4  字节-->字节位置:40~43-->字段名字:SubchunkSize   ------>值：（小端）(BlockAlign * NumSamples)
         *
         * 一共 44 byte
         *
         * 去掉 8 字节后
         *
         */

        try {
            // First pass only counts bytes, because the header must carry the data size before any
            // data is written; the file is read a second time below.
            FileInputStream fin = new FileInputStream(pcmFile);
            byte[] buff = new byte[1024 * 100];
            int read = fin.read(buff);
            while (read != -1) {
                dataLength += read;
                read = fin.read(buff);
            }
            fin.close();
            // 0~43 = 44 byte
            WavHeader header = new WavHeader();
            // RIFF size counts everything after its own 8 bytes: 36 header bytes plus data. For
            // 32000 bytes of PCM, riffSize is 32036 and the file is 32044 bytes.
            header.riffSize = dataLength + 36;

            // 可以更具实际的音频制定，一般为16
            header.fmtSize = 16;

            // 16 bit
            header.bitsPerSample = 16;

            // 只有单声道有效
            header.numChannels = 1;

            // pcm  int
            header.audioFormat = 1;

            // 16khz   int有效
            header.sampleRate = 16000;

            // 1 channel × 16 bits / 8 = 2 bytes per sample frame, so byteRate = 2 × 16000 = 32000
            // bytes per second.
            header.blockAlign = (short) (header.numChannels * header.bitsPerSample / 8);

            // 每秒的byte  int
            header.byteRate = header.blockAlign * header.sampleRate;

            // data
            header.dataSize = dataLength;

            // The fields written add up to 4+4+4+4+4+2+2+4+4+2+2+4+4 = 44 bytes.
            byte[] headbytes = header.toBytes();

            assert headbytes.length == 44;

            File targetFile = new File(outputAudioPath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            // Opening the stream truncates an existing target, so a rerun with the same path
            // replaces the old WAV.
            FileOutputStream fostream = new FileOutputStream(targetFile);
            FileInputStream finstream = new FileInputStream(pcmFile);
            byte buff1[] = new byte[1024 * 100];
            int read1 = finstream.read(buff1);
            // write header
            fostream.write(headbytes, 0, headbytes.length);

            while (read1 != -1) {
                fostream.write(buff1, 0, read1);
                read1 = finstream.read(buff1);
            }
            // The WAV is closed before encodeToMp3 reopens it, so the reader sees every byte
            // written.
            fostream.close();
            finstream.close();
            DebugLog.debug("date---2 " + new Date());
            // wav 转 mp3
            encodeToMp3(outputAudioPath, mp3Path);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Held as fields but only used inside encodeToMp3.
     */
    WavFileReader wavReader;
    BufferedOutputStream outputStream;

    private void encodeToMp3(String inFileName, String outFileName) {
        File input = new File(inFileName);
        if (!input.exists()) {
            DebugLog.debug("make input");
            try {
                input.createNewFile();
            } catch (IOException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
        File output = new File(outFileName);
        if (!output.exists()) {
            DebugLog.debug("make output");
            try {
                output.createNewFile();
            } catch (IOException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }

        wavReader = new WavFileReader(input);
        try {
            wavReader.openWave();
        } catch (IOException e4) {
            e4.printStackTrace();
            CrashReport.postCatchedException(e4);
        }

        DebugLog.debug("samplerate : " + wavReader.getSampleRate() + " channels : " +
                wavReader.getChannels() + " pcmformat : " + wavReader.getPcmFormat());

        // Create the encoder (jump3r, LAME in Java: 16-bit signed little-endian PCM at the wav's rate,
        // stereo or else mono as read below, in; 16 kbps CBR at quality 2 out) and the output (mp3) stream
        LameEncoder lameEncoder = new LameEncoder(
                new AudioFormat(wavReader.getSampleRate(), 16, wavReader.getChannels() == 2 ? 2 : 1, true, false),
                16, LameEncoder.CHANNEL_MODE_AUTO, 2, false);

        // If the output cannot be opened, the encoder is closed and the method returns, so nothing
        // is uploaded.
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(output), 8192);
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
            CrashReport.postCatchedException(e3);
            lameEncoder.close();
            return;
        }

        // Per channel, 8192 samples are read at a time. For mono, only the left buffer is encoded.
        short[] buffer_l = new short[8192];
        // Only filled and read when the WAV has 2 channels.
        short[] buffer_r = new short[8192];
        // The samples read, as the encoder's PCM bytes (interleaved when stereo).
        byte[] pcmbuff = new byte[8192 * 2 * 2];

        // Reused for every encoded chunk and then for the final flush, so each result must be
        // written out before the next encode call.
        byte[] mp3buff = new byte[8192];

        int numChannels = wavReader.getChannels();
        int numSamplesRead;
        DebugLog.debug("started encoding");
        // After a read error, reading stops and the samples encoded so far are flushed.
        while (true) {
            // The loop body runs once: the inner loops drain the file and the trailing break ends
            // it; the loop exists so the catch can break out after a read error.
            try {
                if (numChannels == 2) {
                    // Returns samples per channel; the loop ends at 0 or below. For 20000 samples
                    // the reads are 8192, 8192 and 3616, and toPcm turns them into 32768, 32768
                    // and 14464 bytes.
                    while ((numSamplesRead = wavReader.readStereo(buffer_l, buffer_r, 8192)) > 0) {
                        DebugLog.debug("bytes read=" + numSamplesRead);
                        // encodeBuffer can return 0 while LAME holds samples for a later frame, so
                        // only positive counts are written.
                        int bytesEncoded = lameEncoder.encodeBuffer(pcmbuff, 0, toPcm(buffer_l, buffer_r, numSamplesRead, pcmbuff), mp3buff);
                        DebugLog.debug("bytes encoded=" + bytesEncoded);
                        if (bytesEncoded > 0) {
                            try {
                                DebugLog.debug("writing mp3 buffer to outputstream with " + bytesEncoded + " bytes");
                                outputStream.write(mp3buff, 0, bytesEncoded);
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                CrashReport.postCatchedException(e2);
                            }
                        }
                    }
                } else {
                    while ((numSamplesRead = wavReader.readMono(buffer_l, 8192)) > 0) {
                        DebugLog.debug("bytes read=" + numSamplesRead);
                        int bytesEncoded = lameEncoder.encodeBuffer(pcmbuff, 0, toPcm(buffer_l, null, numSamplesRead, pcmbuff), mp3buff);
                        DebugLog.debug("bytes encoded=" + bytesEncoded);
                        if (bytesEncoded > 0) {
                            try {
                                DebugLog.debug("writing mp3 buffer to outputstream with " + bytesEncoded + " bytes");
                                outputStream.write(mp3buff, 0, bytesEncoded);
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                CrashReport.postCatchedException(e2);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                // 读取失败后停止读取
                break;
            }
            break;
        }
        DebugLog.debug("flushing final mp3buffer");
        // Emits the frames LAME still holds. It must follow the last encodeBuffer call and come
        // before close.
        int outputMp3buf = lameEncoder.encodeFinish(mp3buff);
        DebugLog.debug("flushed " + outputMp3buf + " bytes");
        lameEncoder.close();
        // The stream is always closed. The file is uploaded when it holds MP3 bytes, whether they
        // came from the flush or from the encoding loop.
        try {
            if (outputMp3buf > 0) {
                DebugLog.debug("writing final mp3buffer to outputstream");
                outputStream.write(mp3buff, 0, outputMp3buf);
            }
            DebugLog.debug("closing output stream");
            DebugLog.debug("date---3 " + new Date());
            outputStream.close();
            // Runs on this thread, but the upload itself is asynchronous, so run can finish before
            // the response arrives.
            if (output.length() > 0) {
                uploadFile(outFileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Writes numSamples samples (interleaved with right's unless right is null) into pcm as 16-bit
     * little-endian and returns the byte count.
     */
    private static int toPcm(short[] left, short[] right, int numSamples, byte[] pcm) {
        // Writes land directly in pcm through the wrapper. Little-endian matches the encoder's
        // AudioFormat (bigEndian false). position() counts shorts, so ×2 gives bytes: 100 mono
        // samples give 200 bytes and 100 stereo samples give 400.
        ShortBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        for (int i = 0; i < numSamples; i++) {
            samples.put(left[i]);
            if (right != null) {
                samples.put(right[i]);
            }
        }
        return samples.position() * 2;
    }

    /**
     * The argument is used as the extension: for "mp3", the name is MIC_ plus the formatted time
     * and ".mp3". The directory is not created here.
     */
    private String buildMp3Path(String fileName) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        String date = sDateFormat.format(new Date());
        String filePath;
        // Only when storage is both unmounted and removable does the path start at the filesystem
        // root; otherwise it sits under the external storage directory.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && Environment.isExternalStorageRemovable()) {
            filePath = "/tencent/com/tencent/mobileqq/avsdk/";
        } else {
            filePath = Environment.getExternalStorageDirectory() + "/tencent/com/tencent/mobileqq/avsdk/";
        }
        return filePath + "MIC_" + date + "." + fileName;
    }

    private void uploadFile(String path) {
        // create RequestBody instance from file
        File file = new File(path);
        // The whole file is sent as the raw request body, labelled multipart/form-data.
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The upload runs on the IO scheduler. The result callback is observed on the main thread.
        XlhApi.getInstance().getXlhService().uploadAudio(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport failure is reported and, in mode 3, tells the game that no URL is
                // coming.
                CrashReport.postCatchedException(e);
                e.printStackTrace();
                failGame();
            }

            @Override
            public void onNext(Object o) {
                handleUpdateResponse((UpdateImageRespMsg) o);
            }

            public void handleUpdateResponse(UpdateImageRespMsg respMsg) {
                // Submit and cleanup run only on status 200 with a data part. Any other response
                // keeps the temp files, and a game quiz is told the upload failed.
                if (respMsg.getStatusCode() == 200) {
                    // A 200 response with no data neither submits nor calls failGame, so a mode 3
                    // caller gets no callback in that case.
                    if (respMsg.getData() != null) {
                        String relativePath = respMsg.getData().getPath();
                        submitResult(relativePath);
                        // Only the path string goes to submitResult, so deleting the files right
                        // after does not affect the asynchronous submit.
                        deleteTempFiles();
                    }
                } else {
                    failGame();
                }
            }

            // A game quiz waits for its audio url; code 0 tells it that none comes.
            private void failGame() {
                if (mode == 3) {
                    CocosQuizService.getInstance().setAudioUrlCallback(0, null);
                }
            }
        });
    }

    /**
     * 删除缓存的音频文件
     */
    private void deleteTempFiles() {
        // In modes 1 and 3, this removes the raw input, the WAV in targetPath and the MP3. In mode
        // 2, inputPath is removed but targetPath holds the uploaded MP3 and is kept.
        File inWavFile = new File(inputPath);
        // In mode 2, mp3Path stays null (targetPath is the MP3 there), so there is no separate
        // MP3 file to delete.
        File outMp3File = mp3Path != null ? new File(mp3Path) : null;
        File outConvertWavFile = new File(targetPath);

        if (inWavFile.exists() && inWavFile.isFile()) {
            inWavFile.delete();
            DebugLog.debug("delete1");
        }

        if (outMp3File != null && outMp3File.exists() && outMp3File.isFile()) {
            outMp3File.delete();
            DebugLog.debug("delete2");
        }

        if (mode != 2) {
            if (outConvertWavFile.exists() && outConvertWavFile.isFile()) {
                outConvertWavFile.delete();
                DebugLog.debug("delete3");
            }
        }
    }

    /**
     * Mode 1 submits to the quiz service and mode 2 to the fs service, both with the token and lid
     * from UserInfoManager; their responses are ignored. Mode 3 passes status 200 and the path to
     * CocosQuizService. Any other mode does nothing.
     */
    private void submitResult(String res) {
        if (mode == 1) {
            if (quizId != 0 && !TextUtils.isEmpty(lessonId)) {
                // quizId is sent as a string through concatenation, for example 12 becomes "12".
                XlhApi.getInstance().getXlhService()
                        .submitSound(getUserToken(), lessonId, quizId + "", getUserLid(), res)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleQuizResponse((QuizListRespMsg) o);
                    }

                    public void handleQuizResponse(QuizListRespMsg quizListBeanList) {

                    }
                });
            } else {
                AppLogger.log("do not uploadSoundUrl , because quizId : " + quizId + " lesson_id : " + lessonId,
                        new Object[0]);
            }
        } else if (mode == 2) {
            // Subscribed on the IO scheduler with no main-thread observeOn, so any callback work
            // here would run off the UI thread.
            XlhApi.getInstance().getFsApiService()
                    .saveEnameVoice(getUserToken(), getUserLid(), enameId, res)
                    .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleEnameResponse((Response<BaseRespMsg>) o);
                }

                public void handleEnameResponse(Response<BaseRespMsg> response) {

                }
            });
        } else if (mode == 3) {
            CocosQuizService.getInstance().setAudioUrlCallback(200, res);
        }
    }

    /**
     * Goes through the UserInfoManager singleton on each call, which may hit the database if the
     * user is not cached yet.
     */
    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }
}
