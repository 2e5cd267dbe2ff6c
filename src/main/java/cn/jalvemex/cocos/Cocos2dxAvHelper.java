/*
 * Connects Cocos2d-x native code to a QAV room controller for joining an AV room and an IM group,
 * camera, microphone, audio-list, network-quality and logging requests. Most entry points schedule
 * their work on one Android main-thread worker, subscribe to an Rx observable from the shared
 * controller, and send the outcome back to native code on the GL thread as a numeric code, a
 * status (200 on success, 0 on failure) and a message. Join-status integers, two camera "need to
 * close" flags and the tracked subscription fields are shared between the request callbacks and
 * onDestory. onDestory decides whether the video room can be exited at once, after closing a
 * camera, or only once an in-flight camera request has answered. exitVideoRoom then notifies
 * TeamClassroomActivity on each branch that gets an outcome.
 */
package cn.jalvemex.cocos;

import android.text.TextUtils;

import cn.jalvemex.exception.QavContextStartException;
import cn.jalvemex.exception.QavExitRoomException;
import cn.jalvemex.exception.TimExitRoomException;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.qcloud.avroom.QavRoomController;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.socket.SocketClient;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.AppEvent;
import cn.jalvemex.utils.eventbus.event.CameraOpenFinishEvent;
import cn.jalvemex.view.classroom.newclass.TeamClassroomActivity;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class Cocos2dxAvHelper {

    /**
     * Implemented in native code and reached only through receiveCameraFrameForAll, which runs it
     * on the GL thread.
     */
    public native void receiveCameraFrame(byte[] dataArray, String identity, int width, int height, int rotation);

    public native void volumeCallBack(String identity, int volume);

    /**
     * Receives the dwRTT value from each quality-stats poll started by showNetWorkStatus.
     */
    public native void netRttCallBack(int rtt);

    /**
     * Receives AV result codes from runAvCallBack, for example 100/101 for joining the room,
     * 110/111 for audio params, 120/130 for mic close/open, 140/141 and 150/151 for QAV camera
     * close/open, 160/161 and 170/171 for the local camera, and 180/181 for the audio list.
     */
    public native void avCallBack(int type, int errCode, String extraInfo);

    /**
     * Receives IM result codes from runImCallBack: 1000 when the IM group was joined, 1001 when
     * joining failed.
     */
    public native void imCallBack(int type, int errCode, String extraInfo);

    public native void sendImMsgData(byte[] bytes, int len, boolean fromSelf, int type, String identity);

    public native void reloadFsScript();

    // 打开摄像头没完成就直接退出，退出后会产生摄像头的回调
    private Subscription mCloseCameraAferOpenEventRxSub;

    /**
     * Created lazily by addLocalLog on the io scheduler and reused, so log writes run one after
     * another on that worker.
     */
    private Scheduler.Worker mLogWorker;
    /**
     * Set back to null when exiting the video room fails, so the next getInstance builds a fresh
     * helper with reset statuses and flags.
     */
    private static Cocos2dxAvHelper mInstance = null;
    /**
     * Static, so it outlives any one helper instance and is shared by a helper rebuilt after
     * mInstance is cleared.
     */
    private static QavRoomController mQavCocosLivesService;

    /**
     * Collects audio ids between setRequestAudioList calls and is emptied when the "done" marker
     * sends the batch.
     */
    private List<String> audio_list;

    /**
     * exitVideoRoom treats any value of 0 or more (joining or joined) as needing a room exit.
     */
    private Integer mJoinVideoRoomStatus = -1;// 未加入-1，加入中0，成功1，失败-2，服务为空-3
    private Integer mQavLocalCameraStatus = -1;    // Fs向Cocos2d-x使用的QAV的摄像头状态
    private Integer mLocalCameraStatus = -1;    // Cocos2d-x使用的Plat的摄像头状态
/**
 * Set to the isOpen argument after a successful closeOrOpenCamera; true means the QAV camera must
 * be closed before leaving the room.
 */
private boolean mQavLocalCameraNeedToClose = false;
    /**
     * True after openFrontCamera succeeds and false after closeLocalCamera succeeds;
     * closeCameraAndExit checks it before the QAV flag.
     */
    private boolean mLocalCameraNeedToClose = false;

    /**
     * Shared by closeOrOpenCamera and closeOrOpenLocalCamera; non-null only while a camera request
     * is awaiting its answer, which onDestory uses to decide whether to wait.
     */
    private Subscription mOpenOrCloseCameraRxSub;
    /**
     * Non-null only while a join is awaiting its answer; exitVideoRoom then skips the exit
     * request.
     */
    private Subscription mJoinQavRoomRxSub;
    /**
     * Holds the periodic quality-stats poll so a new call or onDestory can stop the previous one.
     */
    private Subscription rttSub;

    /**
     * One worker for all scheduled calls, so actions queued by the methods below run on the main
     * thread in the order they were scheduled.
     */
    private Scheduler.Worker mMainThreadWorker = null;

    private Subscription mJoinImRxSub;
    /**
     * Same codes as mJoinVideoRoomStatus; onDestory sends an IM exit only when this is above 0.
     */
    private Integer mJoinImRoomStatus = -1;// 未加入-1，加入中0，成功1，失败-2，服务为空-3

    /**
     * Both checks run on every call: the helper is built on first use, and the controller is built
     * only if the static field is still null, so a helper rebuilt after mInstance is cleared
     * reuses the existing controller.
     */
    public static Cocos2dxAvHelper getInstance() {
        if (mInstance == null) {
            mInstance = new Cocos2dxAvHelper();
        }
        if (mQavCocosLivesService == null) {
            mQavCocosLivesService = new QavRoomController();
        }
        return mInstance;
    }

    public Cocos2dxAvHelper() {
        SubscriptionManager.removeSubscription(mCloseCameraAferOpenEventRxSub);
    }

    /**
     * Lazily creates the main-thread worker on first use and returns the same one afterwards.
     */
    public Scheduler.Worker getMainThread() {
        if (mMainThreadWorker == null) {
            mMainThreadWorker = AndroidSchedulers.mainThread().createWorker();
        }
        return mMainThreadWorker;
    }

    /********QAV相关方法********/
    public void joinQavRoom(final String roomId) {

        // The readiness check and the join both run on the main thread, whatever thread called
        // joinQavRoom.
        getMainThread().schedule(new Action0() {

            @Override
            public void call() {
                // When the session, context and room manager are ready, the join starts at once;
                // otherwise the code first waits for an AppEvent.
                if (isQavInitComplete()) {
                    AppLogger.info("test qav is init");
                    joinQavRoomAfterCheck(roomId);
                } else {
                    AppLogger.info("test qav is not init");
                    // This subscription is not stored in a field; it unsubscribes itself on the
                    // first type 2 event, so each call triggers at most one join.
                    SubscriptionManager.addSubscription(RxBus.getInstance().toObservable(AppEvent.class).subscribe(new Subscriber<AppEvent>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogger.error(e);
                            CrashReport.postCatchedException(e);
                        }

                        @Override
                        public void onNext(AppEvent appEvent) {
                            // Every AppEvent on the bus passes through here; only types 2 and 3
                            // are acted on.
                            onImRetry(appEvent);
                        }


                        private void onImRetry(AppEvent event) {
                            if (event.getType() == 2) {
                                unsubscribe();
                                AppLogger.debug("im retry success");
                                AppLogger.log("Im_retry_success.");
                                joinQavRoomAfterCheck(roomId);
                            } else if (event.getType() == 3) {
                                // On type 3 the listener is not unsubscribed, so a later type 2
                                // event still triggers the join.
                                AppLogger.debug("im retry failed");
                                AppLogger.log("Im_retry_failed.");
                                CrashReport.postCatchedException(new QavContextStartException(-1, "ReLoginImEvent.RESP_RELOGIN_FAILED"));
                            }
                        }
                    }));
                    // The listener above is registered before this post, so events posted in
                    // reaction to it can reach that listener.
                    RxBus.getInstance().post(new AppEvent(1));
                }
            }
        });

    }

    /**
     * Marks the join as in progress (0) first, so exitVideoRoom sees a join even before the
     * controller answers; with no controller the status becomes -3 and no callback is sent.
     */
    private void joinQavRoomAfterCheck(final String roomId) {
        mJoinVideoRoomStatus = 0;
        if (mQavCocosLivesService == null) {
            AppLogger.log("QavCocosLivesService init error in joinQavRoom , roomId is : " + roomId);
            mJoinVideoRoomStatus = -3;
        } else {
            // Drops any earlier join subscription so only the latest join reports a result and
            // owns mJoinQavRoomRxSub.
            SubscriptionManager.removeSubscription(mJoinQavRoomRxSub);
            mJoinQavRoomRxSub = mQavCocosLivesService.joinRoom(roomId).subscribe(new Subscriber<Boolean>() {

                @Override
                public void onCompleted() {
                    AppLogger.debug("Join Qav room Finish.");
                }

                @Override
                public void onError(Throwable e) {
                    // A failed join records -2, so exitVideoRoom later skips the room exit for it.
                    mJoinVideoRoomStatus = -2;
                    SubscriptionManager.removeSubscription(mJoinQavRoomRxSub);
                    mJoinQavRoomRxSub = null;

                    // Code 101 with status 0 carries the error message to native code.
                    runAvCallBack(101, 0, e.getMessage());
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    onJoinResult(aBoolean);
                }

                private void onJoinResult(Boolean isSucc) {
                    // true gives status 1 and code 100 with 200; false gives -2 and code 101 with
                    // 0.
                    if (isSucc) {
                        mJoinVideoRoomStatus = 1;
                        runAvCallBack(100, HttpURLConnection.HTTP_OK, "joinQavRoom succ");
                    } else {
                        mJoinVideoRoomStatus = -2;
                        runAvCallBack(101, 0, "joinQavRoom error");
                    }

                    // Clearing the field marks the join as finished, which is what lets
                    // exitVideoRoom send the exit request.
                    SubscriptionManager.removeSubscription(mJoinQavRoomRxSub);
                    mJoinQavRoomRxSub = null;
                }
            });
            SubscriptionManager.addSubscription(mJoinQavRoomRxSub);
        }
    }

    public void joinImGroup(final String roomId) {
        getMainThread().schedule(new Action0() {

            @Override
            public void call() {
                // Status goes to 0 before the controller is asked, and to -3 if there is no
                // controller, in which case no IM callback is sent.
                mJoinImRoomStatus = 0;
                if (mQavCocosLivesService == null) {
                    Analytics.getInstance().report("2.0LiveRoom", "QAV_Join_IM_Group", "[no]service_is_null");
                    mJoinImRoomStatus = -3;
                } else {
                    // Replaces any earlier IM join so only the newest one reports.
                    SubscriptionManager.removeSubscription(mJoinImRxSub);
                    mJoinImRxSub = mQavCocosLivesService.joinImGroup(roomId).subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mJoinImRoomStatus = -2;
                            SubscriptionManager.removeSubscription(mJoinImRxSub);
                            mJoinImRxSub = null;

                            runImCallBack(1001, 0, e.getMessage());
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            onJoinImResult(aBoolean);
                        }

                        private void onJoinImResult(Boolean isSucc) {
                            // On success the socket is told the lesson id from Cocos2dxUtilHelper
                            // and the controller's IM listener is added, after code 1000 has been
                            // queued for the GL thread.
                            if (isSucc) {
                                mJoinImRoomStatus = 1;
                                runImCallBack(1000, HttpURLConnection.HTTP_OK, "joinImGroup succ");
                                SocketClient.getInstance().sendInClassRoom(Cocos2dxUtilHelper.getInstance().getLessonLid());
                                mQavCocosLivesService.addImListener();

                            } else {
                                // A false result records -2 and sends 1001, so onDestory will not
                                // send an IM exit.
                                mJoinImRoomStatus = -2;
                                runImCallBack(1001, 0, "joinImGroup error");
                            }
                            // Clearing the field tells onDestory the join is no longer in flight,
                            // so an IM exit can be sent.
                            SubscriptionManager.removeSubscription(mJoinImRxSub);
                            mJoinImRxSub = null;
                        }
                    });
                    SubscriptionManager.addSubscription(mJoinImRxSub);
                }
            }
        });
    }

    public void setAudioParams() {

        // Reports 110 on success and 111 on a false result or error; the subscription is not
        // stored, so nothing can cancel it.
        getMainThread().schedule(new Action0() {

            @Override
            public void call() {
                if (mQavCocosLivesService == null) {
                    Analytics.getInstance().report("2.0LiveRoom", "QAV_Set_Audio_Params", "[no]service_is_null");
                    AppLogger.log("QavCocosLivesService init error in setAudioParams");
                } else {
                    mQavCocosLivesService.setAudioParams().subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            runAvCallBack(111, 0, e.getMessage());
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            onSetParamsResult(aBoolean);
                        }

                        private void onSetParamsResult(Boolean isSucc) {
                            if (isSucc) {
                                runAvCallBack(110, HttpURLConnection.HTTP_OK, "setparams succ");
                            } else {
                                runAvCallBack(111, 0, "setparams error");
                            }
                        }
                    });
                }
            }
        });
    }

    public void closeOrOpenCamera(final boolean isOpen) {

        // Reports 150/151 when opening and 140/141 when closing; the flag and the
        // CameraOpenFinishEvent are set only on success.
        getMainThread().schedule(new Action0() {

            @Override
            public void call() {
                if (mQavCocosLivesService == null) {
                    AppLogger.log("QavCocosLivesService init error in closeOrOpenCamera ,isOpen : " + isOpen);
                } else {
                    // Any previous camera request is dropped; the new subscription marks a request
                    // in flight until its answer clears it.
                    SubscriptionManager.removeSubscription(mOpenOrCloseCameraRxSub);
                    mOpenOrCloseCameraRxSub = mQavCocosLivesService.openCamera(isOpen).subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            SubscriptionManager.removeSubscription(mOpenOrCloseCameraRxSub);
                            mOpenOrCloseCameraRxSub = null;
                            e.printStackTrace();
                            runAvCallBack(isOpen ? 151 : 141, 0, e.getMessage());
                            // If onDestory is waiting on this request, the camera close and room
                            // exit now go ahead even though the request failed.
                            closeCameraAndExitIfWaiting();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            onCameraResult(aBoolean);
                        }

                        private void onCameraResult(Boolean isSucc) {
                            if (isSucc) {
                                runAvCallBack(isOpen ? 150 : 140, HttpURLConnection.HTTP_OK, isOpen ? "openCamera succ" : "closeMic succ");
                                // A successful close sets the flag to false, so teardown no longer
                                // closes the QAV camera.
                                mQavLocalCameraNeedToClose = isOpen;
                                if (isOpen) {
                                    // Only a successful open posts the event that onDestory's
                                    // waiter listens for.
                                    RxBus.getInstance().post(new CameraOpenFinishEvent());
                                }
                            } else {
                                runAvCallBack(isOpen ? 151 : 141, 0, isOpen ? "openCamera error" : "closeMic error");
                            }

                            SubscriptionManager.removeSubscription(mOpenOrCloseCameraRxSub);
                            mOpenOrCloseCameraRxSub = null;
                            // closeCameraAndExitIfWaiting clears the waiter before closing, so
                            // when both the event posted above and this call reach it, only the
                            // first one closes the camera and exits.
                            closeCameraAndExitIfWaiting();
                        }
                    });
                    SubscriptionManager.addSubscription(mOpenOrCloseCameraRxSub);
                }
            }
        });

    }

    public void closeOrOpenLocalCamera(final boolean isOpen) {
        // Opening uses the front camera and reports 170/171; closing uses closeLocalCamera and
        // reports 160/161, both through the same mOpenOrCloseCameraRxSub slot as
        // closeOrOpenCamera.
        getMainThread().schedule(new Action0() {

            @Override
            public void call() {
                if (mQavCocosLivesService == null) {
                    AppLogger.log("QavCocosLivesService init error in closeOrOpenLocalCamera ,isOpen : " + isOpen);
                } else {
                    // Cancels whichever camera request was pending, including one started by
                    // closeOrOpenCamera, since both share this field.
                    SubscriptionManager.removeSubscription(mOpenOrCloseCameraRxSub);

                    if (isOpen) {
                        mOpenOrCloseCameraRxSub = mQavCocosLivesService.openFrontCamera().subscribe(new Subscriber<Boolean>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                SubscriptionManager.removeSubscription(mOpenOrCloseCameraRxSub);
                                mOpenOrCloseCameraRxSub = null;

                                runAvCallBack(171, 0, e.getMessage());
                                closeCameraAndExitIfWaiting();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                onLocalCameraResult(aBoolean);
                            }

                            private void onLocalCameraResult(Boolean isSucc) {
                                if (isSucc) {
                                    runAvCallBack(170, HttpURLConnection.HTTP_OK, "openLocalCamera succ");
                                    // Set before the event is posted, so a waiting teardown sees
                                    // that the local camera must be closed.
                                    mLocalCameraNeedToClose = true;
                                    RxBus.getInstance().post(new CameraOpenFinishEvent());
                                } else {
                                    runAvCallBack(171, 0, "openLocalCamera error");
                                }


                                SubscriptionManager.removeSubscription(mOpenOrCloseCameraRxSub);
                                mOpenOrCloseCameraRxSub = null;
                                // Ends a deferred teardown now that the open request has answered,
                                // whether or not it succeeded.
                                closeCameraAndExitIfWaiting();
                            }
                        });
                    } else {
                        mOpenOrCloseCameraRxSub = mQavCocosLivesService.closeLocalCamera().subscribe(new Subscriber<Boolean>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                SubscriptionManager.removeSubscription(mOpenOrCloseCameraRxSub);
                                mOpenOrCloseCameraRxSub = null;

                                runAvCallBack(161, 0, e.getMessage());
                                closeCameraAndExitIfWaiting();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                onLocalCameraResult(aBoolean);
                            }

                            private void onLocalCameraResult(Boolean isSucc) {
                                if (isSucc) {
                                    runAvCallBack(160, HttpURLConnection.HTTP_OK, "closeLocalCamera succ");
                                    // The local camera no longer needs closing at teardown; a
                                    // failed close leaves the flag as it was.
                                    mLocalCameraNeedToClose = false;
                                } else {
                                    runAvCallBack(161, 0, "closeLocalCamera error");
                                }


                                SubscriptionManager.removeSubscription(mOpenOrCloseCameraRxSub);
                                mOpenOrCloseCameraRxSub = null;
                                // As with opening, a teardown waiting on this request now
                                // proceeds.
                                closeCameraAndExitIfWaiting();
                            }
                        });
                    }

                }
            }
        });

    }

    public void closeOrOpenMic(final boolean isOpen) {
        // Opening reports 130 and closing 120, always with status 200; a missing controller only
        // logs and sends no callback.
        getMainThread().schedule(new Action0() {

            @Override
            public void call() {
                if (mQavCocosLivesService == null) {
                    if (isOpen) {
                        Analytics.getInstance().report("2.0LiveRoom", "QAV_Close_Mic", "[no]service_is_null");
                    } else {
                        Analytics.getInstance().report("2.0LiveRoom", "QAV_Open_Mic", "[no]service_is_null");
                    }
                    AppLogger.log("QavCocosLivesService init error in closeOrOpenMic ,isOpen : " + isOpen);
                } else {
                    mQavCocosLivesService.setMicEnabled(isOpen).subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            AppLogger.debug((isOpen ? "openMic " : "closeMic ") + "is done");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogger.debug("closeOrOpenMic callback run error");
                            e.printStackTrace();

                            // 出错时也按成功回调
                            runAvCallBack(isOpen ? 130 : 120, 200, isOpen ? "openMic succ " : "closeMic succ ");
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            AppLogger.debug("closeOrOpenMic callback run suc,{}", aBoolean);
                            // The Boolean result is only logged; false is reported the same as
                            // true.
                            runAvCallBack(isOpen ? 130 : 120, 200, isOpen ? "openMic succ " : "closeMic succ ");
                        }
                    });
                }
            }
        });

    }

    //判断摄像头是否被打开
    public boolean isCameraOpened() {
        // getAvSession() is not null-checked here, unlike in isQavInitComplete.
        return QCloudManager.getInstance().getAvSession().getVideoManager().isCameraEnabled();
    }

    //判断麦克风是否被打开
    public boolean isMicOpened() {
        return QCloudManager.getInstance().getAvSession().getAudioController().isMicEnabled();
    }

    public void showNetWorkStatus() {
        getMainThread().schedule(new Action0() {
            @Override
            public void call() {
                if (mQavCocosLivesService == null) {
                    AppLogger.log("QavCocosLivesService init error in showNetWorkStatus ");
                } else {
                    // Stops any earlier poll so only one interval runs at a time.
                    if (rttSub != null) {
                        rttSub.unsubscribe();
                    }
                    // The first poll runs after 1000 ms and then every 1800 ms; each tick asks the
                    // controller for quality stats and forwards dwRTT to native code on the GL
                    // thread.
                    rttSub = Observable.interval(1000L, 1800L, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Long>() {
                        @Override
                        public void onNext(final Long aLong) {
                            onTick(aLong);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        public void onTick(Long aLong) {
                            // Each tick makes a separate stats request that is not tracked, so
                            // stopping rttSub stops new requests but not one already started.
                            mQavCocosLivesService.getQualityStats().subscribe(new Subscriber<AVQualityStats>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(final AVQualityStats tempStats) {
                                    onStats(tempStats);
                                }

                                private void onStats(AVQualityStats tempStats) {
                                    runNetRttCallBack(tempStats.dwRTT);
                                }
                            });
                        }
                    });
                    SubscriptionManager.addSubscription(rttSub);
                }
            }
        });

    }

    /**
     * Call once per audio id and then with "done": for example "a", "b", "done" sends the list [a,
     * b] and reports 180 on success or 181 on failure or error.
     */
    public void setRequestAudioList(final String audioId) {
        getMainThread().schedule(new Action0() {
            @Override
            public void call() {
                if (mQavCocosLivesService == null) {
                    AppLogger.log("QavCocosLivesService init error in setRequestAudioList ");
                } else {
                    // Created on first use and then reused for each batch.
                    if (audio_list == null) {
                        audio_list = new ArrayList<>();
                    }
                    if (TextUtils.equals(audioId, "done")) {
                        mQavCocosLivesService.requestAudioList(audio_list).subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                runAvCallBack(181, 0, e.getMessage());
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                onAudioListResult(aBoolean);
                            }

                            private void onAudioListResult(Boolean isSucc) {
                                if (isSucc) {
                                    runAvCallBack(180, HttpURLConnection.HTTP_OK, "request audio list succ");
                                } else {
                                    runAvCallBack(181, 0, "request audio list err");
                                }
                            }
                        });
                        AppLogger.debug("audio list will clear.");
                        // Emptied right after the request is made, so the next ids start a new
                        // batch.
                        audio_list.clear();
                        AppLogger.debug("audio list will clear. done");
                    } else {
                        audio_list.add(audioId);
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread rather than the main-thread worker, and goes straight to the
     * session's audio controller.
     */
    public void setUploadVolume(int volume) {
        QCloudManager.getInstance().getAvSession().getAudioController().setVolume(volume);
    }

    /**
     * Runs on the caller's thread and hands the identity to the controller without a callback.
     */
    public void requestAvView(String requestIdentity) {
        if (mQavCocosLivesService == null) {
            AppLogger.log("QavCocosLivesService init error in requestAvView , identity : " + requestIdentity);
        } else {
            mQavCocosLivesService.handleVideoRequest(requestIdentity);
        }
    }

    /**
     * Also runs on the caller's thread, removing the identity from the controller's video list.
     */
    public void removeVideoListId(String identity) {
        if (mQavCocosLivesService == null) {
            AppLogger.log("QavCocosLivesService init error in requestAvView , identity : " + identity);
        } else {
            mQavCocosLivesService.removeVideoId(identity);
        }
    }

    // 按级别写入本地日志
    public void addLocalLog(final int level, final String filename, final String text) {
        // Levels 1, 2 and 4 go to info, warning and error logs for the file name; level 3 goes to
        // the debug log with a JSLOG prefix; any other level is dropped.
        if (mLogWorker == null) {
            mLogWorker = Schedulers.io().createWorker();
        }

        mLogWorker.schedule(new Action0() {
            @Override
            public void call() {
                switch (level) {
                    case 1:
                        AppLogger.logInfo(filename, text);
                        break;
                    case 2:
                        AppLogger.logWarn(filename, text);
                        break;
                    case 3:
                        AppLogger.debug("[JSLOG]【{}】{}", filename, text);
                        break;
                    case 4:
                        AppLogger.logError(filename, text);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Runs on the caller's thread. Order: stop the RTT poll, release the controller, turn the mic
     * off, then close cameras and exit the video room, then exit the IM group, then clear the
     * controller's id lists.
     */
    public void onDestory() {
        AppLogger.debug("- Cocos2dxAvHelper onDestory func begin - ");
        if (mQavCocosLivesService == null) {
            AppLogger.log("QavCocosLivesService init error in onDestory ");
        } else {
            // Stops the network-quality poll so no further RTT callbacks reach native code.
            if (rttSub != null) {
                SubscriptionManager.removeSubscription(rttSub);
            }
            rttSub = null;
            mQavCocosLivesService.release();
            // The mic-off result is ignored, including errors.
            mQavCocosLivesService.setMicEnabled(false).subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {

                }
            });

            // No camera request in flight and neither camera flagged open, so the room can be left
            // at once.
            if (mOpenOrCloseCameraRxSub == null && !mLocalCameraNeedToClose && !mQavLocalCameraNeedToClose) {
                exitVideoRoom();
                AppLogger.debug("- Cocos2dxAvHelper onDestroy - Camera is not open - ");
            } else {
                AppLogger.debug("- Cocos2dxAvHelper onDestroy - Camera is open, ready to close - ");
                // A camera is flagged open but no request is pending, so it is closed now and the
                // room exited after that close answers.
                if (mOpenOrCloseCameraRxSub == null) {
                    closeCameraAndExit();
                } else {
                    // A camera request is still in flight. Wait for it to finish (a successful open
                    // posts CameraOpenFinishEvent), then close and exit. Any earlier waiter is removed first so that only one close
                    // runs per destroy.
                    SubscriptionManager.removeSubscription(mCloseCameraAferOpenEventRxSub);
                    mCloseCameraAferOpenEventRxSub = RxBus.getInstance().toObservable(CameraOpenFinishEvent.class).subscribe(new Subscriber<CameraOpenFinishEvent>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CameraOpenFinishEvent event) {
                            onCameraOpenFinished(event);
                        }

                        private void onCameraOpenFinished(CameraOpenFinishEvent event) {
                            AppLogger.debug("- Cocos2dxAvHelper onDestroy - receive cameraOpenFinishEvent");
                            closeCameraAndExitIfWaiting();
                        }
                    });
                    SubscriptionManager.addSubscription(mCloseCameraAferOpenEventRxSub);
                    AppLogger.warn("- Cocos2dxAvHelper onDestory - Camera is doing - please wait -");

                }
            }
            // Only a completed IM join (status 1) is exited; while a join is still in flight the
            // exit is only reported, not sent.
            if (mJoinImRoomStatus > 0) {
                Analytics.getInstance().report("2.0LiveRoom", "ExitImRoom", "[1]status__" + mJoinImRoomStatus);
                if (mJoinImRxSub == null) {
                    Analytics.getInstance().report("2.0LiveRoom", "ExitImRoom", "[2]joinImRxSub_is_null__ready_to_exit");
                    mQavCocosLivesService.exitImRoom().subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof TimExitRoomException) {
                                Analytics.getInstance().report("2.0LiveRoom", "ExitImRoom", "[3]joinIm_exit_error__code_" + ((TimExitRoomException) e).getErrorCode() + "__msg_" + e.getMessage());
                            } else {
                                Analytics.getInstance().report("2.0LiveRoom", "ExitImRoom", "[3]joinIm_exit_error_");
                            }
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            onImExitResult(aBoolean);
                        }

                        private void onImExitResult(Boolean isSucc) {
                            Analytics.getInstance().report("2.0LiveRoom", "ExitImRoom", "[3]im_is_exit__result_" + isSucc);
                        }
                    });
                } else {
                    Analytics.getInstance().report("2.0LiveRoom", "ExitImRoom", "[2]joinIm_is_doing__wait_to_exit");
                }
            } else {
                Analytics.getInstance().report("2.0LiveRoom", "ExitImRoom", "[1]no_join_im___status__" + mJoinImRoomStatus);
            }
            // Runs at once, even when the camera close and room exit are still deferred.
            mQavCocosLivesService.clearIdLists();
        }
    }

    /**
     * Acts only when onDestory left a waiter; the waiter is removed and nulled before closing, so
     * one teardown closes and exits at most once.
     */
    private void closeCameraAndExitIfWaiting() {
        if (mCloseCameraAferOpenEventRxSub != null) {
            SubscriptionManager.removeSubscription(mCloseCameraAferOpenEventRxSub);
            mCloseCameraAferOpenEventRxSub = null;
            closeCameraAndExit();
        }
    }

    private void closeCameraAndExit() {
        // The plat local camera is checked before the QAV camera. Only one of the two is closed
        // here, and the room is exited once the close has answered, whether it succeeded or not.
        if (mLocalCameraNeedToClose) {
            // The room is exited whether the local camera close succeeds or fails.
            mQavCocosLivesService.closeLocalCamera().subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    AppLogger.error(e);
                    exitVideoRoom();
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    onCloseLocalCameraResult(aBoolean);
                }

                private void onCloseLocalCameraResult(Boolean isSucc) {
                    exitVideoRoom();
                }
            });
        } else if (mQavLocalCameraNeedToClose) {
            // openCamera(false) is the close call for the QAV camera; as above, the room is exited
            // on either outcome.
            mQavCocosLivesService.openCamera(false).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    AppLogger.error(e);
                    exitVideoRoom();
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    onCloseQavCameraResult(aBoolean);
                }

                private void onCloseQavCameraResult(Boolean isSucc) {
                    exitVideoRoom();
                }
            });
        } else {
            exitVideoRoom();
        }
    }

    /**
     * Status 0 or 1 means a join was started; for example status -2 after a failed join skips the
     * exit request and only notifies TeamClassroomActivity.
     */
    private void exitVideoRoom() {
        if (mJoinVideoRoomStatus >= 0) {
            Analytics.getInstance().report("2.0LiveRoom", "ExitQavRoom", "[1]status__" + mJoinVideoRoomStatus);
            // With a join still in flight (status 0 and the subscription set), no exit request is
            // sent; the activity is still notified.
            if (mJoinQavRoomRxSub == null) {
                Analytics.getInstance().report("2.0LiveRoom", "ExitQavRoom", "[2]joinQavRoomRxSub_is_null__ready_to_exit");
                mQavCocosLivesService.exitVideoRoom().subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error(e);
                        if (e instanceof QavExitRoomException) {
                            Analytics.getInstance().report("2.0LiveRoom", "ExitQavRoom", "[3]qav_room_exit_error__code_" + ((QavExitRoomException) e).getErrorCode() + "__msg_" + e.getMessage());
                        } else {
                            Analytics.getInstance().report("2.0LiveRoom", "ExitQavRoom", "[3]qav_room_exit_error_");
                        }
                        TeamClassroomActivity.postEvent();
                        // Clearing the singleton makes the next getInstance start from a new
                        // helper with all statuses back at -1.
                        mInstance = null;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onExitQavResult(aBoolean);
                    }

                    private void onExitQavResult(Boolean isSucc) {
                        Analytics.getInstance().report("2.0LiveRoom", "ExitQavRoom", "[3]qav_room_is_exit__result_" + isSucc);
                        // Notifies the activity whatever the Boolean result was.
                        TeamClassroomActivity.postEvent();
                    }
                });
            } else {
                Analytics.getInstance().report("2.0LiveRoom", "ExitQavRoom", "[2]joinQavRoom_is_doing__wait_to_exit");
                TeamClassroomActivity.postEvent();
            }
        } else {
            Analytics.getInstance().report("2.0LiveRoom", "ExitQavRoom", "[1]no_join_qav_room___status__" + mJoinVideoRoomStatus);
            TeamClassroomActivity.postEvent();
        }
    }

    /**********************在GL线程上回调**************************/
    private void runAvCallBack(final int code, final int status, final String message) {
        // Every AV result reaches native code through runOnGLThread rather than on the thread that
        // produced it.
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                avCallBack(code, status, message);
            }
        });
    }

    /**
     * Same pattern for IM results, passed on to imCallBack.
     */
    private void runImCallBack(final int code, final int status, final String message) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                imCallBack(code, status, message);
            }
        });
    }

    /**
     * Forwards one RTT sample per poll tick on the GL thread.
     */
    private void runNetRttCallBack(final int rtt) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                netRttCallBack(rtt);
            }
        });
    }

    /**
     * Only forwards the identity and volume to volumeCallBack on the GL thread; it changes no
     * audio setting itself.
     */
    public void setVolume(final String identity, final int volume) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                volumeCallBack(identity, volume);
            }
        });
    }


    //	发送im msg message
    public void sendIm(final byte[] msg, final int to_len, final boolean send_to_all, final int msg_type, final String identity) {

        // Passes the message bytes and details to sendImMsgData on the GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                sendImMsgData(msg, to_len, send_to_all, msg_type, identity);
            }
        });
    }

    /**
     * The frame array goes to the GL thread by reference, so its contents at the time the Runnable
     * runs are what native code receives.
     */
    public void receiveCameraFrameForAll(final byte[] dataArray, final String identity, final int width, final int height, final int rotation) {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                receiveCameraFrame(dataArray, identity, width, height, rotation);
            }
        });
    }

    /**
     * Ready only when the session, its AV context and its room manager all exist and the context
     * has started.
     */
    public boolean isQavInitComplete() {
        if (QCloudManager.getInstance().getAvSession() == null
                || QCloudManager.getInstance().getAvSession().getAVContext() == null
                || QCloudManager.getInstance().getAvSession().getSessionManager() == null
                || !QCloudManager.getInstance().getAvSession().getSessionManager().isContextReady()) {
            return false;
        } else {
            return true;
        }
    }

}
