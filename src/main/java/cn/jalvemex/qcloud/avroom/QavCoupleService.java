/*
 * Runs the student side of a live exam classroom on the Tencent IM and AV SDKs. REST calls fetch
 * lesson and exam-student data. Three Func1 factories are meant for flatMap chains: one enters the
 * AV room, one joins the IM group and one binds the teacher. A shared message listener unwraps the
 * teacher's four-layer protobuf commands and turns them into camera, microphone, room-view and
 * exam-view actions. Fields written by those steps (groupId, teacherId, examStudentUid, examView)
 * are read later by the listener and the member callbacks, so joinGroup and bindTeacher must have
 * run, and setExamView must have been called, before exam commands arrive.
 */
package cn.jalvemex.qcloud.avroom;

import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.exception.QavCameraException;
import cn.jalvemex.exception.QavContextStartException;
import cn.jalvemex.exception.QavMicException;
import cn.jalvemex.exception.TimJoinGroupException;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.protocal.CommandExamin;
import cn.jalvemex.model.net.protocal.CommandOther;
import cn.jalvemex.model.net.protocal.CommandRoot;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.GetExamStuListRespMsg;
import cn.jalvemex.qcloud.AVSession;
import cn.jalvemex.qcloud.AvRoomCallbacks;
import cn.jalvemex.qcloud.CoupleLivesView;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.qcloud.VideoManager;
import cn.jalvemex.qcloud.VideoRenderView;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.AppEvent;
import cn.jalvemex.utils.retry.RetryWithDelay;
import cn.jalvemex.view.classroom.monthexam.ExamPointView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class QavCoupleService {
    private static final Logger LOG = LoggerFactory.getLogger(QavCoupleService.class);
    /**
     * Chooses the branch in requestTeacherView. The semi-auto path only switches the teacher's
     * screen video on. TYPE_MEMBER_UPDATE also checks the room and endpoint, requests the view and
     * requests audio.
     */
    private static final Integer TYPE_SEMI_AUTO = 1;

    private static final Integer TYPE_MEMBER_UPDATE = 2;

    /**
     * IM group id, written by joinGroup as soon as its function is applied. It is read by the
     * message filter, by quitGroup in leaveClassroom and by showStudentVideo; a null value lets
     * messages from any peer that is not the group pass only if their peer is empty.
     */
    private String groupId = null;
    /**
     * Teacher identifier, stored by bindTeacher when its Observable is subscribed.
     * requestStudentView and cancelStudentAudio pair it with student streams, and
     * cancelStudentAudio skips its request while it is empty.
     */
    private String teacherId;
    /**
     * Exam UI that the message listener drives. It must be set through setExamView before the
     * listener handles show, pen, stop, skip, switch or class-finish commands, since those cases
     * call it directly.
     */
    private ExamPointView examView;

    public void setExamView(ExamPointView view) {
        examView = view;
    }

    // for exam
    private String examStudentUid;
    /**
     * Set true on an open-AV command and false on shut, show, stop, switch and skip commands;
     * within this class it is only read into log lines.
     */
    private boolean teacherAvOpened;
    private int examState = -1;

    /**
     * Pack uids of commands already handled. A repeated uid makes the listener drop the rest of
     * that message. Entries are only ever added here, so the list grows for the life of the
     * classroom.
     */
    private List<String> requestIds = new ArrayList<>();
    /**
     * Re-entrance guards for requestTeacherView and requestStudentView. Each is cleared before its
     * method returns, which is before the asynchronous view-list callback runs, so it only blocks
     * a call made while the method itself is still executing.
     */
    private boolean teacherViewRequesting = false;
    private boolean studentViewRequesting = false;

    /**
     * Non-null while the microphone or camera step of openCameraAndMic is in flight.
     * openCameraAndMic returns early while either is set, and each step nulls its own field once
     * it has a result.
     */
    private Subscription openSubscription = null;
    private Subscription cameraSubscription = null;
    /**
     * Rebuilt on every openCameraAndMic call. cameraObservable is only subscribed after the
     * microphone step emits true.
     */
    private Observable<Boolean> micObservable = null;
    private Observable<Boolean> cameraObservable = null;
    /**
     * Read when the mic timer fires and when the camera Observable is subscribed, not when the
     * chains are built. A step whose flag is false emits false without touching hardware.
     */
    private Boolean micPending = false;
    private Boolean cameraPending = false;

    public boolean isClassroomReady() {
        // Each accessor is null-checked in turn, and && short-circuits. isContextReady is
        // therefore only called when the session, its AV context and its session manager all
        // exist; otherwise the result is false.
        return QCloudManager.getInstance().getAvSession() != null && QCloudManager.getInstance().getAvSession().getAVContext() != null && QCloudManager.getInstance().getAvSession().getSessionManager() != null
                && QCloudManager.getInstance().getAvSession().getSessionManager().isContextReady();
    }

    public Observable<Response<EnterLessonRespMsg>> enterClassroom(FsApiService apiService, String lessonId) {
        // The request runs on the IO scheduler and its response is delivered on the Android main
        // thread. The token is read from UserInfoManager at call time, not at subscription.
        return apiService.enterClassroom(getAccessToken(), lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<Response<GetExamStuListRespMsg>> loadExamStudents(FsApiService apiService, String lessonId, int pageIndex, int itemsPerPage) {
        // Uses the same threading as enterClassroom. It also sends the user's lid, and pageIndex
        // and itemsPerPage go to the API unchanged.
        return apiService.getExamStuList(getAccessToken(), lessonId, getUserLid(), pageIndex, itemsPerPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 离开教室，在后台异步进行各种清理工作。
     */
    public void leaveClassroom() {

        if (requestIds != null) {
            requestIds = null;
        }

        // TIM断开与教室的关系
        TIMManager.getInstance().removeMessageListener(messageListener);

        // 清理AV成员回调
        QCloudManager.getInstance().getAvSession().setMemberUpdateListener((AVSession.MemberUpdateListener) null);
        QCloudManager.getInstance().getAvSession().setSemiAutoRecvListener((AVSession.SemiAutoRecvListener) null);

        // 断开与教室群聊的关系
        if (!TextUtils.isEmpty(groupId)) {
            // Quitting is only tried once joinGroup has stored a group id. The result is only
            // logged, and leaveClassroom does not wait for it.
            TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    AppLogger.error("quitGroup error ,code={},text={},groupid={}", code, desc, groupId);
                }

                @Override
                public void onSuccess() {
                    AppLogger.info("quitGroup succees ,groupid={}", groupId);
                }
            });
        }

        // 退出音视频房间，成功后释放画面资源
        QCloudManager.getInstance().getAvSession().exitRoom(new AvRoomCallbacks.ExitRoomCallback() {
            @Override
            public void onExitRoomSuccess() {
                QCloudManager.getInstance().getAvSession().releaseAll();
            }

            @Override
            public void onExitRoomError(int errCode) {

            }
        });

    }

    public Func1<String, Observable<Boolean>> enterAvRoom() {
        // Returns a function for a flatMap chain. Given a room id, it builds a cold Observable
        // that enters the AV room when subscribed. It emits true on success without completing,
        // and emits an error carrying the SDK code on failure.
        return new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String roomId) {
                // The room id is only logged here. An empty or null id still reaches
                // Integer.parseInt below, which throws for it inside the subscribe call.
                if (!TextUtils.isEmpty(roomId)) {
                    BuglyLog.d("QavCoupleService", roomId);
                } else {
                    BuglyLog.d("QavCoupleService", "roomId is null");
                    AppLogger.info("Status:roomId_is_null");
                }
                // Nothing happens until subscription. subscribeOn then makes the enterRoom call
                // run on the Android main thread.
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(final Subscriber<? super Boolean> subscriber) {
                        // parseInt requires a decimal room id. The second argument to enterRoom is
                        // passed as null.
                        QCloudManager.getInstance().getAvSession().enterRoom(Integer.parseInt(roomId), null, new AvRoomCallbacks.EnterRoomCallback() {
                            @Override
                            public void onEnterRoomSuccess() {
                                AppLogger.info("Event:on_enter_room_success");
                                // The microphone starts off after entering the room.
                                // openCameraAndMic turns it on only when the teacher opens this
                                // student's AV.
                                QCloudManager.getInstance().getAvSession().getAVContext().getAudioCtrl().enableMic(false);
                                // Sets the audio data format for source 0 to 16-bit, mono, 16000
                                // Hz. enableAudioDataCallback then turns data callbacks on for the
                                // same source 0.
                                AVAudioCtrl.AudioFrameDesc desc = new AVAudioCtrl.AudioFrameDesc();
                                desc.bits = 16;
                                desc.channelNum = 1;
                                desc.sampleRate = 16000;
                                desc.srcTye = 0;
                                QCloudManager.getInstance().getAvSession().getAudioController().setAudioDataFormat(0, desc);
                                QCloudManager.getInstance().getAvSession().getAudioController().enableAudioDataCallback(0, true);
                                // Only onNext is sent, never onCompleted, so a downstream flatMap
                                // receives a single true value and the chain stays open.
                                subscriber.onNext(true);
                            }

                            @Override
                            public void onEnterRoomError(int errCode) {
                                AppLogger.info("on_enter_room_error,code:" + errCode);
                                AppLogger.error("onEnterRoomError,code:{}", errCode);
                                BuglyLog.e("QavCoupleService", "onEnterRoomError,code :" + errCode + " message : " + null);
                                // Both branches stop the AV context the same way and only log its
                                // completion. The error below is emitted right after the stop is
                                // started, without waiting for onComplete.
                                if (errCode == 10001) {
                                    QCloudManager.getInstance().getAvSession().stopContext(new AvRoomCallbacks.StopContextCallback() {
                                        @Override
                                        public void onComplete() {
                                            AppLogger.info("test stop context error");
                                        }
                                    });
                                } else {
                                    QCloudManager.getInstance().getAvSession().stopContext(new AvRoomCallbacks.StopContextCallback() {
                                        @Override
                                        public void onComplete() {
                                            AppLogger.info("test stop context error");
                                        }
                                    });

                                }
                                // QavContextStartException carries the SDK error code and an empty
                                // message.
                                subscriber.onError(new QavContextStartException(errCode, ""));
                            }
                        });
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 加入群聊。
     * 如成功加入或者已在群中，返回True；如失败，返回错误信息。
     */
    public Func1<String, Observable<Boolean>> joinGroup() {
        // Returns a function for a flatMap chain. When applied, it stores roomId as groupId right
        // away, before the join is subscribed, and then applies to join the IM group with an empty
        // reason.
        return new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String roomId) {
                groupId = roomId;
                return Observable.create(new Observable.OnSubscribe<Boolean>() {

                    @Override
                    public void call(final Subscriber<? super Boolean> subscriber) {
                        TIMGroupManager.getInstance().applyJoinGroup(roomId, "", new TIMCallBack() {
                            @Override
                            public void onError(int code, String errmsg) {
                                // Failure analytics are logged for every code except 10013, which
                                // the branch below treats as success. Exceptions from analytics go
                                // to the crash reporter instead of escaping the SDK callback.
                                if (code != 10013) {
                                    AppLogger.info("Event:join_group_error" + "__code:" + code + "_errmsg:" + errmsg);
                                    try {
                                        Analytics.getInstance().logFailure("WeeklyTest", "JoinIMGroup_error", "code:" + code + ",reason:" + errmsg);
                                    } catch (Exception e) {
                                        CrashReport.postCatchedException(e);
                                    }
                                }
                                BuglyLog.d("QavCoupleService", "applyJoinGroup onError code:" + code + " errmsg :" + errmsg);
                                if (!TextUtils.isEmpty(roomId)) {
                                    BuglyLog.d("QavCoupleService", "applyJoinGroup groupId: " + roomId);

                                }
                                AppLogger.error(LOG, "applyJoinGroup onError code:" + code + " errmsg :" + errmsg);
                                // Outcome by code: 10013 emits true; 6014 first posts AppEvent(1)
                                // on the RxBus and then errors; every other code, 10015 included,
                                // errors with a TimJoinGroupException that holds the code and
                                // message.
                                if (code == 10013) {
                                    /*
                                     * 如果用户已经在群聊，TIM会返回JoinGroup Error (错误码10013),
                                     * 此时应认为加群成功。
                                     */
                                    subscriber.onNext(true);
                                } else if (code == 10015) {
                                    subscriber.onError(new TimJoinGroupException(code, errmsg));
                                    return;
                                } else if (code == 6014) {
                                    RxBus.getInstance().post(new AppEvent(1));
                                    subscriber.onError(new TimJoinGroupException(code, errmsg));
                                } else {
                                    subscriber.onError(new TimJoinGroupException(code, errmsg));
                                }
                                return;
                            }

                            @Override
                            public void onSuccess() {

                                AppLogger.info(LOG, "applyJoinGroup onSuccess");
                                AppLogger.info("Event:join_group_success" + "__" + (TextUtils.isEmpty(roomId) ? "" : roomId));
                                // Success emits true without onCompleted, the same as the 10013
                                // path.
                                subscriber.onNext(true);
                            }
                        });
                    }
                });
            }
        };
    }


    /**
     * Returns a function whose Observable, on subscribe, stores the identifier as teacherId,
     * installs the member and semi-auto listeners for it, and emits true. An empty identifier
     * still sets teacherId and emits true but installs no listeners.
     */
    public Func1<String, Observable<Boolean>> bindTeacher() {
        return new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String identifier) {
                return bind(identifier);
            }

            private Observable<Boolean> bind(final String identifier) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        teacherId = identifier;
                        registerMemberListeners(identifier);
                        subscriber.onNext(true);
                    }
                });
            }
        };
    }

    /**
     * Installs the session's semi-auto and member-update listeners, both bound to this teacher
     * identifier. An empty identifier returns before either one is set.
     */
    private void registerMemberListeners(final String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return;
        }

        QCloudManager.getInstance().getAvSession().setSemiAutoRecvListener(new AVSession.SemiAutoRecvListener() {
            @Override
            public void onSemiAutoRecvCameraVideo(String[] members) {
                for (String str : members) {
                    if (str.equals(identifier)) {
                        requestTeacherView(identifier, TYPE_SEMI_AUTO);
                    }
                }
            }
        });

        QCloudManager.getInstance().getAvSession().setMemberUpdateListener(new AVSession.MemberUpdateListener() {
            @Override
            public void onMemberUpdate(int event, String[] members) {
                for (String str : members) {
                    if (str.equals(identifier)) {
                        AppLogger.info(LOG, "onMemberUpdate str:" + str);
                        AppLogger.info(LOG, "onMemberUpdate eventId:" + event);
                        if (event == 3) {
                            requestTeacherView(identifier, TYPE_MEMBER_UPDATE);
                        } else if (event == 4) {
                            cancelAllViews();
                        }
                    }

                    // examStudentUid is set by the exam-show command and cleared by exam-stop.
                    // This branch therefore only acts while a student is being examined;
                    // TextUtils.equals with a null uid is false.
                    if (TextUtils.equals(str, examStudentUid) && event == 4) {
                        cancelStudentAudio();
                    }
                }
            }
        });
    }

    /**
     * 调用API使教师视频图像显示在GLSurfaceView上。
     *
     * @param identifier 教师Identifier
     */

    private void requestTeacherView(String identifier, Integer type) {
        // The guard is set and cleared within this call. It only stops a re-entrant call during
        // the synchronous part, because view results arrive later in OnComplete.
        if (teacherViewRequesting) {
            AppLogger.info(LOG, "have a teacher view request is doing,so return");
            return;
        }

        teacherViewRequesting = true;
        AppLogger.info(LOG, "start request teacher view identifier = {}", identifier);

        if (type == TYPE_SEMI_AUTO) {
            AppLogger.info(LOG, "semiautorecv request teacher view");
            QCloudManager.getInstance().getAvSession().enableScreenVideo(true, identifier);
        } else if (type == TYPE_MEMBER_UPDATE) {
            // With no room there is nothing to request, so the flag is reset and the method
            // returns without changing the screen.
            AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();
            if (room == null) {
                AppLogger.error(LOG, "memberupdate request teacher view ,the room is null");
                teacherViewRequesting = false;
                return;
            }

            // If the teacher has no endpoint in the room, the teacher's screen video is switched
            // off and no request is made.
            final AVEndpoint endpoint = room.getEndpointById(identifier);
            if (endpoint == null) {
                AppLogger.error(LOG, "memberupdate teacher endpoint {} is not in the room", identifier);
                QCloudManager.getInstance().getAvSession().enableScreenVideo(false, identifier);
                teacherViewRequesting = false;
                return;
            }

            // 请求视频
            AVView avView = new AVView();
            // Source type 1 and size type 1 are passed to the SDK as they are; every view request
            // in this class uses the same pair.
            avView.videoSrcType = 1;
            avView.viewSizeType = 1;
            // Requests one identifier with one view, so the count is 1. In OnComplete, result 0
            // shows the teacher only if the endpoint captured above reports camera video; any
            // other result hides it.
            room.requestViewList(new String[]{identifier}, new AVView[]{avView}, 1, new AVRoomMulti.RequestViewListCompleteCallback() {
                @Override
                public void OnComplete(String[] strings, AVView[] avViews, int i, int result, String s) {
                    AppLogger.info(LOG, "memberupdate teacherview requestViewList result={}", result);
                    if (result == 0) {
                        if (endpoint.hasCameraVideo()) {
                            AppLogger.info(LOG, "memberupdate teacherview endpoint exist,has video");
                            QCloudManager.getInstance().getAvSession().enableScreenVideo(true, identifier);
                        } else {
                            AppLogger.info(LOG, "memberupdate teacherview endpoint exist,not video");
                            QCloudManager.getInstance().getAvSession().enableScreenVideo(false, identifier);
                        }
                    } else {
                        QCloudManager.getInstance().getAvSession().enableScreenVideo(false, identifier);
                    }
                }
            });
            // 请求音频
            int videoRet = room.requestAudioList(new String[]{identifier});
            AppLogger.info(LOG, "just request teacher audio -- " + videoRet + ", current status is prepareing -- " + teacherAvOpened);
        }

        teacherViewRequesting = false;
    }

    /**
     * Shows the examined student's camera on the screens of the other students. The student and
     * the teacher are requested in one two-entry view list, so the teacher's view is requested
     * alongside the new student's. A null room, or a student with no endpoint, ends the call
     * early; the second case hides the student's video.
     */
    public void requestStudentView(final String identifier) {
        if (studentViewRequesting) {
            AppLogger.info(LOG, "have a student view request is doing,so return");
            return;
        }

        studentViewRequesting = true;
        AppLogger.info(LOG, "start request student view identifier = {}", identifier);

        AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();
        if (room == null) {
            AppLogger.error(LOG, "memberupdate request student view ,the room is null");
            studentViewRequesting = false;
            return;
        }

        final AVEndpoint endpoint = room.getEndpointById(identifier);
        // The teacher endpoint may be null. OnComplete checks it before reading camera state and
        // switches the teacher's screen video off in that case.
        final AVEndpoint teacherEndpoint = room.getEndpointById(teacherId);
        if (endpoint == null) {
            AppLogger.error(LOG, "memberupdate student endpoint {} is not in the room", identifier);
            QCloudManager.getInstance().getAvSession().showStudentVideo(false, identifier, groupId);
            studentViewRequesting = false;
            return;
        }

        // 请求视频 新学生 老师
        AVView studentView = new AVView();
        studentView.videoSrcType = 1;
        studentView.viewSizeType = 1;

        AVView teacherView = new AVView();
        teacherView.videoSrcType = 1;
        teacherView.viewSizeType = 1;
        room.requestViewList(new String[]{identifier, teacherId}, new AVView[]{studentView, teacherView}, 2, new AVRoomMulti.RequestViewListCompleteCallback() {
            @Override
            public void OnComplete(String[] strings, AVView[] avViews, int i, int result, String s) {
                AppLogger.info(LOG, "memberupdate studentview requestViewList result={}", result);
                // With result 0, the student and teacher views are decided separately from the
                // endpoints captured before the request. A non-zero result hides only the
                // student's video and leaves the teacher's as it was.
                if (result == 0) {
                    if (endpoint != null && endpoint.hasCameraVideo()) {
                        AppLogger.info(LOG, "memberupdate studentview endpoint exist,has video");
                        QCloudManager.getInstance().getAvSession().showStudentVideo(true, identifier, groupId);
                    } else {
                        AppLogger.info(LOG, "memberupdate studentview endpoint exist,not video");
                        QCloudManager.getInstance().getAvSession().showStudentVideo(false, identifier, groupId);
                    }

                    if (teacherEndpoint != null && teacherEndpoint.hasCameraVideo()) {
                        AppLogger.info(LOG, "memberupdate teacherview endpoint exist,has video");
                        QCloudManager.getInstance().getAvSession().enableScreenVideo(true, teacherId);
                    } else {
                        AppLogger.info(LOG, "memberupdate teacherview endpoint exist,not video");
                        QCloudManager.getInstance().getAvSession().enableScreenVideo(false, teacherId);
                    }
                } else {
                    QCloudManager.getInstance().getAvSession().showStudentVideo(false, identifier, groupId);
                }
            }
        });
        // 请求音频
        int videoRet = room.requestAudioList(new String[]{identifier, teacherId});
        AppLogger.info(LOG, "request student and teacher audio -- " + videoRet + ", current status is prepareing -- " + teacherAvOpened);
        studentViewRequesting = false;
    }

    /**
     * Used when this user is the examined student. The session's self id is set to this user's lid
     * and that same id is then shown, with no room view request for the user's own camera.
     */
    public void showOwnVideo() {
        QCloudManager.getInstance().getAvSession().setSelfId(getUserLid());
        // the examined student's tile (the second video view) shows this user's own camera
        QCloudManager.getInstance().getAvSession().showTeacherVideo(true, getUserLid());
    }

    /**
     * Cancels every requested view. A null room is skipped, and the completion result is ignored.
     * It is called on the teacher's member event 4 and on the class-finish command.
     */
    private void cancelAllViews() {
        AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();
        if (room != null) {
            room.cancelAllView(new AVCallback() {
                @Override
                public void onComplete(int i, String s) {

                }
            });
        }
    }

    /**
     * startScreen always runs first. The teacher-only audio request runs only when the room
     * exists, teacherId is set and the teacher still has an endpoint. It is called on shut-AV, on
     * switch-user, and when the examined student has member event 4.
     */
    public void cancelStudentAudio() {
        QCloudManager.getInstance().getAvSession().startScreen();
        AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();

        if (room != null && !TextUtils.isEmpty(teacherId) && room.getEndpointById(teacherId) != null) {
            int ret = room.requestAudioList(new String[]{teacherId});
            DebugLog.log("request teacher audio to cancel student audio -- " + ret);
        }
    }

    public void pauseRoom() {
        QCloudManager.getInstance().getAvSession().stopScreen();
    }

    public void resumeRoom() {
        QCloudManager.getInstance().getAvSession().pauseScreen();
    }

    /**
     * Turns on the microphone and then the camera, as two chained Rx steps. The mic step fires one
     * second after the call, on the main thread. Only a true result from it subscribes the camera
     * step, which also installs a callback that rotates every local frame.
     */
    public void openCameraAndMic() {
        AppLogger.info("[QavCoupleLivesService][openCameraAndMic]");
        // A non-null subscription means an earlier open is still in progress, so a second call
        // returns at once.
        if (openSubscription != null || cameraSubscription != null) {
            return;
        }

        // Both flags are set before the chains are built. The checks inside the chains read them
        // later, when each step actually runs.
        micPending = true;
        cameraPending = true;

        // timer emits once after one second and then completes. map therefore runs once per
        // subscription, and a retry restarts the one-second wait.
        micObservable = Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return enableMicIfPending(aLong);
                    }

                    // Returns true only when the mic was pending and enableMic(true) succeeded. A
                    // failed enable is wrapped with Exceptions.propagate so it reaches retryWhen
                    // as a QavMicException. A flag that is no longer pending returns false without
                    // touching the mic.
                    private Boolean enableMicIfPending(Long aLong) {
                        boolean enableSuccess = false;
                        if (micPending) {
                            enableSuccess = true;
                            if (!QCloudManager.getInstance().getAvSession().getAVContext().getAudioCtrl().enableMic(true)) {
                                throw Exceptions.propagate(new QavMicException(1, "mic open error"));
                            }
                        }
                        return enableSuccess;
                    }
                })
                .retryWhen(new RetryWithDelay(3, 2, TimeUnit.SECONDS, new RetryWithDelay.RetryListener() {
                    @Override
                    public void onRetry(Throwable error, Integer retryTime) {
                        if (error instanceof QavMicException) {
                            AppLogger.error("Exception is QavMicException");
                        } else {
                            AppLogger.error("Exception is OtherException");
                        }
                        CrashReport.postCatchedException(error);
                        AppLogger.info("[QavCoupleLivesService][openMic][error][retryTime" + retryTime + "]");
                    }
                }))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        micPending = false;
                    }
                });

        // enableCamera2 is only called if cameraPending is still true at subscription. The
        // callback emits true on result 0, or a QavCameraException with the SDK code otherwise. It
        // never calls onCompleted, so the subscriber clears cameraSubscription in onNext.
        cameraObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (cameraPending) {
                    QCloudManager.getInstance().getAvSession().getVideoManager().enableCamera2(true, new VideoManager.CameraCallback() {
                        @Override
                        public void onCameraEnabled(boolean enable, int result) {
                            AppLogger.info(LOG, "is open camera : {},result : {}", enable, result);
                            if (result == 0) {
                                // Installed only after a successful open. Each local frame's data
                                // is replaced by a clockwise 90-degree rotation and its width and
                                // height are swapped to match, so a 640x480 frame leaves as
                                // 480x640. The frame's rotate field is left as it was.
                                QCloudManager.getInstance().getAvSession().getAVContext().getVideoCtrl().setLocalVideoPreProcessCallback(new AVVideoCtrl.LocalVideoPreProcessCallback() {
                                    @Override
                                    public void onFrameReceive(AVVideoCtrl.VideoFrame frame) {
                                        super.onFrameReceive(frame);
                                        AppLogger.debug("cocos frame , ratation -- " + frame.rotate + " fromate : " + frame.videoFormat);
                                        // rotateYuv420 treats the data as planar Y, then U, then
                                        // V. The frame format is only logged here.
                                        frame.data = rotateYuv420(frame.data, frame.width, frame.height);
                                        int tmp = frame.width;
                                        frame.width = frame.height;
                                        frame.height = tmp;
                                    }
                                });
                                AppLogger.info("[QavCoupleLivesService][openCamera][success][enable:" + enable + "][resultCode:" + result + "]");
                                subscriber.onNext(true);
                            } else {
                                AppLogger.info("[QavCoupleLivesService][openCamera][error][enable:" + enable + "][resultCode:" + result + "]");
                                // The exception keeps the SDK result code, which the retry
                                // listener below logs through getErrorCode.
                                subscriber.onError(new QavCameraException(result, "open camera error"));
                            }
                        }
                    });
                } else {
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).
                retryWhen(new RetryWithDelay(
                        3, 2, TimeUnit.SECONDS, new RetryWithDelay.RetryListener() {
                    @Override
                    public void onRetry(Throwable error, Integer retryTime) {
                        // Every camera failure goes to the crash reporter before the next retry,
                        // with the result code added to the log when one is present.
                        CrashReport.postCatchedException(error);
                        if (error instanceof QavCameraException) {
                            AppLogger.info("[QavCoupleLivesService][openCamera][error][retryTime" + retryTime + "][resultCode:" + ((QavCameraException) error).getErrorCode() + "]");
                        } else {
                            AppLogger.info("[QavCoupleLivesService][openCamera][error][retryTime" + retryTime + "]");
                        }
                    }
                })).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        cameraPending = false;
                    }
                });

        // The mic result is observed on the IO scheduler. handleMicResult then subscribes the
        // camera chain, whose subscribeOn moves the enableCamera2 call back to the main thread.
        openSubscription = micObservable.observeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean m) {
                        handleMicResult(m);
                    }

                    @Override
                    public void onCompleted() {
                        AppLogger.info("[QavCoupleLivesService][openCameraAndMic][3]");
                        SubscriptionManager.removeSubscription(openSubscription);
                        openSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.info("[QavCoupleLivesService][openCameraAndMic][3-1]");
                        CrashReport.postCatchedException(e);
                        SubscriptionManager.removeSubscription(openSubscription);
                        openSubscription = null;
                    }

                    // openSubscription is cleared before chaining, so the guard at the top no
                    // longer counts the mic step. A false result, meaning the mic was not pending,
                    // ends here without opening the camera.
                    private void handleMicResult(Boolean result) {
                        SubscriptionManager.removeSubscription(openSubscription);
                        openSubscription = null;
                        if (result) {
                            cameraSubscription = cameraObservable.subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {
                                    AppLogger.info("[QavCoupleLivesService][openCameraAndMic][4]");
                                    SubscriptionManager.removeSubscription(cameraSubscription);
                                    cameraSubscription = null;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    AppLogger.info("[QavCoupleLivesService][openCameraAndMic][4-1]");
                                    CrashReport.postCatchedException(e);
                                    SubscriptionManager.removeSubscription(cameraSubscription);
                                    cameraSubscription = null;
                                }

                                @Override
                                public void onNext(Boolean result) {
                                    handleCameraResult(result);
                                }

                                // The camera chain emits at most one value per attempt, so the
                                // first onNext is treated as its end and the subscription is
                                // dropped from SubscriptionManager.
                                private void handleCameraResult(Boolean result) {
                                    SubscriptionManager.removeSubscription(cameraSubscription);
                                    cameraSubscription = null;
                                }
                            });
                            // Registered after subscribe returns. The removals inside the
                            // callbacks run later because both steps are asynchronous.
                            SubscriptionManager.addSubscription(cameraSubscription);
                        }
                    }
                });

        SubscriptionManager.addSubscription(openSubscription);
    }

    // YUV420P 画面顺时针旋转90度
    private static byte[] rotateYuv420(byte[] input, int width, int height) {
        // The output is the same size as the frame, width*height*3/2 bytes. Width and height
        // should be even and the input at least that long. For example, width 4 and height 2 give
        // 12 bytes: 8 Y, 2 U and 2 V.
        byte[] output = new byte[width * height * 3 / 2];
        int i = 0;
        // Y plane: each source column x, read from the bottom row up, becomes output row x. For
        // width 4 and height 2 the first outputs are input[4], input[0], input[5], input[1], which
        // is a clockwise turn whose new width is the old height.
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                output[i++] = input[width * y + x];
            }
        }

        // U starts right after the Y plane and V starts a quarter-plane later. Each chroma plane
        // is width/2 by height/2 and is rotated the same way; for 4x2, U is read from indices 8
        // and 9 and V from 10 and 11.
        int uOffset = width * height;
        int vOffset = width * height + width * height / 4;
        for (int x = 0; x < width / 2; x++) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                output[i++] = input[uOffset + width / 2 * y + x];
            }
        }

        for (int x = 0; x < width / 2; x++) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                output[i++] = input[vOffset + width / 2 * y + x];
            }
        }

        return output;
    }


    /**
     * 断开上下行通道，关闭本地预览。但并不离开频道，也不断开与讨论组的链接。
     */


    public void closeCameraAndMic() {
        // Drops whichever open steps are pending from SubscriptionManager and nulls them, which
        // lets a later openCameraAndMic start again. micPending and cameraPending are not touched
        // here.
        if (cameraSubscription != null || openSubscription != null) {
            SubscriptionManager.removeSubscription(cameraSubscription);
            SubscriptionManager.removeSubscription(openSubscription);

            openSubscription = null;
            cameraSubscription = null;
        }

        // The camera is turned off asynchronously and its result is only logged, while the mic is
        // turned off synchronously. A failure in one does not stop the other.
        QCloudManager.getInstance().getAvSession().getVideoManager().enableCamera2(false, new VideoManager.CameraCallback() {
            @Override
            public void onCameraEnabled(boolean enable, int result) {
                AppLogger.info("QavCoupleLivesService - closeCamera , current enable is " + enable + " result is " + result);
            }

        });

        boolean closeMic = QCloudManager.getInstance().getAvSession().getAVContext().getAudioCtrl().enableMic(false);
        if (!closeMic) {
            AppLogger.info("QavCoupleLivesService , closeMic is failed");
        }
        AppLogger.info(LOG, "is close mic : {}", closeMic);
    }

    /**
     * The camera state is read when this method is called, not on subscribe. If the camera is
     * already off, this returns just(true) and leaves the mic alone. Only when the camera is on
     * does it close the camera and then the mic, failing with QavCameraException or
     * QavMicException.
     */
    public Observable<Boolean> prepareOpenCamera() {
        boolean enableCamera = QCloudManager.getInstance().getAvSession().getVideoManager().isCameraEnabled();
        return !enableCamera ? Observable.just(true)
                : Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                QCloudManager.getInstance().getAvSession().getVideoManager().enableCamera2(false, new VideoManager.CameraCallback() {
                    @Override
                    public void onCameraEnabled(boolean enable, int result) {
                        if (result == 0) {
                            subscriber.onNext(true);
                        } else {
                            subscriber.onError(new QavCameraException(result, "camera close error"));
                        }
                        AppLogger.info("QavCoupleLivesService - closeCamera before openCamera , current enable is " + enable + " result is " + result);
                    }
                });
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean result) {
                boolean enableMic = QCloudManager.getInstance().getAvSession().getAVContext().getAudioCtrl().enableMic(false);
                if (!enableMic) {
                    AppLogger.info("QavCoupleLivesService - closeMic before openCamera is failed");
                }
                AppLogger.info("is open mic : {}", enableMic);
                // enableMic(false) returning false means the close failed, and it becomes a
                // QavMicException. The log line above reports that close result.
                return enableMic ? Observable.just(true) : Observable.<Boolean>error(new QavMicException(1, "mic close error"));
            }
        });
    }

    /**
     * 初始化AV画面视图。
     */
    public void initRenderView(ReGLRootView renderView, boolean flip, GLView.OnTouchListener listener) {
        // Uses the application context, not a caller's context. No action is taken when the
        // surface becomes ready.
        QCloudManager.getInstance().getAvSession().initScreenRenderer(XlhApplication.getInstance().getApplicationContext(), renderView, flip, new CoupleLivesView.SurfaceReadyListener() {
            @Override
            public void onSurfaceReady() {
            }
        }, listener);
    }

    /**
     * Tells the classroom group that this student has entered, by sending one custom IM element
     * that carries the nested command. Nothing is sent when groupId or the user's lid is empty.
     */
    public void sendEnterMessage(final String groupId) {
        AppLogger.info("[QavCoupleLivesService][sendEnterMsgToTeacher][run]");
        final String userLid = getUserLid();
        // Both values are needed: groupId addresses the group conversation, and the lid goes into
        // the payload as the student uid.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userLid)) {
            AppLogger.info(String.format("[QavCoupleLivesService][]sendEnterMsgToTeacher[errorrror][groupId:%s][userLid:%s]", groupId, userLid));
            return;
        }

        // Each layer serializes the one inside it into its context bytes and names its own type:
        // MessageStudentEnter, then MessageExaminStudent with StudentOptEnterRoom, then
        // ExaminCommand with ExaminOptStudent, then Command with CommandExamin. The message
        // listener parses them in the reverse order.
        final TIMMessage timMessage = new TIMMessage();
        //0.创建自定义消息
        final TIMCustomElem timCustomElem = new TIMCustomElem();

        // 1. 构造MessageStudentEnter
        CommandExamin.MessageStudentEnter.Builder enterEvent = CommandExamin.MessageStudentEnter.newBuilder();
        enterEvent.setStudentUid(userLid);

        // 2. 构造MessageExaminStudent
        CommandExamin.MessageExaminStudent.Builder examinStudent = CommandExamin.MessageExaminStudent.newBuilder();
        examinStudent.setContext(enterEvent.build().toByteString());
        examinStudent.setOptType(CommandExamin.MessageExaminStudent.StudentOptType.StudentOptEnterRoom);

        // 3. 构造ExaminCommand
        CommandExamin.ExaminCommand.Builder examinCommand = CommandExamin.ExaminCommand.newBuilder();
        examinCommand.setContext(examinStudent.build().toByteString());
        examinCommand.setOptType(CommandExamin.ExaminCommand.ExaminOptType.ExaminOptStudent);

        // 4. 构造CommandRoot
        CommandRoot.Command.Builder command = CommandRoot.Command.newBuilder();
        command.setContext(examinCommand.build().toByteString());
        command.setCmdType(CommandRoot.Command.CommandType.CommandExamin);

        // 5. 发送
        timCustomElem.setData(command.build().toByteArray());
        timMessage.addElement(timCustomElem);

        // The send happens on subscribe. onError wraps the SDK code and text in a java.lang.Error,
        // and success emits true without completing.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // The conversation is looked up on each attempt, so a retry resends the same
                // prepared TIMMessage to the group.
                TIMConversation tState = TIMManager.getInstance().getConversation(
                        TIMConversationType.Group,  //会话类型：群组
                        groupId);
                tState.sendMessage(timMessage, new TIMValueCallBack() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        //错误码code和错误描述desc，可用于定位消息发送失败原因
                        AppLogger.info(String.format("[QavCoupleLivesService][sendEnterMsgToTeacher][onError][code:%d][msg:%s]", code, desc));
                        subscriber.onError(new Error(String.format("[QavCoupleLivesService][sendEnterMsgToTeacher][onError][code:%d][msg:%s]", code, desc)));
                        AppLogger.info("[QavCoupleLivesService][sendEnterMsgToTeacher][error]");
                        try {
                            Analytics.getInstance().logEvent("WeeklyTest", "sendMessageToTeacher_error", "code:" + code + "," + "reason:" + desc);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {//发送消息成功
                        subscriber.onNext(true);
                        AppLogger.info("[QavCoupleLivesService][sendEnterMsgToTeacher][success]");
                        try {
                            Analytics.getInstance().logEvent("WeeklyTest", "sendMessageToTeacher_OK");
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    }
                });
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> attempts) {
                // Each failure is zipped with the next value of range(1, 3) and mapped to 1, then
                // delayed by a one-second timer before resubscribing, for at most three retries.
                // Once the range values are used up, the retry stream completes instead of
                // emitting the error.
                return attempts.zipWith(Observable.range(1, 3), new Func2<Throwable, Integer, Integer>() {
                    @Override
                    public Integer call(Throwable throwable, final Integer integer) {
                        return 1;
                    }
                }).flatMap(new Func1<Integer, Observable<?>>() {
                    @Override
                    public Observable<?> call(final Integer integer) {
                        return Observable.timer(integer.longValue(), TimeUnit.SECONDS);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        AppLogger.error(e);
                    }

                    @Override
                    public void onNext(Boolean enterResult) {
                        handleEnterResult(enterResult);
                    }

                    private void handleEnterResult(Boolean enterResult) {
                        AppLogger.info("[QavCoupleLivesService][sendEnterMsgToTeacher]" + "onSuccess");
                    }
                });
    }

    /**
     * Sends one batch of this student's pen points, with its duration, index and quiz lid, to the
     * group. It uses the same four layers as sendEnterMessage but with StudentOptExamPenPoint.
     * There is no retry here, so a failed send is only reported.
     */
    public void sendPointList(final List<CommandExamin.MessageStudentPenPoint.PointItem> pathList, int duration, int index, final String quizLid, final String groupId) {
        AppLogger.info("[QavCoupleLivesService][sendPointListToTeacher][run]");
        final String userLid = getUserLid();
        // The same guard as sendEnterMessage: an empty group id or lid returns before any message
        // is built.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userLid)) {
            AppLogger.info(String.format("[QavCoupleLivesService][]sendPointListToTeacher[errorrror][groupId:%s][userLid:%s]", groupId, userLid));
            return;
        }

        final TIMMessage timMessage = new TIMMessage();
        //0.创建自定义消息
        final TIMCustomElem timCustomElem = new TIMCustomElem();

        List<CommandExamin.MessageStudentPenPoint.PointItem> multiPoint = new ArrayList<>(Arrays.asList(new CommandExamin.MessageStudentPenPoint.PointItem[pathList.size()]));
        Collections.copy(multiPoint, pathList);

        // 1. 构造MessageStudentPenPoint
        CommandExamin.MessageStudentPenPoint.Builder pens = CommandExamin.MessageStudentPenPoint.newBuilder();
        pens.setStudentUid(userLid);
        pens.setQuizLid(quizLid);
        pens.setDuration(duration);
        // The points are added straight from pathList. The index travels with the batch, and on
        // the receiving side the listener passes it on to appendStudentPenPoints.
        pens.addAllPointsList(pathList);
        pens.setIndex(index);
        pens.build();

        // 2. 构造MessageExaminStudent
        CommandExamin.MessageExaminStudent.Builder examinStudent = CommandExamin.MessageExaminStudent.newBuilder();
        examinStudent.setContext(pens.build().toByteString());
        examinStudent.setOptType(CommandExamin.MessageExaminStudent.StudentOptType.StudentOptExamPenPoint);

        // 3. 构造ExaminCommand
        CommandExamin.ExaminCommand.Builder examinCommand = CommandExamin.ExaminCommand.newBuilder();
        examinCommand.setContext(examinStudent.build().toByteString());
        examinCommand.setOptType(CommandExamin.ExaminCommand.ExaminOptType.ExaminOptStudent);

        // 4. 构造CommandRoot
        CommandRoot.Command.Builder command = CommandRoot.Command.newBuilder();
        command.setContext(examinCommand.build().toByteString());
        command.setCmdType(CommandRoot.Command.CommandType.CommandExamin);

        // 5. 发送
        timCustomElem.setData(command.build().toByteArray());
        timMessage.addElement(timCustomElem);
        DebugLog.log("sort --- " + index);
        // The send runs on the IO scheduler at subscription. Failure becomes a java.lang.Error
        // that goes straight to onError below, and success emits true without completing.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                TIMConversation tState = TIMManager.getInstance().getConversation(
                        TIMConversationType.Group,  //会话类型：群组
                        groupId);

                tState.sendMessage(timMessage, new TIMValueCallBack() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        //错误码code和错误描述desc，可用于定位消息发送失败原因
                        AppLogger.info(String.format("[QavCoupleLivesService][sendPointListToTeacher][onError][code:%d][msg:%s]", code, desc));
                        subscriber.onError(new Error(String.format("[QavCoupleLivesService][sendPointListToTeacher][onError][code:%d][msg:%s]", code, desc)));
                        AppLogger.info("[QavCoupleLivesService][sendPointListToTeacher][error]");
                        try {
                            Analytics.getInstance().logEvent("WeeklyTest", "sendPointMessage_error", "code:" + code + "," + "reason:" + desc);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {//发送消息成功
                        subscriber.onNext(true);
                        AppLogger.info("[QavCoupleLivesService][sendPointListToTeacher][success] ");
                        try {
                            Analytics.getInstance().logEvent("WeeklyTest", "sendPointMessage_OK");
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        AppLogger.error(e);
                    }

                    @Override
                    public void onNext(Boolean enterResult) {
                        handleResult(enterResult);
                    }

                    private void handleResult(Boolean enterResult) {
                        AppLogger.info("[QavCoupleLivesService][sendPointListToTeacher]" + "onSuccess");
                    }
                });

    }


    /**
     * Handles each incoming IM message batch. A message whose conversation peer is set and differs
     * from groupId is skipped; otherwise each element is examined. Custom elements are parsed as
     * CommandRoot.Command and dispatched by type. A group system element from another group stops
     * processing of that message.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {

            // Each message is filtered and handled on its own, so a break for one message does not
            // affect the others in the list.
            for (TIMMessage timMessage : list) {

                String srcId = null;

                // A null conversation is only logged and the message is still processed; an empty
                // peer also passes the filter.
                if (timMessage.getConversation() != null) {
                    if (!TextUtils.isEmpty(timMessage.getConversation().getPeer())) {
                        if (!timMessage.getConversation().getPeer().equals(groupId)) {
                            AppLogger.info(LOG, "[TIMMsg] message conversation peer is not current classroom,so not handle.msg peer={},cur cls peer={}",
                                    timMessage.getConversation().getPeer(),
                                    groupId);
                            srcId = timMessage.getConversation().getPeer();
                            continue;
                        }
                    }
                } else {
                    AppLogger.error(LOG, "[TIMMsg]message conversation is null");
                }

                // A break anywhere in this loop outside a switch ends processing of the current
                // message's remaining elements, not just the current element. A break inside a
                // switch only leaves that switch.
                for (int i = 0; i < timMessage.getElementCount(); i++) {

                    TIMElem elem = timMessage.getElement(i);
                    // srcId only feeds the log line below. It is taken from the first group system
                    // element when no id has been recorded yet.
                    if (TextUtils.isEmpty(srcId) && elem.getType() == TIMElemType.GroupSystem) {
                        srcId = ((TIMGroupSystemElem) elem).getGroupId();
                    } else {
                        AppLogger.error(LOG, "[TIMMsg] message conversation peer is null");
                    }
                    AppLogger.info(LOG, "[TIMMsg] handle a msg from {},elem type={}", srcId, elem.getType());

                    if (elem.getType() == TIMElemType.Custom) {
                        // Custom commands are ignored while the session manager reports the user
                        // is not in the room, and the break drops the rest of this message. If the
                        // session or its manager is missing, processing carries on.
                        if (QCloudManager.getInstance().getAvSession() != null && QCloudManager.getInstance().getAvSession().getSessionManager() != null && !QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom()) {
                            break;
                        }

                        AppLogger.info(LOG, "[TIMMsg] message is teacher custom");

                        CommandRoot.Command com;
                        try {
                            com = CommandRoot.Command.parseFrom(((TIMCustomElem) elem).getData());
                            // A command without a type stops this message. When a pack uid is
                            // present and already in requestIds, the command was handled before
                            // and the rest of the message is dropped; a new uid is recorded before
                            // dispatch. Commands without a uid are never deduplicated.
                            if (com.hasCmdType()) {
                                if (com.hasPackUid()) {
                                    if (requestIds.contains(com.getPackUid())) {
                                        AppLogger.info(LOG, "TIMMsg - [Teacher] requestId is exit , id is " + com.getPackUid());
                                        break;
                                    } else {
                                        requestIds.add(com.getPackUid());
                                        AppLogger.info(LOG, "TIMMsg - [Teacher] requestIds is " + requestIds.toString());
                                    }
                                }

                                // Only CommandExamin and CommandOther are acted on. The
                                // CommandOther case falls through into default, which only breaks.
                                switch (com.getCmdType()) {
                                    case CommandExamin:
                                        AppLogger.info(LOG, "[TIMMsg] - [Teacher] is command exam");

                                        // Second layer: the examin command's opt type selects
                                        // teacher or student. Its context holds the third-layer
                                        // message, whose own context holds the payload that each
                                        // case parses.
                                        CommandExamin.ExaminCommand examin = CommandExamin.ExaminCommand.parseFrom(com.getContext());
                                        if (examin.hasOptType()) {
                                            if (examin.getOptType() == CommandExamin.ExaminCommand.ExaminOptType.ExaminOptTeacher) {
                                                CommandExamin.MessageExaminTeacher teacher = CommandExamin.MessageExaminTeacher.parseFrom(examin.getContext());
                                                if (teacher.hasOptType()) {
                                                    switch (teacher.getOptType()) {
                                                        case TeacherOptOpenAvFunc: {

                                                            // Every student receiving this first runs
                                                            // prepareOpenCamera, which closes camera and mic if
                                                            // the camera is on. Only the named student then
                                                            // opens camera and mic, once the preparation emits.
                                                            // An error while preparing is only reported, so
                                                            // nothing is opened.
                                                            CommandExamin.MessageTeacherOpenAv tmp = CommandExamin.MessageTeacherOpenAv.parseFrom(teacher.getContext());
                                                            String stu_lid = tmp.getStudentUid();
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is open av ,stu_lid is : " + stu_lid + " isCurrentStu : " + TextUtils.equals(stu_lid, getUserLid()));
                                                            teacherAvOpened = true;

                                                            prepareOpenCamera().subscribe(new Observer<Boolean>() {
                                                                @Override
                                                                public void onCompleted() {
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    CrashReport.postCatchedException(e);
                                                                }

                                                                @Override
                                                                public void onNext(Boolean aBoolean) {
                                                                    handleOpenResult(aBoolean);
                                                                }

                                                                private void handleOpenResult(Boolean aBoolean) {
                                                                    // stu_lid is compared with the current lid when the
                                                                    // preparation emits, not when the command arrived.
                                                                    if (TextUtils.equals(stu_lid, getUserLid())) {
                                                                        openCameraAndMic();
                                                                        try {
                                                                            Analytics.getInstance().logEvent("WeeklyTest", "receivedMsg_openMyAv", "userLid:" + stu_lid);
                                                                        } catch (Exception e) {
                                                                            CrashReport.postCatchedException(e);
                                                                        }
                                                                    }
                                                                }
                                                            });

                                                            break;
                                                        }

                                                        case TeacherOptShutAvFunc: {
                                                            // teacherAvOpened is reset for everyone. Only the
                                                            // named student closes camera and mic, but every
                                                            // student calls cancelStudentAudio to return to the
                                                            // teacher's audio alone.
                                                            CommandExamin.MessageTeacherShutAv tmp = CommandExamin.MessageTeacherShutAv.parseFrom(teacher.getContext());
                                                            String stu_lid = tmp.getStudentUid();
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is shut av ,stu_lid is : " + stu_lid + " isCurrentStu : " + TextUtils.equals(stu_lid, getUserLid()));
                                                            teacherAvOpened = false;

                                                            if (TextUtils.equals(stu_lid, getUserLid())) {
                                                                closeCameraAndMic();
                                                                try {
                                                                    Analytics.getInstance().logEvent("WeeklyTest", "receivedMsg_ExamShow");
                                                                } catch (Exception e) {
                                                                    CrashReport.postCatchedException(e);
                                                                }
                                                            }

                                                            cancelStudentAudio();

                                                            break;
                                                        }

                                                        case TeacherOptExamShow: {
                                                            CommandExamin.MessageTeacherShow tmp = CommandExamin.MessageTeacherShow.parseFrom(teacher.getContext());
                                                            String stu_lid = tmp.getStudentUid();
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is start exam ,stu_lid is : " + stu_lid + " isCurrentStu : " + TextUtils.equals(stu_lid, getUserLid()));

                                                            teacherAvOpened = false;

                                                            // examStudentUid lets the member-update listener go
                                                            // back to the teacher's audio if this student
                                                            // leaves. The named student shows its own camera;
                                                            // every other student requests that student's and
                                                            // the teacher's view and audio.
                                                            examStudentUid = stu_lid;
                                                            examView.setRecording(true);

                                                            if (TextUtils.equals(stu_lid, getUserLid())) {
                                                                showOwnVideo();
                                                                try {
                                                                    Analytics.getInstance().logEvent("WeeklyTest", "receivedMsg_ExamShow", "isMe:YES");
                                                                } catch (Exception e) {
                                                                    CrashReport.postCatchedException(e);
                                                                }
                                                            } else {
                                                                requestStudentView(stu_lid);
                                                                try {
                                                                    Analytics.getInstance().logEvent("WeeklyTest", "receivedMsg_ExamShow", "isMe:NO");
                                                                } catch (Exception e) {
                                                                    CrashReport.postCatchedException(e);
                                                                }
                                                            }
                                                            break;
                                                        }

                                                        case TeacherOptExamOpenPen: {
                                                            CommandExamin.MessageTeacherOpenPen tmp = CommandExamin.MessageTeacherOpenPen.parseFrom(teacher.getContext());
                                                            String stu_lid = tmp.getStudentUid();
                                                            String quiz_lid = tmp.getQuizLid();
                                                            // setStatus receives whether the named student is
                                                            // this user, together with the quiz lid from the
                                                            // payload.
                                                            examView.setStatus(TextUtils.equals(stu_lid, getUserLid()), quiz_lid);
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is open pen ,stu_lid is : " + stu_lid + " isCurrentStu : " + TextUtils.equals(stu_lid, getUserLid()) + " quiz_lid : " + quiz_lid);
                                                            break;
                                                        }

                                                        case TeacherOptExamShutPen: {
                                                            // Shut-pen only shows the loading state, and
                                                            // pen-clear below only hides it; neither one parses
                                                            // a payload.
                                                            examView.showLoading();
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is stop pen ");
                                                            break;
                                                        }

                                                        case TeacherOptExamPenClear: {
                                                            examView.hideLoading();
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is clear path ");
                                                            break;
                                                        }
                                                        case TeacherOptExamPenPoint: {
                                                            // Teacher points go to showTeacherPenPoints with the
                                                            // payload's duration, index, quiz lid, and whether
                                                            // the named student is this user.
                                                            CommandExamin.MessageTeacherPenPoint tmp = CommandExamin.MessageTeacherPenPoint.parseFrom(teacher.getContext());
                                                            int duration = tmp.getDuration();
                                                            int index = tmp.getIndex();
                                                            String student_lid = tmp.getStudentUid();
                                                            String lesson_lid = tmp.getQuizLid();
                                                            List<CommandExamin.MessageTeacherPenPoint.PointItem> examPointList = tmp.getPointListList();


                                                            examView.showTeacherPenPoints(examPointList, duration, index, lesson_lid, TextUtils.equals(student_lid, getUserLid()));
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is receive point , stu_lid is : " + student_lid + " isCurrentStu : " + TextUtils.equals(student_lid, getUserLid()) + " index : " + index);

                                                            break;
                                                        }

                                                        case TeacherOptExamStop: {
                                                            // examStudentUid is cleared so that a later
                                                            // departure of that student no longer triggers
                                                            // cancelStudentAudio. Every student shows loading
                                                            // and the student's title, and the named one also
                                                            // gets countdown 0.
                                                            CommandExamin.MessageTeacherStop tmp = CommandExamin.MessageTeacherStop.parseFrom(teacher.getContext());
                                                            String stu_lid = tmp.getStudentUid();
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is stop exam ,stu_lid is : " + stu_lid + " isCurrentStu : " + TextUtils.equals(stu_lid, getUserLid()));
                                                            teacherAvOpened = false;
                                                            examStudentUid = null;
                                                            examView.showLoading();
                                                            examView.showTitle(stu_lid);

                                                            if (TextUtils.equals(stu_lid, getUserLid())) {
                                                                examView.showCountdown(0);
                                                                try {
                                                                    Analytics.getInstance().logEvent("WeeklyTest", "receivedMsg_MyExamStop");
                                                                } catch (Exception e) {
                                                                    CrashReport.postCatchedException(e);
                                                                }
                                                            }
                                                            break;
                                                        }

                                                        case TeacherOptSwitchUser: {
                                                            // Stops recording and returns every student to the
                                                            // teacher's audio. The message and error views
                                                            // receive the new student id only when it is
                                                            // non-empty, and analytics is logged for everyone.
                                                            CommandExamin.MessageTeacherSwitch tmp = CommandExamin.MessageTeacherSwitch.parseFrom(teacher.getContext());
                                                            String stu_lid = tmp.getStudentUid();
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is switch user ,stu_lid is : " + stu_lid + " isCurrentStu : " + TextUtils.equals(stu_lid, getUserLid()));
                                                            teacherAvOpened = false;

                                                            examView.setRecording(false);
                                                            cancelStudentAudio();

                                                            if (!TextUtils.isEmpty(stu_lid)) {
                                                                examView.showMessage(stu_lid);
                                                                examView.showError(stu_lid);
                                                            }
                                                            try {
                                                                Analytics.getInstance().logEvent("WeeklyTest", "receivedMsg_SwitchUser", "userLid:" + stu_lid);
                                                            } catch (Exception e) {
                                                                CrashReport.postCatchedException(e);
                                                            }
                                                            break;
                                                        }

                                                        case TeacherOptExamSkip:

                                                            // Works like exam-stop, but it leaves examStudentUid
                                                            // as it is and shows countdown 2 to the named
                                                            // student.
                                                            CommandExamin.MessageTeacherSkip tmp = CommandExamin.MessageTeacherSkip.parseFrom(teacher.getContext());
                                                            String stu_lid = tmp.getStudentUid();
                                                            AppLogger.info(LOG, "[TIMMsg] - [Teacher] is skip user ,stu_lid is : " + stu_lid + " isCurrentStu : " + TextUtils.equals(stu_lid, getUserLid()));
                                                            teacherAvOpened = false;
                                                            examView.showLoading();
                                                            examView.showTitle(stu_lid);

                                                            if (TextUtils.equals(stu_lid, getUserLid())) {
                                                                examView.showCountdown(2);
                                                                try {
                                                                    Analytics.getInstance().logEvent("WeeklyTest", "receivedMsg_MyExamSkip");
                                                                } catch (Exception e) {
                                                                    CrashReport.postCatchedException(e);
                                                                }
                                                            }
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            } else if (examin.getOptType() == CommandExamin.ExaminCommand.ExaminOptType.ExaminOptStudent) {
                                                // Student commands of the kind sendPointList builds
                                                // are decoded here. Only pen points are handled;
                                                // they are appended with the duration, index, quiz
                                                // lid and a flag for whether the named student is
                                                // this user.
                                                CommandExamin.MessageExaminStudent student = CommandExamin.MessageExaminStudent.parseFrom(examin.getContext());
                                                if (student.hasOptType()) {
                                                    switch (student.getOptType()) {
                                                        case StudentOptExamPenPoint: {
                                                            CommandExamin.MessageStudentPenPoint tmp = CommandExamin.MessageStudentPenPoint.parseFrom(student.getContext());
                                                            int duration = tmp.getDuration();
                                                            int index = tmp.getIndex();
                                                            String student_lid = tmp.getStudentUid();
                                                            String lesson_lid = tmp.getQuizLid();
                                                            List<CommandExamin.MessageStudentPenPoint.PointItem> examPointList = tmp.getPointsListList();

                                                            examView.appendStudentPenPoints(examPointList, duration, index, lesson_lid, TextUtils.equals(student_lid, getUserLid()));
                                                            AppLogger.info(LOG, "[TIMMsg] - [Student] is receive point , stu_lid is : " + student_lid + " isCurrentStu : " + TextUtils.equals(student_lid, getUserLid()) + " index : " + index);
                                                            break;
                                                        }
                                                        default:
                                                            break;
                                                    }
                                                }

                                            }
                                        }
                                        break;

                                    case CommandOther:
                                        AppLogger.info(LOG, "[TIMMsg] - [Teacher] is command other");
                                        // ClassroomFinish cancels all views, shows loading and
                                        // shows countdown 1; pull-stars is only logged.
                                        CommandOther.OtherCommand other = CommandOther.OtherCommand.parseFrom(com.getContext());

                                        if (other.hasOType()) {
                                            switch (other.getOType()) {
                                                //下课
                                                case ClassroomFinish:
                                                    cancelAllViews();
                                                    examView.showLoading();
                                                    examView.showCountdown(1);
                                                    AppLogger.info(LOG, "[TIMMsg][Teacher]message commond is class finish");
                                                    break;
                                                case ClassroomPullStars:
                                                    AppLogger.info(LOG, "[TIMMsg][Teacher]message commond is pull stars");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    default:
                                        break;
                                }
                            } else {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }

                    } else if (elem.getType() == TIMElemType.GroupSystem) {
                        TIMGroupSystemElem systemElem = (TIMGroupSystemElem) elem;
                        // 忽略其他群组的系统消息
                        if (!TextUtils.isEmpty(systemElem.getGroupId()) && !systemElem.getGroupId().equals(groupId)) {
                            break;
                        }
                        if (systemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                        }
                    }
                }
            }

            return false;
        }
    };

    private String getAccessToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * The user's lid is compared with the student uid in each command to decide whether that
     * command targets this user.
     */
    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * Must be called for any command to be handled; leaveClassroom removes this same listener
     * instance.
     */
    public void addMessageListener2() {
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    /**
     * Hands the listener to the session as its screen render callback.
     */
    public void setAvStatusListener(VideoRenderView.AvStatusListener avStatusListener) {
        QCloudManager.getInstance().getAvSession().setScreenRenderCallback(avStatusListener);
    }

}
