/*
 * Wraps the audio control of the AV SDK session held by QCloudManager. It toggles the microphone,
 * forwards captured frames from source 0 to two listeners, and mixes a loaded sound file into
 * source 3. It also sets a dB volume on source 6 and polls per-identifier volumes on a timer. Each
 * SDK call fetches the session again and falls back to a default (1, 0 or no action) when the
 * session, its context or the audio control is null. The lock guards the effect buffer, its offset
 * and its stop flag, which are shared between the source 3 frame callback and the stop methods.
 * Deferred work runs on Rx main-thread workers.
 */
package cn.jalvemex.qcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.utils.AudioFileBuffer;

import com.tencent.av.sdk.AVAudioCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class AudioController {

    private static final Logger LOGGER = LoggerFactory.getLogger(AudioController.class);

    /**
     * Created by startVolumeMonitor and cancelled and nulled by stopVolumeMonitor, so a new
     * monitor never runs beside an old one.
     */
    Timer volumeTimer;
    TimerTask volumeTask;
    private Context appContext = null;

    private MicStateListener micListener;
    private RecordFrameListener recordListener;
    private AudioFrameListener playListener;

    /**
     * Changed only inside enableMic's completion callback, and only when the code is 0 or 1003.
     */
    private boolean micEnabled;

    public boolean sendAudio = false;
    public boolean sendVideo = false;

    public boolean hasAudio = false;
    public boolean muted = false;
    public boolean cameraOn = false;
    public boolean screenShare = false;
    public String remoteUserId = "";
    public String roomName = "";

    /**
     * Guards effectBuffer, bufferOffset and playbackStopped against the source 3 callback, and is
     * held by each volume poll while it walks pendingIds.
     */
    private Object lock = new Object();
    /**
     * Identifiers polled on each timer tick; replaced by startVolumeMonitor and emptied by
     * stopVolumeMonitor.
     */
    private List<String> pendingIds = new ArrayList<String>();
    private Scheduler.Worker worker = null;

    public AudioController(Context context) {
        appContext = context;
    }


    /**
     * Only records the flag in sourceEnabled and makes no SDK call; source must be 0 to 8 or the
     * array write throws ArrayIndexOutOfBoundsException, and the return value is always 0.
     */
    public int enableAudioDataCallback(int source, boolean enabled) {

        sourceEnabled[source] = enabled;

        Log.e("auido", "audio setEnable" + " src_type = " + source + ", enable = " + enabled);

        return 0;
    }


    /**
     * Amplitude factor from the last setVolume; getVolumeById divides readings by it, and it stays
     * 1.0 (no scaling) until setVolume runs.
     */
    private double volumeScale = 1.0;


    /**
     * The listener is stored before the session check, so with no session the call returns without
     * ever notifying it.
     */
    public void enableMic(final boolean enable, MicStateListener micStateListener) {

        setMicListener(micStateListener);


        AVSession qavsdk = QCloudManager.getInstance().getAvSession();
        if ((null == qavsdk) || (qavsdk.getAVContext() == null)) return;

        AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
        if (avAudioCtrl != null) {

            // The boolean only says whether the SDK accepted the request; the outcome arrives
            // later through onComplete.
            boolean isCheck = avAudioCtrl.enableMic(enable, new AVAudioCtrl.EnableMicCompleteCallback() {
                @Override
                protected void onComplete(boolean result, int errInt) {
                    super.onComplete(result, errInt);

                    if (errInt == 0 || errInt == 1003) {
                        if (enable) {
                            Analytics.getInstance().onEvent("2.0LiveRoom", "QAV_Close_Mic", "[yes]step3_open_succ");
                        } else {
                            Analytics.getInstance().onEvent("2.0LiveRoom", "QAV_Close_Mic", "[yes]step3_close_succ");
                        }
                    } else {
                        if (enable) {
                            Analytics.getInstance().onEvent("2.0LiveRoom", "QAV_Close_Mic", "[no]step3_open_error__code_" + errInt);
                        } else {
                            Analytics.getInstance().onEvent("2.0LiveRoom", "QAV_Close_Mic", "[no]step3_close_error__code_" + errInt);
                        }
                    }

                    // micEnabled takes the SDK's reported result rather than the requested value,
                    // and keeps its old value on any other code.
                    if (0 == errInt || 1003 == errInt) {
                        AudioController.this.micEnabled = result;
                    }
                    AppLogger.info("open mic : " + result + " resultcode : " + errInt);


                    // The listener hears every completion, successful or not, with the raw code.
                    if (micListener != null) {
                        micListener.onMicResult(result, errInt);
                    }
                }
            });
            // On a rejected request the listener gets the requested state paired with code 1,
            // which callers must read as a failure.
            if (!isCheck) {
                if (micListener != null) {
                    micListener.onMicResult(enable, 1);
                }
                if (enable) {
                    Analytics.getInstance().onEvent("2.0LiveRoom", "QAV_Close_Mic", "[no]step2_open_error");
                } else {
                    Analytics.getInstance().onEvent("2.0LiveRoom", "QAV_Close_Mic", "[no]step2_close_error");
                }
            }
        }
    }


    /**
     * Reflects the last confirmed SDK state; false until a completion with code 0 or 1003 arrives.
     */
    public boolean isMicEnabled() {
        return micEnabled;
    }


    public void setMicListener(MicStateListener micListener) {
        this.micListener = micListener;
    }

    public void setRecordListener(RecordFrameListener recordListener) {
        this.recordListener = recordListener;
    }


    public void setPlayListener(AudioFrameListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Registers the shared recordCallback for the given source and returns the SDK's code, or 1
     * when no session or audio control exists.
     */
    public int startAudioRecord(int source) {
        int result = 1;

        AVSession qavsdk = QCloudManager.getInstance().getAvSession();
        if ((null == qavsdk) || (qavsdk.getAVContext() == null)) {
            AppLogger.debug("qavsdk is null or qavsdk.getAVContext() is null");
            return result;
        }

        AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
        if (null != avAudioCtrl) {
            result = avAudioCtrl.registAudioDataCallback(source, recordCallback);
        } else {
            AppLogger.debug("avAudioCtrl is null");
        }
        return result;

    }


    /**
     * Always unregisters source 0, whatever source startAudioRecord used, and drops only the
     * record listener; playListener is kept.
     */
    public void stopAudioRecord() {

        AVSession qavsdk = QCloudManager.getInstance().getAvSession();
        if ((null != qavsdk) && (qavsdk.getAVContext() != null)) {
            AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
            if (null != avAudioCtrl) {
                AppLogger.debug(LOGGER, "stopAudioDataRecord complate");
                avAudioCtrl.unregistAudioDataCallback(0);
            }
        }

        recordListener = null;
    }


    /**
     * Returns 1 for a null frame; for source 0 the same frame object goes first to the record
     * listener and then to the play listener, while other sources are ignored with 0.
     */
    private AVAudioCtrl.RegistAudioDataCompleteCallback recordCallback = new AVAudioCtrl.RegistAudioDataCompleteCallback() {


        @Override
        protected int onComplete(AVAudioCtrl.AudioFrame audioFrame, int src) {
            if (audioFrame == null) {
                return 1;
            }

            if (src == 0) {
                if (recordListener != null) {
                    recordListener.onFrame(audioFrame);
                }
            }

            if (src == 0) {
                if (playListener != null) {
                    playListener.onFrame(audioFrame);
                }
            }


            return 0;
        }
    };


    /**
     * Callback registration stays until both listeners are cleared, so one consumer can leave
     * without cutting off the other.
     */
    public void clearRecordListener() {

        recordListener = null;
        stopRecordIfIdle();
    }


    public void clearPlayListener() {

        playListener = null;

        stopRecordIfIdle();

    }

    /**
     * Unregisters source 0 only when neither listener remains; with no session it returns and the
     * registration stays.
     */
    public void stopRecordIfIdle() {
        if (playListener != null || recordListener != null) {
            return;
        }


        AVSession qavsdk = QCloudManager.getInstance().getAvSession();
        if ((null == qavsdk) || (qavsdk.getAVContext() == null)) {
            return;
        }


        AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
        if (null != avAudioCtrl) {
            AppLogger.debug(LOGGER, "All listener removed , unregistAudioDataCallback");
            avAudioCtrl.unregistAudioDataCallback(0);
        }

    }

    /**
     * Resets effect state under the lock before unregistering, so a source 3 frame arriving
     * meanwhile finds no buffer and copies nothing; returns 1 when no audio control exists.
     */
    public int unregistAllCallbacks() {
        int result = 1;
        AVSession qavsdk = QCloudManager.getInstance().getAvSession();
        if ((null == qavsdk) || (qavsdk.getAVContext() == null)) return result;

        AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
        if (null != avAudioCtrl) {
            synchronized (lock) {
                effectBuffer = null;
                bufferOffset = 0;
                playbackStopped = true;
            }

            result = avAudioCtrl.unregistAudioDataCallbackAll();

        }

        return result;
    }


    /**
     * Passes the format straight to the SDK; returns 1 when there is no session or audio control.
     */
    public int setAudioDataFormat(int source, AVAudioCtrl.AudioFrameDesc audioFrameDesc) {
        int result = 1;

        AVSession qavsdk = QCloudManager.getInstance().getAvSession();
        if ((null == qavsdk) || (qavsdk.getAVContext() == null)) {
            return result;
        }

        AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
        if (null != avAudioCtrl) {
            result = avAudioCtrl.setAudioDataFormat(source, audioFrameDesc);
        }
        return result;

    }


    /**
     * Arrays of nine slots indexed by source; of these only sourceEnabled is written, by
     * enableAudioDataCallback.
     */
    private AVAudioCtrl.AudioFrameDesc[] frameDescs = new AVAudioCtrl.AudioFrameDesc[9];
    private int[] sourceTypes = new int[9];
    private boolean[] sourceEnabled = new boolean[9];
    private int[] sourceVolumes = new int[9];


    private HashMap<Integer, String> idToName = new HashMap<Integer, String>();
    private HashMap<Integer, Integer> sourceIndexes = new HashMap<Integer, Integer>();


    private AVAudioCtrl.Delegate outputModeDelegate = new AVAudioCtrl.Delegate() {
        @Override
        protected void onOutputModeChange(int outputMode) {
            super.onOutputModeChange(outputMode);

        }
    };


    private HashMap<String, String> pathMap = new HashMap<String, String>();
    /**
     * Byte position in effectBuffer's data where the next frame's copy starts.
     */
    private int bufferOffset = 0;
    /**
     * While true the source 3 callback fills no frames.
     */
    private boolean playbackStopped;
    /**
     * Null means no effect is loaded; set by prepareEffectFile and nulled by stopEffect and
     * unregistAllCallbacks.
     */
    private AudioFileBuffer effectBuffer = null;


    /**
     * Reuses an existing buffer, resets the offset and stop flag, then loads the file; this runs
     * outside the lock.
     */
    public void prepareEffectFile(String path) {

        if (effectBuffer == null) {
            effectBuffer = new AudioFileBuffer();

        }
        playbackStopped = false;
        bufferOffset = 0;
        effectBuffer.load(appContext, path);

    }

    /**
     * A null or empty path is logged and ignored; otherwise the work runs on a fresh main-thread
     * worker rather than the shared one.
     */
    public void playEffect(final String path, final boolean repeat) {

        if (TextUtils.isEmpty(path)) {
            AppLogger.warn("Play effect error , path is : " + path);
            return;
        }

        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                AVSession qavsdk = QCloudManager.getInstance().getAvSession();
                if ((null == qavsdk) || (qavsdk.getAVContext() == null)) {
                    return;
                }

                AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
                if (avAudioCtrl != null) {


                    AVAudioCtrl.AudioFrameDesc desc = new AVAudioCtrl.AudioFrameDesc();
                    // 44100 Hz stereo 16-bit means 44100 × 2 × 2 = 176400 bytes per second of file
                    // data; bytes are copied without conversion.
                    desc.sampleRate = 44100;
                    desc.channelNum = 2;
                    desc.bits = 16;
                    avAudioCtrl.setAudioDataFormat(3, desc);

                    prepareEffectFile(path);

                    int setCode = avAudioCtrl.registAudioDataCallbackWithByteBuffer(3, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {

                        @Override
                        public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioFrame, int src) {
                            if (src == 3) {
                                synchronized (lock) {
                                    // A missing buffer, or a file no longer than one frame, leaves
                                    // the frame untouched.
                                    if (effectBuffer == null || effectBuffer.getLength() <= audioFrame.dataLen) {
                                        return 0;
                                    }

                                    int len = audioFrame.dataLen;


                                    // The next chunk must fit whole; e.g. length 10000 and dataLen
                                    // 4096 copy at 0 and 4096, then 8192 + 4096 = 12288 > 10000
                                    // resets to 0, so that frame and the last 1808 bytes stay
                                    // silent. Without repeat, playback stops and stopEffect runs
                                    // 200 ms later via the handler.
                                    if (bufferOffset + len > effectBuffer.getLength()) {
                                        bufferOffset = 0;
                                        if (!repeat) {
                                            playbackStopped = true;

                                            //复杂一点 ， 防止最后一帧没取走，又重头开始.
                                            handler.sendEmptyMessageDelayed(1, 200);


                                        }
                                    } else {
                                        // Frames arriving between the stop flag and the delayed
                                        // unregister get no data.
                                        if (!playbackStopped) {


                                            //缓冲区模型填充
                                            audioFrame.data.put(effectBuffer.getData(), bufferOffset, len);
                                            // put advances the buffer's position; clear sets it
                                            // back to 0 and the limit to capacity so the SDK reads
                                            // the frame from its start.
                                            audioFrame.data.clear();
                                            bufferOffset += len;
                                        }
                                    }


                                }
                            }

                            return 0;
                        }
                    });
                    AppLogger.debug("SetUploadVolume : setRegist result is : " + setCode, new Object[0]);
                }
            }
        });
    }


    /**
     * Any message calls stopEffect; the no-argument Handler binds to the Looper of the thread that
     * builds this controller.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopEffect();
        }
    };

    /**
     * Unregisters source 3 and then nulls the buffer under the lock; offset and stop flag are left
     * for prepareEffectFile to reset.
     */
    public void stopEffect() {
        getWorker().schedule(new Action0() {
            @Override
            public void call() {
                AVSession qavsdk = QCloudManager.getInstance().getAvSession();
                if ((null == qavsdk) || (qavsdk.getAVContext() == null)) {
                    return;
                }
                AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
                if (avAudioCtrl != null) {
                    avAudioCtrl.unregistAudioDataCallback(3);
                    synchronized (lock) {
                        effectBuffer = null;
                    }
                }
            }
        });
    }


    /**
     * Registers source 6 with a callback that returns 0 without touching frames, then applies the
     * dB volume to that source.
     */
    public void setVolume(final int value) {
        getWorker().schedule(new Action0() {
            @Override
            public void call() {
                AVSession qavsdk = QCloudManager.getInstance().getAvSession();
                if ((null == qavsdk) || (qavsdk.getAVContext() == null)) {
                    return;
                }

                AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
                if (avAudioCtrl != null) {
                    int setCode = avAudioCtrl.registAudioDataCallbackWithByteBuffer(6, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                        @Override
                        public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioFrame, int src) {
                            return 0;
                        }
                    });

                    int resultCode = avAudioCtrl.SetAudioDataDBVolume(6, value);
                    // The amplitude factor is stored even when resultCode reports a failure; both
                    // SDK codes are sent to analytics.
                    volumeScale = VolumeUtil.getAmplitude(value);

                    Analytics.getInstance().onEvent("2.0LiveRoom", "change_audio_volume", "volume:" + value + "__setCode:" + setCode + "__resultCode:" + resultCode);

                }
            }
        });
    }

    /**
     * True when the list passed to startVolumeMonitor was non-empty.
     */
    private boolean hasEffects;

    public void startVolumeMonitor(List<String> array, VolumeListener listener) {

        volumeRunning = false;

        if (array != null && array.size() > 0) {
            hasEffects = true;
        } else {
            hasEffects = false;
        }


        // Must run before the listener is stored, because stopVolumeMonitor nulls volumeListener
        // and clears pendingIds.
        stopVolumeMonitor();

        volumeListener = listener;

        // With a null or empty list no timer starts, yet the listener is still stored.
        if (hasEffects) {
            // The list was just cleared, so it holds only the new ids; duplicates are kept and
            // polled twice.
            pendingIds.addAll(array);

            volumeTimer = new Timer();

            volumeTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer threads only post the poll; reads and listener calls run on the shared
                    // main-thread worker.
                    getWorker().schedule(new Action0() {
                        @Override
                        public void call() {
                            volumeRunning = true;
                            Iterator<String> iterator = pendingIds.iterator();

                            synchronized (lock) {
                                // With three ids the listener gets six calls per tick, alternating
                                // id volume and room volume.
                                while (iterator.hasNext() && volumeRunning == true) {
                                    String key = iterator.next();

                                    if (volumeListener != null) {
                                        volumeListener.onVolumeUpdate(key, getVolumeById(key));
                                        // The room-level dynamic volume is sent once for every id,
                                        // under the student's lid.
                                        volumeListener.onVolumeUpdate(getUserLid(), getDynamicVolume());
                                    }
                                }
                            }

                        }
                    });
                }
            };


            // First tick at once, then every 200 ms.
            volumeTimer.schedule(volumeTask, 0, 200);
        } else {
            pendingIds.clear();
        }


    }

    /**
     * Supplies the identifier under which the room-level volume is reported.
     */
    private String getUserLid() {
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        return userInfoManager.getUserLid2();
    }


    private VolumeListener volumeListener;

    private boolean volumeRunning;

    /**
     * Nulling the listener first makes any poll already queued on the worker skip its calls.
     */
    public void stopVolumeMonitor() {
        volumeListener = null;

        if (volumeTimer != null) {
            volumeTimer.purge();
            volumeTimer.cancel();
            volumeTimer = null;
        }

        if (volumeTask != null) {
            volumeTask = null;
        }

        if (pendingIds != null) {
            pendingIds.clear();
        }
    }

    /**
     * Scales the raw reading by 100 / 32676 and then divides by volumeScale, truncating to int;
     * e.g. raw 16338 gives 50 at scale 1.0 and 100 at scale 0.5. Returns 0 without a session.
     */
    public int getVolumeById(final String identifier) {

        int value = 0;

        AVSession qavsdk = QCloudManager.getInstance().getAvSession();
        if ((null == qavsdk) || (qavsdk.getAVContext() == null)) {
            return value;
        }

        AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
        if (avAudioCtrl != null) {

            value = (int) (avAudioCtrl.getDynamicVolumeById(identifier) * 100 / 32676 / volumeScale );

        }

        return value;
    }

    /**
     * Raw SDK value with no scaling; 0 when there is no session or audio control.
     */
    public int getDynamicVolume() {
        int value = 0;

        AVSession qavsdk = QCloudManager.getInstance().getAvSession();
        if ((null == qavsdk) || (qavsdk.getAVContext() == null)) {
            return value;
        }

        AVAudioCtrl avAudioCtrl = qavsdk.getAVContext().getAudioCtrl();
        if (avAudioCtrl != null) {
            value = avAudioCtrl.getDynamicVolume();
        }

        return value;
    }

    /**
     * One lazily created main-thread worker shared by stopEffect, setVolume and the volume polls.
     */
    public Scheduler.Worker getWorker() {
        if (worker == null) {
            worker = AndroidSchedulers.mainThread().createWorker();
        }

        return worker;
    }

    public interface VolumeListener {

        /**
         * Called twice per id on each tick: once with that id and once with the user lid.
         */
        void onVolumeUpdate(String identifier, int volume);
    }

    public interface MicStateListener {

        /**
         * errInt is the SDK code, or 1 when the SDK refused the request outright.
         */
        void onMicResult(boolean result, int errInt);
    }

    /**
     * Receives source 0 frames before AudioFrameListener does, as the same frame object.
     */
    public interface RecordFrameListener {
        void onFrame(AVAudioCtrl.AudioFrame frame);
    }

    public interface AudioFrameListener {
        void onFrame(AVAudioCtrl.AudioFrame frame);
    }


}
