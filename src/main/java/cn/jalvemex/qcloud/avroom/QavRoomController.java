/*
 * Manages the user's presence in a live room. It joins and leaves the AV room and the IM group,
 * switches the mic and cameras, requests remote video and audio, and forwards frames, volumes and
 * IM payloads to Cocos2dxAvHelper. Most operations are cold Observables subscribed on the Android
 * main thread, each wrapping one callback from the AV session that QCloudManager holds. The lists
 * videoIds, unRequestVideoIds and audioIds are shared state: requests that cannot be served yet
 * are parked in them, and the member-update listener set while joining retries them when matching
 * members arrive. joinImGroup sets currentRoomId, which exitImRoom and the IM listener read, so it
 * has to run before either of them, and addImListener and release bracket the IM listener's
 * lifetime.
 */
package cn.jalvemex.qcloud.avroom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.cocos.Cocos2dxAvHelper;
import cn.jalvemex.exception.QavCameraException;
import cn.jalvemex.exception.QavContextStartException;
import cn.jalvemex.exception.QavExitRoomException;
import cn.jalvemex.exception.QavMicException;
import cn.jalvemex.exception.TimExitRoomException;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.qcloud.AVSession;
import cn.jalvemex.qcloud.AudioController;
import cn.jalvemex.qcloud.AvRoomCallbacks;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.qcloud.VideoManager;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.AppEvent;

import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * One instance tracks one room session. The current IM group id, the parked id lists, the directly
 * opened front camera and the cached preview size all live in plain fields, with no
 * synchronization in this class.
 */
public class QavRoomController {

    private static final Logger LOG = LoggerFactory.getLogger(QavRoomController.class);
    private String identity;
    /**
     * Assigned when joinImGroup builds its Observable, before subscription and whatever the join
     * outcome. exitImRoom quits this group and the IM listener compares message peers against it.
     * It is null until joinImGroup has been called.
     */
    private String currentRoomId = null;
    /**
     * Remote identities whose video was asked for through handleVideoRequest, kept without
     * duplicates by addVideoId. requestOtherViews re-evaluates the whole list on every call.
     */
    private List<String> videoIds = new ArrayList<>();
    /**
     * Ids from videoIds that requestOtherViews could not request, because the endpoint was absent
     * or had no camera video. A member update with eventId 3 for one of these ids runs
     * requestOtherViews again.
     */
    private List<String> unRequestVideoIds = new ArrayList<>();
    /**
     * Audio identities parked after requestAudioList got result 1004. A 0 result clears it, and a
     * member update with eventId 5 for a listed id retries the request with a copy of this list.
     */
    private List<String> audioIds = new ArrayList<>();
    /**
     * Source tags passed as the last argument of receiveCameraFrameForAll: 1 for SDK local
     * preprocess frames, 2 for frames from the directly opened Camera, and VALUE_TWO + 1 = 3 for
     * remote frames.
     */
    private static final Integer VALUE_ONE = 1;
    private static final Integer VALUE_TWO = 2;
    /**
     * Front camera opened by openFrontCamera through android.hardware.Camera rather than the AV
     * SDK. closeLocalCamera or a failed open releases it and sets it to null, and null means no
     * camera is held.
     */
    private Camera camera;
    private boolean previewStarted;
    /**
     * Set when openCamera gets result 0 or 1003 with startPreview true, and cleared when
     * openFrontCamera succeeds. For the own identity, handleVideoRequest uses it to choose between
     * the SDK local frame callback and the direct camera preview.
     */
    private boolean localPreviewPending;
    /**
     * -1 means not yet known. The first preview frame reads the camera's preview size once and
     * every later frame reuses it, and nothing here sets these back to -1.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;

    /**
     * True only when the session, its AV context and its session manager all exist and the manager
     * reports being in the room. Each getter is fetched again from the QCloudManager singleton,
     * and short-circuit && stops at the first null so no later getter runs on it.
     */
    public boolean isRoomReady() {
        return QCloudManager.getInstance().getAvSession() != null
                && QCloudManager.getInstance().getAvSession().getAVContext() != null
                && QCloudManager.getInstance().getAvSession().getSessionManager() != null
                && QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom();
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Empties only the two video lists, so later member updates stop triggering video requests.
     * audioIds keeps its contents.
     */
    public void clearIdLists() {
        if (unRequestVideoIds != null) {
            unRequestVideoIds.clear();
        }
        if (videoIds != null) {
            videoIds.clear();
        }
    }

    public void release() {
        // Scheduled on the main thread, so release returns before anything is detached. It removes
        // the IM listener added by addImListener, stops the volume monitor that requestAudioList
        // starts, and clears the session listeners set during joining.
        AndroidSchedulers.mainThread().createWorker()
                .schedule(new Action0() {
                    @Override
                    public void call() {
                        TIMManager.getInstance().removeMessageListener(imMessageListener);
                        AppLogger.info("- remove im msg listener done -");
                        QCloudManager.getInstance().getAvSession().getAudioController().stopVolumeMonitor();
                        QCloudManager.getInstance().getAvSession().getAudioController().unregistAllCallbacks();
                        AppLogger.info("- unreg audio volume callback done -");
                        // Setting null drops the listener from registerMemberUpdateListener, which
                        // ends the retries of parked video and audio requests.
                        QCloudManager.getInstance().getAvSession().setMemberUpdateListener((AVSession.MemberUpdateListener)null);
                        AppLogger.info("- set member update null listener done -");

                        QCloudManager.getInstance().getAvSession().setSemiAutoRecvListener((AVSession.SemiAutoRecvListener) null);
                        AppLogger.info("- set semi auto receive null listener done -");
                    }
                });
    }

    /**
     * Nothing happens until subscription, which then runs on the main thread. roomId must parse as
     * an int: a null or non-numeric id makes Integer.parseInt throw NumberFormatException after
     * only the step-1 analytics entry has been logged.
     */
    public Observable<Boolean> joinRoom(final String roomId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (!TextUtils.isEmpty(roomId)) {
                    Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_Room", "[yes]step1_roomId_" + roomId);
                } else {
                    Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_Room", "[no]step1_roomId_is_null");
                }
                // Registered before enterRoom, so member updates that arrive while entering
                // already reach the retry logic for parked ids.
                registerMemberUpdateListener();
                QCloudManager.getInstance().getAvSession().enterRoom(Integer.parseInt(roomId), "student2", new AvRoomCallbacks.EnterRoomCallback() {
                    @Override
                    public void onEnterRoomSuccess() {
                        AppLogger.error("onEnterRoomSuccess");
                        Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_Room", "[yes]step2_enter_succ");
                        // Camera preview setup starts before onNext, so it comes before whatever
                        // the subscriber chains next. Success emits true exactly once and then
                        // completes.
                        onRoomEntered();
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onEnterRoomError(int code) {
                        AppLogger.error("onEnterRoomError,code:{}", code);
                        Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_Room", "[no]step2_enter_error__code_" + code);
                        // Both branches request stopContext, and the QavContextStartException
                        // carrying the code is emitted right after, without waiting for
                        // stopContext to report completion.
                        if (code == 10001) {
                            QCloudManager.getInstance().getAvSession().stopContext(new AvRoomCallbacks.StopContextCallback() {
                                @Override
                                public void onComplete() {
                                    AppLogger.info("test stop context error");
                                }
                            });
                        }else{
                            QCloudManager.getInstance().getAvSession().stopContext(new AvRoomCallbacks.StopContextCallback() {
                                @Override
                                public void onComplete() {
                                    AppLogger.info("test stop context error");
                                }
                            });
                        }
                        subscriber.onError(new QavContextStartException(code, ""));
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The log line runs when the Observable is built, while the room exit only happens on
     * subscription. Success emits true and completes, and failure emits a QavExitRoomException
     * carrying the SDK code.
     */
    public Observable<Boolean> exitVideoRoom() {
        AppLogger.info(" - exitVideoRoom func begin - ");
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                QCloudManager.getInstance().getAvSession().exitRoom(new AvRoomCallbacks.ExitRoomCallback() {
                    @Override
                    public void onExitRoomSuccess() {
                        AppLogger.info(" - exitVideoRoom func - exitroom - success");
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onExitRoomError(int errorCode) {
                        AppLogger.error(" - exitVideoRoom func - exitroom - error - code:{}", errorCode);
                        subscriber.onError(new QavExitRoomException(errorCode, "unknown"));
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the mic state the callback reports (enabled), not the requested enable flag, and then
     * completes. Other codes become a QavMicException whose text names the reported state: enabled
     * false with code 5 gives "close mic fail".
     */
    public Observable<Boolean> setMicEnabled(final boolean enable) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(final Subscriber<? super Boolean> subscriber) {
                Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Close_Mic", "[yes]step1_begin");
                QCloudManager.getInstance().getAvSession().getAudioController().enableMic(enable, new AudioController.MicStateListener() {
                    @Override
                    public void onMicResult(boolean enabled, int code) {
                        // 1003 is treated as success as well
                        if (code == 0 || code == 1003) {
                            subscriber.onNext(enabled);
                            subscriber.onCompleted();
                        } else {
                            AppLogger.info("closeOrOpenMic error,enable:{},code:{}", Boolean.toString(enabled), code);
                            subscriber.onError(
                                    new QavMicException(code, "" + (enabled ? "open" : "close") + " mic fail"));
                        }
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests 16-bit, mono, 16000 Hz audio data from the audio controller. A nonzero result is
     * not an error: it emits false and completes, so subscribers have to check the value.
     */
    public Observable<Boolean> setAudioParams() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Set_Audio_Params", "[yes]step1_begin");
                AVAudioCtrl.AudioFrameDesc audioFrameDesc = new AVAudioCtrl.AudioFrameDesc();
                audioFrameDesc.bits = 16;
                audioFrameDesc.channelNum = 1;
                audioFrameDesc.sampleRate = 16000;
                audioFrameDesc.srcTye = 0;
                int result = QCloudManager.getInstance().getAvSession().getAudioController().setAudioDataFormat(0, audioFrameDesc);
                if (result != 0) {
                    Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Set_Audio_Params", "[no]step2_set_error__code_" + result);
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                } else {
                    Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Set_Audio_Params", "[yes]step2_set_succ");
                    // Only after the format is accepted is the audio data callback switched on,
                    // using the same first argument 0 that setAudioDataFormat received.
                    QCloudManager.getInstance().getAvSession().getAudioController().enableAudioDataCallback(0, true);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> joinImGroup(final String groupId) {
        // Set before subscription, so the IM listener and exitImRoom already use the new group id
        // even if applyJoinGroup later fails.
        currentRoomId = groupId;
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (!TextUtils.isEmpty(groupId)) {
                    Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_IM_Group", "[yes]step1_groupId_" + groupId);
                } else {
                    Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_IM_Group", "[no]step1_groupId_is_null");
                }

                // onSuccess and the 10013 path both register the member-update listener and emit
                // true. All other codes end in onError.
                TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        // 10013: already a member of the group, handled as success
                        if (code != 10013) {
                            Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_IM_Group", "[no]step2_enter_error__code_"+ code + "__msg_" + msg);
                        } else {
                            Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_IM_Group", "[yes]step2_enter_succ__code_" + code);
                        }
                        AppLogger.error(LOG, "applyJoinGroup onError code:" + code + " errmsg :" + msg);
                        // 10013 counts as joined and emits true. 6014 also posts AppEvent(1). Any
                        // code other than 10013 emits an error. No path calls onCompleted.
                        if (code == 10013) {
                            registerMemberUpdateListener();
                            subscriber.onNext(true);
                        } else if (code == 6014) {
                            RxBus.getInstance().post(new AppEvent(1));
                        }
                        if (code != 10013) {
                            subscriber.onError(new RuntimeException("applyJoinGroup error, code:" + code + " msg:" + msg));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        AppLogger.info(LOG, "applyJoinGroup onSuccess");
                        Analytics.getInstance().trackStep("2.0LiveRoom", "QAV_Join_IM_Group", "[yes]step2_enter_succ");
                        // Re-registering here also covers a join that skipped joinRoom; each call
                        // installs a new listener instance on the session.
                        registerMemberUpdateListener();
                        subscriber.onNext(true);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Quits the group from the latest joinImGroup call; if none has run, currentRoomId is null and
     * null is passed to quitGroup. Success emits true without completing, and failure emits a
     * TimExitRoomException with the SDK code and message.
     */
    public Observable<Boolean> exitImRoom() {
        AppLogger.info(" - exitImRoom func begin - ");
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                TIMGroupManager.getInstance().quitGroup(currentRoomId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        subscriber.onError(new TimExitRoomException(code, msg));
                    }

                    @Override
                    public void onSuccess() {
                        subscriber.onNext(true);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called from joinRoom's enter-success callback before subscribers are told of success.
     */
    public void onRoomEntered() {
        QCloudManager.getInstance().getAvSession().initCameraPreview();
    }

    /**
     * Enables the camera through the session's VideoManager. Result 0 installs the local
     * preprocess frame callback and emits true. Result 1003 also emits true but does not install
     * that callback, so with startPreview true, handleVideoRequest installs it later through
     * localPreviewPending. Any other code emits a QavCameraException, and no path completes.
     */
    public Observable<Boolean> openCamera(final boolean startPreview) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(final Subscriber<? super Boolean> subscriber) {
                QCloudManager.getInstance().getAvSession().getVideoManager().enableCamera2(startPreview, new VideoManager.CameraCallback() {
                    @Override public void onCameraEnabled(final boolean enable, final int resultCode) {
                        AppLogger.info(LOG, "is open camera : {},result : {}", enable, resultCode);
                        if (resultCode == 0) {
                            AppLogger.info("[QavCoupleLivesService][openCamera][success][enable:" + enable + "][resultCode:" + resultCode + "]");
                            enableLocalVideoCallback();
                            subscriber.onNext(Boolean.valueOf(true));
                            if (startPreview) {
                                // Marks that the SDK supplies local frames, so handleVideoRequest
                                // for the own identity re-installs the SDK callback instead of
                                // calling startLocalPreview.
                                localPreviewPending = true;
                            }
                        } else {
                            AppLogger.info("[QavCoupleLivesService][openCamera][error][enable:" + enable + "][resultCode:" + resultCode + "]");
                            if(resultCode == 1003) {
                                subscriber.onNext(Boolean.valueOf(true));
                                if (startPreview) {
                                    localPreviewPending = true;
                                }
                            }else{
                                subscriber.onError(new QavCameraException(resultCode, "open camera error"));
                            }

                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Does nothing when no AV context exists. Each call installs a new callback instance, and
     * every local frame goes to Cocos under the own identity with tag 1.
     */
    public void enableLocalVideoCallback() {
        AVContext context = QCloudManager.getInstance().getAvSession().getAVContext();
        if (context != null) {
            Log.e("QavCocosLivesService", "enableCamera getLocalQavFrame is not empty");
            context.getVideoCtrl().setLocalVideoPreProcessCallback(new AVVideoCtrl.LocalVideoPreProcessCallback() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrame videoFrame) {
                    super.onFrameReceive(videoFrame);
                    Cocos2dxAvHelper.getInstance()
                            .receiveCameraFrameForAll(videoFrame.data,
                                    getSelfIdentity(), videoFrame.width,
                                    videoFrame.height, VALUE_ONE);
                }
            });
        }
    }

    /**
     * Called after a successful requestViewList. Each frame carries its sender's identifier, so
     * one callback serves every requested remote view, and all of them get tag 3.
     */
    public void enableRemoteVideoCallback() {
        AVContext context = QCloudManager.getInstance().getAvSession().getAVContext();
        if (context != null) {
            Log.e("QavCocosLivesService", "enableCamera getQavVideoFrame is not empty");
            context.getVideoCtrl().setRemoteVideoPreviewCallback(new AVVideoCtrl.RemoteVideoPreviewCallback() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrame videoFrame) {
                    super.onFrameReceive(videoFrame);
                    Cocos2dxAvHelper.getInstance()
                            .receiveCameraFrameForAll(videoFrame.data,
                                    videoFrame.identifier, videoFrame.width,
                                    videoFrame.height, VALUE_TWO + 1);
                }
            });
        }
    }

    /**
     * Opens the first front-facing camera directly, attaches a hidden preview surface, and
     * forwards raw preview frames to Cocos with tag 2. It emits false when no front camera is
     * found and true on success, and it never completes. Frames only flow after startLocalPreview
     * has called startPreview.
     */
    public Observable<Boolean> openFrontCamera() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(final Subscriber<? super Boolean> subscriber) {
                try {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    int numCameras = Camera.getNumberOfCameras();
                    // Stops at the first front-facing index: with camera 0 facing back and camera
                    // 1 facing front, camera 1 is opened.
                    for (int i = 0; i < numCameras; i++) {
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            camera = Camera.open(i);
                            break;
                        }
                    }
                    if (camera == null) {
                        subscriber.onNext(false);
                        Analytics.getInstance()
                                .trackError("CheckCamera", "has_no_front_camera", "this device has no front camera!");
                    } else {
                        // The surface is attached before the preview callback is set;
                        // surfaceChanged later picks the preview size and binds the camera to the
                        // surface.
                        attachPreviewSurface();
                        camera.setPreviewCallback(new Camera.PreviewCallback() {
                            @Override public void onPreviewFrame(byte[] data, Camera camera) {
                                // The size is read from the camera on the first frame and cached,
                                // so later frames skip getParameters.
                                if (previewWidth == -1) {
                                    previewWidth = camera.getParameters().getPreviewSize().width;
                                    previewHeight = camera.getParameters().getPreviewSize().height;
                                }
                                Cocos2dxAvHelper.getInstance()
                                        .receiveCameraFrameForAll(data,
                                                getSelfIdentity(), previewWidth,
                                                previewHeight, VALUE_TWO);
                            }
                        });
                        // With the flag cleared, handleVideoRequest for the own identity starts
                        // this camera's preview instead of installing the SDK callback.
                        localPreviewPending = false;
                        subscriber.onNext(true);
                        Analytics.getInstance()
                                .trackInfo("CheckCamera", "open_frontCamera_success", "open camera success");
                    }
                } catch (Exception e) {
                    // Any failure, including Camera.open throwing when the camera cannot be
                    // opened, releases a partly set up camera and sets the field to null before
                    // the error is emitted.
                    if (camera != null) {
                        camera.setPreviewCallback(null);
                        camera.release();
                        camera = null;
                    }
                    subscriber.onError(e);
                    e.printStackTrace();
                    Analytics.getInstance()
                            .trackError("CheckCamera", "open_frontCamera_error", "open camera faild! Exception is" + e.getLocalizedMessage());
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    // The camera preview needs a display surface; a 1x1 overlay window provides one.
    private void attachPreviewSurface() {
        // Comes from the application context rather than an Activity, so the overlay window does
        // not depend on any one screen.
        WindowManager windowManager =
                (WindowManager) (XlhApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // A 1x1 window keeps the surface practically invisible while still giving the preview a
        // real display target.
        layoutParams.width = 1;
        layoutParams.height = 1;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        // The comparison is strict, so API 24 (N) and below use TYPE_TOAST and only API 25 and
        // above use TYPE_PHONE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        SurfaceView surface = null;

        try {
            surface = new SurfaceView(XlhApplication.getInstance().getApplicationContext());
            SurfaceHolder holder = surface.getHolder();
            // A second local is needed because surface is assigned twice and so is not effectively
            // final, which the anonymous callback class requires for capture.
            SurfaceView finalSurface = surface;
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override public void surfaceCreated(SurfaceHolder holder) {
                }

                // Runs once the window has laid out the surface and again on any later format or
                // size change. Each run re-picks the preview size and re-binds the camera to this
                // surface's holder.
                @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Camera.Parameters mParams = camera.getParameters();
                    List<Camera.Size> sizeList = camera.getParameters().getSupportedPreviewSizes();
                    // pick the first supported size of at most 640x480 pixels
                    for (Camera.Size size : sizeList) {
                        if (size.width * size.height <= 307200) {
                            mParams.setPreviewSize(size.width, size.height);
                            AppLogger.info("set camera preview size , width : " + size.width + " height : " + size.height);
                            break;
                        }
                    }
                    // Applied even when no listed size matched, in which case the camera's
                    // existing preview size is written back unchanged.
                    camera.setParameters(mParams);
                    try {
                        // On IOException, previewStarted stays false and the camera has no
                        // display; the exception is only printed.
                        camera.setPreviewDisplay(finalSurface.getHolder());
                        previewStarted = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            // Push buffers is the surface type that older Android versions need for a camera
            // preview; newer versions ignore setType.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surface.setZOrderMediaOverlay(true);
            windowManager.addView(surface, layoutParams);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // An IllegalStateException from addView is treated as the view already being attached,
            // so only its layout params are updated. Any other exception is printed, and the
            // camera is then left without a preview display.
            windowManager.updateViewLayout(surface, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits true whether or not a camera was held, and does not complete.
     */
    public Observable<Boolean> closeLocalCamera() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(final Subscriber<? super Boolean> subscriber) {
                AppLogger.debug("close local camera -- ");
                if (camera != null) {
                    // Clearing the preview callback before stopPreview and release stops late
                    // frames from reaching Cocos through a camera that is being released.
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                subscriber.onNext(true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Has no subscribeOn, so it runs synchronously on whichever thread subscribes, including the
     * member-update callback when a parked list is retried. Results: 0 starts volume monitoring,
     * clears audioIds and emits true; 1004 parks the list and emits false; any other result emits
     * false. No path emits an error or completes.
     */
    public Observable<Boolean> requestAudioList(final List<String> identities) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(Subscriber<? super Boolean> subscriber) {
                AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();
                if (room == null) {
                    AppLogger.error(QavRoomController.LOG, "cocos request audio list ,the room is null");
                    subscriber.onNext(false);
                } else {
                    // Mutates the caller's list, and remove(Object) drops only the first
                    // occurrence of the own identity. Example: [self, a, b] becomes [a, b].
                    if (identities != null && identities.contains(getSelfIdentity())) {
                        identities.remove(getSelfIdentity());
                        AppLogger.info("cocos request audio remove self");
                    }
                    // An empty list still leads to requestAudioList with a zero-length array.
                    String[] requestIds = new String[identities.size()];
                    if (identities != null && identities.size() > 0) {
                        for (int i = 0; i < identities.size(); i++) {
                            requestIds[i] = identities.get(i);
                            AppLogger.info("cocos request audio list , index : " + i + " identity : " + requestIds[i]);
                        }
                    } else {
                        AppLogger.debug("cocos request audio , list is null");
                    }
                    int result = room.requestAudioList(requestIds);
                    AppLogger.info("cocos request audio list , result is : " + result + " size : " + requestIds.length);
                    if (result == 0) {
                        // Monitors the same list with self already removed, and each volume
                        // reading goes to Cocos by identity.
                        QCloudManager.getInstance().getAvSession().getAudioController().startVolumeMonitor(identities, new AudioController.VolumeListener() {
                            @Override public void onVolumeUpdate(String id, int volumeDB) {
                                Cocos2dxAvHelper.getInstance().setVolume(id, volumeDB);
                            }
                        });
                        // A successful request replaces any parked list, so later member updates
                        // no longer retry audio.
                        if (audioIds != null) {
                            AppLogger.debug("cocos request audio list ok, clear audioIds");
                            audioIds.clear();
                        }
                        subscriber.onNext(true);
                        AppLogger.debug("cocos request audio list , result is ok");
                    } else {
                        // 1004: members not in the room yet, retried on member update
                        if (result == 1004) {
                            if (audioIds != null) {
                                audioIds.clear();

                                // The parked list is replaced, not merged: parked [a] followed by
                                // a 1004 for [b, c] leaves [b, c].
                                if (identities == null || identities.size() == 0) {
                                    AppLogger.debug("cocos request audio list 1004, request audio list is null");
                                } else {
                                    audioIds.addAll(identities);
                                    AppLogger.debug("cocos request audio list 1004, replace audio list : " + identities.toString());
                                }
                            }
                            AppLogger.info("request audio list result is 1004 , add request list to memberUpdate , list is " + audioIds.toString());
                        }

                        // Both 1004 and other failures reach here as false, but only 1004 has
                        // parked ids for a later retry.
                        subscriber.onNext(false);
                    }
                }
            }
        });
    }

    private void registerMemberUpdateListener() {
        // Each call sets a new listener instance on the session. For every id in an update,
        // eventId 3 on a parked video id runs requestOtherViews, so one update listing two parked
        // video ids runs it twice.
        QCloudManager.getInstance().getAvSession().setMemberUpdateListener(new AVSession.MemberUpdateListener() {
            @Override
            public void onMemberUpdate(int eventId, String[] ids) {
                for (String id : ids) {
                    AppLogger.info("id:{},evendId:{}", id, eventId);
                    if (unRequestVideoIds != null && unRequestVideoIds.contains(id)) {
                        AppLogger.info(LOG, "onMemberUpdate in video , id:" + id);
                        AppLogger.info(LOG, "onMemberUpdate in video , eventId:" + eventId);
                        if (eventId == 3) {
                            requestOtherViews();
                        }
                    }
                    if (audioIds != null && audioIds.size() > 0 && audioIds.contains(id)) {
                        AppLogger.info(LOG, "onMemberUpdate in audio , id:" + id);
                        AppLogger.info(LOG, "onMemberUpdate in audio , eventId:" + eventId);
                        if (eventId == 5) {
                            Analytics.getInstance().trackInfo("LiveRoom_2.0", "request_audio_list_in_member_update", "request audio list in the memberUpdate , updateId : " + id + " , requestAudio list is " + audioIds.toString() + " , size is " + audioIds.size());
                            // A copy is passed because on 1004 requestAudioList clears audioIds
                            // before copying its argument into it, which would leave the list
                            // empty if audioIds itself were passed. The copy also keeps its
                            // removal of the own identity away from audioIds.
                            requestAudioList(new ArrayList<>(audioIds)).subscribe();
                        }
                    } else {
                        AppLogger.info("audioIds is {}", audioIds);
                    }

                }
            }
        });
    }

    // Own identity toggles the local preview, any other identity is requested from the room.
    public void handleVideoRequest(final String identity) {
        // Runs later on the main thread, after this method has returned. For the own identity,
        // localPreviewPending decides between the SDK frame callback and the direct camera
        // preview, and startLocalPreview does nothing if no camera is open.
        AndroidSchedulers.mainThread().createWorker()
                .schedule(new Action0() {
                    @Override
                    public void call() {
                        AppLogger.debug("request avhelper identity : " + identity + " iself : " + TextUtils.equals(identity,
                                QavRoomController.this.getSelfIdentity()));
                        if (TextUtils.equals(identity, getSelfIdentity())) {
                            if (localPreviewPending) {
                                enableLocalVideoCallback();
                            } else {
                                startLocalPreview();
                            }
                        } else {
                            // Adding before the request means requestOtherViews sends this id
                            // together with every id remembered earlier, in one call.
                            addVideoId(identity);
                            requestOtherViews();
                        }
                    }
                });
    }

    /**
     * contains keeps the list free of duplicates, so repeated requests for one id do not grow it.
     */
    private void addVideoId(String id) {
        if (videoIds != null && !videoIds.contains(id)) {
            videoIds.add(id);
            AppLogger.info("add video list ,id : " + id);
        }
    }

    public void removeVideoId(final String id) {
        // Runs later on the main thread, and removes the id from both lists so later member
        // updates and requestOtherViews calls skip it. No request to stop the view is sent.
        AndroidSchedulers.mainThread().createWorker()
                .schedule(new Action0() {
                    @Override
                    public void call() {
                        if (videoIds != null && videoIds.contains(id)) {
                            videoIds.remove(id);
                            AppLogger.info("remove id from video list , id : " + id);
                        }
                        if (unRequestVideoIds != null && unRequestVideoIds.contains(id)) {
                            unRequestVideoIds.remove(id);
                            AppLogger.info("remove id from unRequestVideo list , id : " + id);
                        }
                    }
                });
    }

    /**
     * Does nothing unless openFrontCamera has opened the camera; once started, frames reach the
     * preview callback set there.
     */
    public void startLocalPreview() {
        if (camera != null) {
            AppLogger.debug("local camera start preview");
            camera.startPreview();
        }
    }

    /**
     * Sorts each id in videoIds into requestable ones (endpoint present with camera video) and
     * parked ones, then sends one requestViewList for all requestable ids. Example: for videoIds
     * [a, b] where b has no camera video, [a] is requested and b is added to unRequestVideoIds.
     */
    public void requestOtherViews() {
        if (videoIds == null || videoIds.size() == 0) {
            AppLogger.error(LOG, "request other view error, videoIds is null");
            return;
        }
        AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();
        if (room == null) {
            AppLogger.error(LOG, "memberupdate request other view ,the room is null");
        } else {
            List<String> requestList = new ArrayList<>();
            for (int i = 0; i < videoIds.size(); i++) {
                String id = videoIds.get(i);

                AVEndpoint endpoint = room.getEndpointById(id);
                if (endpoint == null) {
                    // Parked ids are retried by the member-update listener when an update with
                    // eventId 3 names them.
                    unRequestVideoIds.add(id);
                    AppLogger.error(LOG, "memberupdate other endpoint {} is not in the room", id);
                } else {
                    if (!endpoint.hasCameraVideo()) {
                        unRequestVideoIds.add(id);
                        AppLogger.error(LOG, "memberupdate other endpoint {} has no camera video", id);
                    } else {
                        requestList.add(id);
                        if (unRequestVideoIds.contains(id)) {
                            unRequestVideoIds.remove(id);
                        }
                        AppLogger.debug(LOG, "memberupdate other endpoint {} has camera video, ready to request", id);
                    }
                }
            }

            // When every id got parked, no request is sent and the remote callback stays as it
            // was.
            if (requestList == null || requestList.size() == 0) {
                AppLogger.error(LOG, "request other view error, requestList is null, no one could request");
                return;
            }
            // One AVView object fills every slot of the array, so all remote views share source
            // type 1 and size type 1.
            AVView view = new AVView();
            view.videoSrcType = 1;
            view.viewSizeType = 1;

            AVView[] views = new AVView[requestList.size()];
            String[] ids = new String[requestList.size()];
            for (int i = 0; i < requestList.size(); i++) {
                views[i] = view;
                ids[i] = requestList.get(i);
            }

            // Result 0 installs the remote frame callback; other results are only tracked in
            // analytics, and the ids sent stay in videoIds without being parked.
            room.requestViewList(ids, views, requestList.size(), new AVRoomMulti.RequestViewListCompleteCallback() {
                @Override public void OnComplete(String[] identifiers, AVView[] views, int count, int result, String errorMessage) {

                    AppLogger.info(QavRoomController.LOG, "memberupdate other requestViewList result={}", result);
                    if (result == 0) {
                        AppLogger.info(LOG, "memberupdate other endpoint exist,has video");
                        enableRemoteVideoCallback();
                    } else {
                        Analytics.getInstance().trackError("LiveRoom_2.0", "request_avview_error", "Requset AvView error after has endPoint and hasCameraVideo, errorCode is " + result + " , errorMessage : " + errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Identity that tags local frames and marks the own entry in video and audio requests; each
     * call reads it again from UserInfoManager.
     */
    private String getSelfIdentity() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    // Forwards IM messages of the current classroom group and of "master" (server c2c) to Cocos.
    private TIMMessageListener imMessageListener = new TIMMessageListener() {
        // Returns false for every batch, so this listener never claims the messages for itself.
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            // Used only in log output, to show which conversation a forwarded element came from.
            String peer = null;
            for (final TIMMessage message : msgs) {
                String sender = message == null ? "" : message.getSender();
                AppLogger.info("peer:{}, sender:{}", message == null || message.getConversation() == null ? null
                        : message.getConversation().getPeer(), sender);

                // A null message or conversation, or an empty peer, ends the whole batch with
                // break, so later messages in the same batch are not forwarded.
                if (message == null || message.getConversation() == null) {
                    AppLogger.error(LOG, "[TIMMsg]message conversation is null");
                    break;
                }
                if (TextUtils.isEmpty(message.getConversation().getPeer())) {
                    AppLogger.error(LOG, "[TIMMsg] message conversation peer is null");
                    break;
                }
                if (message.getConversation().getPeer().equals(currentRoomId)) {
                    AppLogger.info(LOG, "[TIMMsg] message conversation peer is current classroom, handle.msg peer={}", currentRoomId);
                    peer = message.getConversation().getPeer();
                    // Inside the current group, a conversation identifier of "master" only changes
                    // the peer shown in logs.
                    if(TextUtils.equals(message.getConversation().getIdentifer(), "master")){
                        AppLogger.info(LOG, "[TIMMsg] message conversation identifer is {}", message.getConversation().getIdentifer() );
                        peer = message.getConversation().getIdentifer();
                    }
                } else if (!TextUtils.equals(message.getConversation().getPeer(), "master")) {
                    AppLogger.info(LOG, "[TIMMsg] message conversation peer is not current classroom,so not handle.msg peer={},cur cls peer={}",
                            message.getConversation().getPeer(), currentRoomId);
                    peer = message.getConversation().getPeer();
                    // A message from another group or peer is skipped, and its elements are not
                    // forwarded.
                    continue;
                } else {
                    AppLogger.info(LOG, "[TIMMsg] message conversation peer is master, so this is server c2c");
                    peer = message.getConversation().getPeer();
                }
                // Custom and group-system elements go to Cocos as binary data with type 1, and
                // text elements go as the bytes of their text in the platform charset with type 2.
                for (int i = 0; i < message.getElementCount(); ++i) {
                    TIMElem ele = message.getElement(i);
                    if (ele.getType() == TIMElemType.Custom) {
                        // Forwarding stops only when a session manager exists and is not in the
                        // room. A missing session or session manager lets messages through.
                        if (QCloudManager.getInstance().getAvSession() != null
                                && QCloudManager.getInstance().getAvSession().getSessionManager() != null
                                && !QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom()) {
                            // This break leaves only this message's element loop, so the next
                            // message in the batch is still examined.
                            break;
                        }
                        AppLogger.info(LOG, "[TIMMsg] message is custom group");
                        TIMCustomElem elem = (TIMCustomElem) ele;
                        DebugLog.debug(
                                "protobuf text --- " + elem.getData() + " peer : " + peer);
                        Cocos2dxAvHelper.getInstance()
                                .sendIm(elem.getData(), elem.getData().length, true, 1, sender);
                    } else if (ele.getType() == TIMElemType.Text) {
                        if (QCloudManager.getInstance().getAvSession() != null
                                && QCloudManager.getInstance().getAvSession().getSessionManager() != null
                                && !QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom()) {
                            break;
                        }
                        AppLogger.info(LOG, "[TIMMsg] message is c2c");
                        TIMTextElem elem = (TIMTextElem) ele;
                        DebugLog.debug("json text --- " + elem.getText() + " bytes[] :" + new String(
                                elem.getText().getBytes()) + " peer : master");
                        Cocos2dxAvHelper.getInstance()
                                .sendIm(elem.getText().getBytes(), elem.getText().getBytes().length,
                                        false, 2, sender);
                        // Only affects the peer shown in later log lines for this message.
                        peer = "master";
                    } else if (ele.getType() == TIMElemType.GroupSystem) {
                        TIMGroupSystemElem elem = (TIMGroupSystemElem) ele;
                        // A group-system element that names another group ends this message's
                        // elements, while one with an empty group id is forwarded.
                        if (!TextUtils.isEmpty(elem.getGroupId())) {
                            if (!elem.getGroupId().equals(currentRoomId)) {
                                break;
                            }
                        }
                        AppLogger.info(LOG, "[TIMMsg] message is system group");
                        TIMGroupSystemElem elemsystemgroup = (TIMGroupSystemElem) ele;
                        Cocos2dxAvHelper.getInstance()
                                .sendIm(elemsystemgroup.getUserData(), elemsystemgroup.getUserData().length,
                                        true, 1, sender);
                    }
                }
            }
            return false;
        }
    };

    /**
     * release removes the same field instance, so adding and removing refer to one listener
     * object.
     */
    public void addImListener() {
        TIMManager.getInstance().addMessageListener(imMessageListener);
    }

    /**
     * Emits at most one stats snapshot and never completes; when the room is not ready or there
     * are no stats, it emits nothing at all.
     */
    public Observable<AVQualityStats> getQualityStats() {
        return Observable.create(new Observable.OnSubscribe<AVQualityStats>() {
            @Override public void call(Subscriber<? super AVQualityStats> subscriber) {
                if (isRoomReady() && QCloudManager.getInstance().getAvSession().getAVContext().getRoom() != null) {
                    AVQualityStats stats = QCloudManager.getInstance().getAvSession().getAVContext().getRoom().getAVQualityStats();
                    if (stats != null) {
                        subscriber.onNext(stats);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread());
    }

}
