/*
 * Drives the student side of a live classroom: it asks the server to enter a lesson, enters the AV
 * room, joins the class IM group, starts receiving the teacher's video and audio, turns teacher
 * and server commands from IM messages into calls on a ClassroomView, and tears all of this down
 * on leave. The enter-room, join-group and watch-teacher steps are exposed as Func1 factories
 * whose Observables only act when subscribed, so a caller can chain them. Shared mutable state
 * links the parts: groupId is set by the join step and read by the message filter, the
 * member-count query and leaveClassroom. peopleNumber carries a vote's total from a vote-start
 * command to later vote pushes. The message listener does nothing until startListening registers
 * it, and leaveClassroom unregisters it.
 */
package cn.jalvemex.qcloud.avroom;

import android.text.TextUtils;
import android.util.Base64;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.exception.QavContextStartException;
import cn.jalvemex.exception.TimJoinGroupException;
import cn.jalvemex.model.bean.QualityParam;
import cn.jalvemex.model.bean.TopItem;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.protocal.CommandCourses;
import cn.jalvemex.model.net.protocal.CommandOther;
import cn.jalvemex.model.net.protocal.CommandRedpack;
import cn.jalvemex.model.net.protocal.CommandRoot;
import cn.jalvemex.model.net.protocal.CommandServer;
import cn.jalvemex.model.net.protocal.CommandVote;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.qcloud.AvRoomCallbacks;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.qcloud.VideoCallbacks;
import cn.jalvemex.qcloud.VideoRenderView;
import cn.jalvemex.qcloud.AVSession;
import cn.jalvemex.utils.JsonUtils;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.AppEvent;
import cn.jalvemex.view.classroom.testclass.ClassroomView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupDetailInfo;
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
import com.tencent.av.sdk.AVView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassroomAvService {
    private static final Logger LOG = LoggerFactory.getLogger(ClassroomAvService.class);
    /**
     * IM group of the current classroom. It stays null until the join-group function runs. While
     * it is null, leaveClassroom skips quitting, and every message whose conversation peer is
     * non-empty is skipped, because such a peer never equals null.
     */
    private String groupId = null;
    /**
     * Target of every UI action decoded from commands. Only the play, start and switch course
     * branches null-check it; the rank, vote, other, red-pack and server branches call it directly
     * and assume it was set before startListening.
     */
    private ClassroomView teacherView;
    // 观察者身份向老师请求视频的方式：1-半自动接收，2-成员更新
    private static final Integer SEMI_AUTO_REQUEST = 1;
    /**
     * requestTeacherView compares its argument with these constants using ==. This matches for
     * these constants and for autoboxed 1 and 2, because Integer caches small values.
     */
    private static final Integer MEMBER_UPDATE_REQUEST = 2;
    /**
     * A value of -1 means the total is unknown. A vote-start command sets it. If a vote push
     * arrives while it is still -1, the group member count is fetched to set it. updateTabs
     * receives it as the total.
     */
    private int peopleNumber = -1;
    /**
     * Guards against re-entrant requestTeacherView calls. It is set at the start of a request and
     * cleared before the method returns.
     */
    private boolean teacherViewRequesting = false;
    /**
     * When true, the message listener drops each incoming batch without looking at it.
     */
    private boolean filterVipMessages;

    public void setTeacherView(ClassroomView view) {
        this.teacherView = view;
    }

    //1.判断房间是否已创建
    public boolean isRoomReady() {
        // The result is false, and nothing throws, when the session, its AV context or its session
        // manager is missing. Only when all three exist does the answer come from isInRoom.
        boolean roomReady = false;
        if (QCloudManager.getInstance().getAvSession() != null &&
                QCloudManager.getInstance().getAvSession().getAVContext() != null &&
                QCloudManager.getInstance().getAvSession().getSessionManager() != null) {
            roomReady = QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom();
        }
        return roomReady;
    }
    /**
     * 2.请求服务端进入教室
     */
    public Observable<Response<EnterLessonRespMsg>> enterClassroom(FsApiService fsService, String clsId) {
        // The token is read when this method is called. The request runs on the io scheduler,
        // results arrive on the main thread, and nothing is sent until a subscriber attaches.
        return fsService.enterClassroom(getUserToken(), clsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Teardown order matters. The message listener goes first so that no command reaches the view
     * while the room is closing. Then the member-update and semi-auto listeners are cleared so
     * that a late AV event cannot request the teacher's view again. After that the group is quit
     * and the room is exited.
     */
    public void leaveClassroom() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        QCloudManager.getInstance().getAvSession().setMemberUpdateListener((AVSession.MemberUpdateListener) null);
        QCloudManager.getInstance().getAvSession().setSemiAutoRecvListener((AVSession.SemiAutoRecvListener) null);
        // groupId is empty when the join function never ran, and then the quit is skipped. Quit
        // failures are only logged and do not stop the room exit.
        if (!TextUtils.isEmpty(groupId)) {
            TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    AppLogger.errorDefault("quitGroup error ,code={},text={},groupid={}", code, desc, groupId);
                }

                @Override
                public void onSuccess() {
                    AppLogger.infoDefault("quitGroup succees ,groupid={}", groupId);
                }
            });
        }
        // releaseAll runs only after a successful exit. If the exit fails, the error callback does
        // nothing and session resources stay allocated.
        QCloudManager.getInstance().getAvSession().exitRoom(new AvRoomCallbacks.ExitRoomCallback() {
            @Override
            public void onExitRoomSuccess() {
                QCloudManager.getInstance().getAvSession().releaseAll();
            }

            @Override
            public void onExitRoomError(int i) {
            }
        });
    }

    /**
     * Returns a mapper from a room id string to an Observable that enters the AV room. This lets
     * the step sit inside a flatMap chain.
     */
    public Func1<String, Observable<Boolean>> createEnterRoomFunc() {
        return new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String roomId) {
                return enterRoom(roomId);
            }

            public Observable<Boolean> enterRoom(final String roomId) {
                // A null or empty id is only logged and recorded; the code still goes on to build
                // the Observable.
                if (!TextUtils.isEmpty(roomId)) {
                    BuglyLog.d("QavService", roomId);
                } else {
                    BuglyLog.d("QavService", "roomId is null");
                    AppLogger.record("Status:roomId_is_null");
                }
                // The enter happens at subscription, not here, and subscribeOn puts that
                // subscription on the main thread. Each new subscription issues another enterRoom
                // call.
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        subscribeEnter(subscriber);
                    }

                    public void subscribeEnter(final Subscriber<? super Boolean> subscriber) {
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // id. That happens at subscription time, inside the OnSubscribe, not when
                        // enterRoom is called.
                        QCloudManager.getInstance().getAvSession().enterRoom(Integer.parseInt(roomId),
                                null, new AvRoomCallbacks.EnterRoomCallback() {
                                    @Override
                                    public void onEnterRoomSuccess() {
                                        AppLogger.record("Event:on_enter_room_success");
                                        // The microphone is turned off right after entry, so the
                                        // student only listens.
                                        QCloudManager.getInstance().getAvSession().getAVContext().getAudioCtrl().enableMic(false);
                                        // The audio data callback for source 0 delivers 16-bit,
                                        // mono, 16000 Hz PCM. That is 16000 samples × 2 bytes =
                                        // 32000 bytes for each second of audio.
                                        AVAudioCtrl.AudioFrameDesc audioFrameDesc = new AVAudioCtrl.AudioFrameDesc();
                                        audioFrameDesc.bits = 16;
                                        audioFrameDesc.channelNum = 1;
                                        audioFrameDesc.sampleRate = 16000;
                                        audioFrameDesc.srcTye = 0;//pcm
                                        QCloudManager.getInstance().getAvSession().getAudioController().setAudioDataFormat(0, audioFrameDesc);
                                        QCloudManager.getInstance().getAvSession().getAudioController().enableAudioDataCallback(0, true);
                                        // Emits a single true and never calls onCompleted.
                                        // Downstream steps should react to onNext.
                                        subscriber.onNext(true);
                                    }

                                    @Override
                                    public void onEnterRoomError(int code) {
                                        AppLogger.record("on_enter_room_error,code:" + code);
                                        AppLogger.errorDefault("onEnterRoomError,code:{}", code);
                                        BuglyLog.e("QavService", "onEnterRoomError,code :" + code + " message : null");
                                        // Every error code stops the AV context and fails the
                                        // stream with QavContextStartException carrying the code.
                                        // Code 10001 takes its own branch, but that branch runs
                                        // the same two steps. The context stop finishes
                                        // asynchronously, and the error is delivered before it
                                        // completes.
                                        if (code == 10001) {
                                            QCloudManager.getInstance().getAvSession().stopContext(new AvRoomCallbacks.StopContextCallback() {
                                                @Override
                                                public void onComplete() {
                                                    AppLogger.infoDefault("test stop context error", new Object[0]);
                                                }
                                            });
                                            subscriber.onError(new QavContextStartException(code, ""));
                                        } else {
                                            QCloudManager.getInstance().getAvSession().stopContext(new AvRoomCallbacks.StopContextCallback() {
                                                @Override
                                                public void onComplete() {
                                                    AppLogger.infoDefault("test stop context error", new Object[0]);
                                                }
                                            });
                                            subscriber.onError(new QavContextStartException(code, ""));
                                        }
                                    }
                                });
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns a mapper from an IM group id to an Observable that joins that group. Success and
     * code 10013 are the only outcomes that emit true.
     */
    public Func1<String, Observable<Boolean>> createJoinGroupFunc() {
        return new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String groupId) {
                return joinGroup(groupId);
            }

            public Observable<Boolean> joinGroup(final String gid) {
                // groupId is replaced as soon as the mapper is invoked, before subscription and
                // whatever the join result. The message filter and leaveClassroom use this value
                // even if the join later fails.
                groupId = gid;
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        subscribeJoin(subscriber);
                    }

                    public void subscribeJoin(final Subscriber<? super Boolean> subscriber) {
                        // Joins with an empty application reason. The callback decides what the
                        // subscriber receives.
                        TIMGroupManager.getInstance().applyJoinGroup(gid, "", new TIMCallBack() {
                            @Override
                            public void onError(int code, String errmsg) {
                                // Code 10013 is left out of the error record and the analytics
                                // event. An analytics failure is sent to the crash reporter and
                                // does not change how the join result is delivered.
                                if (code != 10013) {
                                    AppLogger.record("Event:join_group_error__code:" + code + "_errmsg:" + errmsg);
                                    try {
                                        Analytics.getInstance().logEventWithLabel("LiveRoom", "JoinIMGroup_error", "code:" + code + ",reason:" + errmsg);
                                    } catch (Exception e) {
                                        CrashReport.postCatchedException(e);
                                    }
                                }
                                BuglyLog.d("QavService", "applyJoinGroup onError code:" + code + " errmsg :" + errmsg);
                                if (!TextUtils.isEmpty(gid)) {
                                    BuglyLog.d("QavService", "applyJoinGroup groupId: " + gid);
                                }
                                AppLogger.error(LOG, "applyJoinGroup onError code:" + code + " errmsg :" + errmsg);
                                // Code 10013 is handled like success and emits true. Code 6014
                                // first posts AppEvent(1) on RxBus and then fails. Every other
                                // code, including 10015, fails with TimJoinGroupException carrying
                                // the code and message.
                                if (code == 10013) {
                                    subscriber.onNext(true);
                                } else if (code == 10015) {
                                    subscriber.onError(new TimJoinGroupException(code, errmsg));
                                } else if (code == 6014) {
                                    RxBus.getInstance().post(new AppEvent(1));
                                    subscriber.onError(new TimJoinGroupException(code, errmsg));
                                } else {
                                    subscriber.onError(new TimJoinGroupException(code, errmsg));
                                }
                            }

                            @Override
                            public void onSuccess() {
                                AppLogger.info(LOG, "applyJoinGroup onSuccess");
                                AppLogger.record("Event:join_group_success__" + (TextUtils.isEmpty(gid) ? "" : gid));
                                subscriber.onNext(true);
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Returns a mapper from the teacher's identifier to an Observable that installs the
     * teacher-tracking listeners when subscribed. It emits true at once and does not wait for any
     * video to arrive.
     */
    public Func1<String, Observable<Boolean>> createWatchTeacherFunc() {
        return new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String teacherLid) {
                return watchTeacher(teacherLid);
            }

            public Observable<Boolean> watchTeacher(final String teacherLid) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        subscribeWatch(subscriber);
                    }

                    public void subscribeWatch(final Subscriber<? super Boolean> subscriber) {
                        registerTeacherListeners(teacherLid);
                        subscriber.onNext(true);
                    }
                });
            }
        };
    }

    /**
     * The request is skipped, with an error log, when the room is null or the identifier is empty.
     * The room's result code is only logged. getAVContext() must be non-null, or this line throws.
     */
    public void requestTeacherAudio(String teacherLid) {
        AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();
        if (room == null) {
            AppLogger.error(LOG, "Request teacher audio in 1.0,the room is null");
        } else if (TextUtils.isEmpty(teacherLid)) {
            AppLogger.error(LOG, "Request teacher audio in 1.0 error, teacherLid is null");
        } else {
            int result = room.requestAudioList(new String[]{teacherLid});
            AppLogger.infoDefault("Request teacher audio in 1.0 , result is : " + result + " teacherLid : " + teacherLid, new Object[0]);
        }

    }

    /**
     * Installs two session listeners that react only to the given teacher. An empty identifier
     * installs nothing, so any listeners already on the session stay. Setting them replaces what
     * was set before, and leaveClassroom clears both.
     */
    private void registerTeacherListeners(final String teacherLid) {
        if (!TextUtils.isEmpty(teacherLid)) {
            QCloudManager.getInstance().getAvSession().setSemiAutoRecvListener(new AVSession.SemiAutoRecvListener() {
                @Override
                public void onSemiAutoRecvCameraVideo(String[] strings) {
                    // Each time the teacher's id appears in the array, a semi-auto request is
                    // made. The teacherViewRequesting flag only blocks calls that overlap with one
                    // in progress.
                    for (String userId : strings) {
                        if (userId.equals(teacherLid)) {
                            requestTeacherView(teacherLid, SEMI_AUTO_REQUEST);
                        }
                    }
                }
            });
            QCloudManager.getInstance().getAvSession().setMemberUpdateListener(new AVSession.MemberUpdateListener() {
                @Override
                public void onMemberUpdate(int i, String[] userIds) {
                    // The event id applies to every user in the array. Only entries equal to the
                    // teacher's id act on it, and event ids other than 3, 4 and 5 are ignored.
                    for (String userId : userIds) {
                        if (userId.equals(teacherLid)) {
                            AppLogger.info(LOG, "Get teacher endPoint teacherLid : " + userId + " eventId : " + i);
                            // 3-有视频，4-无视频，5-有音频
                            if (i == 3) {
                                try {
                                    Analytics.getInstance().logEvent("LiveRoom", "getTeacherEndpoint");
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                }
                                requestTeacherView(teacherLid, MEMBER_UPDATE_REQUEST);
                            } else if (i == 4) {
                                // Cancels every requested view in the room, not just the
                                // teacher's.
                                cancelAllViews();
                            } else if (i == 5) {
                                requestTeacherAudio(teacherLid);
                            }
                        }
                    }
                }
            });
        }
    }
    //requestType : 1-半自动，2-成员更新
    private void requestTeacherView(final String teacherLid,Integer requestType){
        if(teacherViewRequesting){
            AppLogger.info(LOG,"have a teacher view request is doing,so return");
        }else{
            teacherViewRequesting=true;
            AppLogger.info(LOG,"start request teacher view identifier = {}",teacherLid);
            if (requestType==SEMI_AUTO_REQUEST){
                AppLogger.info(LOG,"semiautorecv request teacher view");
                // No room or endpoint check is made here; the semi-auto event itself signals that
                // the teacher's camera video is available.
                QCloudManager.getInstance().getAvSession().enableCameraVideo(true, teacherLid);
            }else if(requestType==MEMBER_UPDATE_REQUEST){
                AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();
                // Both early returns clear the flag, because they skip the reset at the end of the
                // method.
                if(room == null){
                    AppLogger.error(LOG, "memberupdate request teacher view ,the room is null");
                    teacherViewRequesting = false;
                    return;
                }
                final AVEndpoint endpoint = room.getEndpointById(teacherLid);
                // If the teacher is not in the room yet, rendering is switched off for that
                // identifier. The flag is cleared so that a later member update can try again.
                if (endpoint == null) {
                    AppLogger.error(LOG, "memberupdate teacher endpoint {} is not in the room",teacherLid);
                    QCloudManager.getInstance().getAvSession().enableCameraVideo(false, teacherLid);
                    teacherViewRequesting = false;
                    return;
                }else{
                    // One view is requested for one identifier, so the count argument is 1. The
                    // two type fields are passed as they are.
                    AVView view = new AVView();
                    view.videoSrcType = 1;
                    view.viewSizeType = 1;
                    room.requestViewList(new String[]{teacherLid}, new AVView[]{view}, 1, new AVRoomMulti.RequestViewListCompleteCallback() {
                        @Override
                        public void OnComplete(String[] identifierList, AVView[] views, int count, int result, String errInfo) {
                            AppLogger.info(LOG, "memberupdate teacherview requestViewList result={}", result);
                            // A zero result means the request succeeded. Rendering then follows
                            // hasCameraVideo on the endpoint captured earlier, read when the
                            // callback runs. Any other result switches rendering off.
                            if (result == 0) {
                                if (endpoint.hasCameraVideo()) {
                                    AppLogger.info(LOG, "memberupdate endpoint exist,has video");
                                    QCloudManager.getInstance().getAvSession().enableCameraVideo(true, teacherLid);
                                } else {
                                    AppLogger.info(LOG, "memberupdate endpoint exist,not video");
                                    QCloudManager.getInstance().getAvSession().enableCameraVideo(false, teacherLid);
                                }
                            } else {
                                QCloudManager.getInstance().getAvSession().enableCameraVideo(false, teacherLid);
                            }
                        }
                    });
                }
            }
            // The flag is cleared as soon as the request is issued, without waiting for
            // OnComplete. A new member update can therefore start another request while this one's
            // callback is pending.
            teacherViewRequesting=false;
        }
    }
    private void cancelAllViews(){
        // With no room this does nothing. The completion code of the cancel is ignored.
        AVRoomMulti room = QCloudManager.getInstance().getAvSession().getAVContext().getRoom();
        if (room != null) {
            room.cancelAllView(new AVCallback() {
                @Override
                public void onComplete(int i, String s) {
                }
            });
        }
    }

    public void setupRenderView(ReGLRootView reGLRootView, GLView.OnTouchListener listener) {
        // Uses the application context, not an activity, so the renderer does not hold on to a
        // screen. The ready callback is empty, and nothing here waits for it.
        QCloudManager.getInstance().getAvSession().initCameraRenderer(XlhApplication.getInstance().getApplicationContext(), reGLRootView, new VideoCallbacks.ReGLCallback() {
            @Override
            public void onReady() {

            }
        }, listener);
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * Decodes each message of a batch element by element. Custom elements carry a protobuf teacher
     * command in their data. Group-system elements carry a Base64 protobuf server command in their
     * user data. Each decoded command becomes a call on teacherView. Only messages from the
     * current group's conversation, or from one with an empty or missing peer, are processed.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            // The whole batch is dropped, including any server vote and star pushes it holds.
            if (filterVipMessages) {
                AppLogger.info(LOG, "[TIMMsg] - [filterVipMessage] is need filter message ");
                return false;
            }
            for (TIMMessage msg : msgs) {
                String fromId = null;
                // A message with a null conversation is logged but still processed. A message with
                // an empty peer is processed too.
                if (msg.getConversation() != null) {
                    if (!TextUtils.isEmpty(msg.getConversation().getPeer()
                    )&&!msg.getConversation().getPeer().equals(groupId)){
                        AppLogger.info(LOG, "[TIMMsg]message conversation peer is not current classroom,so not handle." +
                                "msg peer={},cur cls peer={}", msg.getConversation().getPeer(), groupId);
                        fromId = msg.getConversation().getPeer();
                        // Only this message is skipped; the rest of the batch is still handled.
                        continue;
                    }
                }else{
                    AppLogger.error(LOG, "[TIMMsg]message conversation is null");
                }

                // In this loop, break leaves the element loop and abandons the remaining elements
                // of the current message. Only breaks inside a switch stay local to it.
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem element = msg.getElement(i);
                    // fromId is used only for logging. It is set from the group id of a
                    // group-system element, and every other element goes to the error-log branch.
                    if (TextUtils.isEmpty(fromId) && element.getType() == TIMElemType.GroupSystem) {
                        fromId = ((TIMGroupSystemElem) element).getGroupId();
                    } else {
                        AppLogger.error(LOG, "[TIMMsg] message conversation peer is null");
                    }
                    AppLogger.info(LOG, "[TIMMsg] handle a msg from {},elem type={}", fromId,element.getType());
                    //teacher命令 切题、开始答题、播放答案等
                    if (element.getType() == TIMElemType.Custom) {
                        //还未进入教室不处理教师命令
                        if (QCloudManager.getInstance().getAvSession() != null && QCloudManager.getInstance().getAvSession().getSessionManager() != null && !QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom()) {
                            break;
                        }
                        AppLogger.info(LOG, "[TIMMsg] message is teacher custom");
                        try {
                            // A malformed payload throws InvalidProtocolBufferException at any of
                            // the nested parses. The catch below prints it, and the loop goes on
                            // to the next element.
                            CommandRoot.Command command = CommandRoot.Command.parseFrom(((TIMCustomElem) element).getData());
                            //不包含类型不处理
                            if (!command.hasCmdType()) {
                                // A command without a type ends processing of this message's
                                // elements.
                                break;
                            }
                            //根据类型判断
                            switch (command.getCmdType()) {
                                case CommandCourses:
                                    AppLogger.info(LOG, "[TIMMsg] - [Teacher] is command courses");
                                    CommandCourses.CoursesCommand coursesCommand = CommandCourses.CoursesCommand.parseFrom(command.getContext());
                                    if (coursesCommand.hasOptType()) {
                                        switch (coursesCommand.getOptType()) {
                                            case CoursesOptPlay:  //老师开始播放题目的命令
                                                AppLogger.info(LOG, "[TIMMsg] - [Teacher] message commond is play");
                                                CommandCourses.MessageCoursesPlay coursesPlay = CommandCourses.MessageCoursesPlay.parseFrom(coursesCommand.getContext());
                                                int duration = coursesPlay.getDuration();
                                                if (teacherView != null) {
                                                    // The duration is passed to setProgress without
                                                    // change.
                                                    teacherView.setProgress(duration);
                                                }
                                                break;
                                            case CoursesOptStart://老师开始答题
                                                AppLogger.info(LOG, "[TIMMsg] - [Teacher] message commond is start quiz");
                                                CommandCourses.MessageCoursesStart coursesStart = CommandCourses.MessageCoursesStart.parseFrom(coursesCommand.getContext());
                                                String topicId = coursesStart.getTopicId();
                                                Integer childIndex = coursesStart.getChildIndex();
                                                // With an empty topic id nothing is shown. A view is
                                                // only updated when one is set.
                                                if (!TextUtils.isEmpty(topicId) && teacherView != null) {
                                                    teacherView.showHint(topicId, childIndex);
                                                    AppLogger.info(LOG, "[TIMMsg][Teacher]the start quiz id = {}, index = {}", coursesStart.getTopicId(), childIndex);
                                                }
                                                break;
                                            case CoursesOptSwitch://老师立马切题
                                                // The view is cleared before the payload is parsed,
                                                // so it is emptied even when the topic id turns out
                                                // empty or the parse fails.
                                                if (teacherView != null) {
                                                    teacherView.showEmpty();
                                                }
                                                CommandCourses.MessageCoursesSwitch coursesSwitch = CommandCourses.MessageCoursesSwitch.parseFrom(coursesCommand.getContext());
                                                AppLogger.info(LOG, "====================quiz {} start==================",coursesSwitch.getTopicId());
                                                AppLogger.info(LOG, "[TIMMsg] - [Teacher] message commond is switch quiz");
                                                String topicId2 = coursesSwitch.getTopicId();
                                                Integer childIndex2 = coursesSwitch.getChildIndex();
                                                if (!TextUtils.isEmpty(topicId2) && teacherView != null) {
                                                    teacherView.showMessage(topicId2, childIndex2);
                                                    AppLogger.info(LOG, "[TIMMsg] - [Teacher] the switch quiz id = {}, index = {}", coursesSwitch.getTopicId(), childIndex2);
                                                }
                                                break;
                                            case CoursesOptRank:  //切换获取排名信息
                                                CommandCourses.MessageCoursesRanking rank = CommandCourses.MessageCoursesRanking.parseFrom(coursesCommand.getContext());
                                                List<CommandCourses.MessageCoursesRanking.RankingItem> rankListList = rank.getRankListList();

                                                AppLogger.info(LOG, "[TIMMsg] - [Teacher] get rank, size is {} , has top9 : {}",
                                                        rankListList == null ? 0 : rankListList.size(), rank.hasBlRank9());

                                                // The list is new on each rank command. The clear
                                                // call leaves it empty, as it already was.
                                                ArrayList<TopItem> items = new ArrayList<>();
                                                items.clear();
                                                if (rankListList != null && rankListList.size() > 0) {
                                                    for (CommandCourses.MessageCoursesRanking.RankingItem item : rankListList) {
                                                        // When the top-nine flag is set, each item keeps its
                                                        // uid and score. Otherwise only name and head are
                                                        // kept, with a null uid and a score of 0.
                                                        if (rank.hasBlRank9()) {
                                                            items.add(new TopItem(item.getStudentName(), item.getStudentHead(), item.getStudentUid(), item.getStudentScore()));
                                                        } else {
                                                            items.add(new TopItem(item.getStudentName(), item.getStudentHead(), null, 0));
                                                        }
                                                    }
                                                    // showTopItems is called only for a non-empty
                                                    // ranking. An empty or absent list leaves the view
                                                    // unchanged.
                                                    if (items.size() > 0) {
                                                        teacherView.showTopItems(items);
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                    break;

                                case CommandVote:
                                    CommandVote.VoteCommand voteCommand = CommandVote.VoteCommand.parseFrom(command.getContext());

                                    AppLogger.info(LOG, "[TIMMsg] - [Teacher] is vote " + " + " + voteCommand.toString());
                                    if (voteCommand.hasOType()) {
                                        switch (voteCommand.getOType()) {
                                            case OrdinaryVoteType:
                                                CommandVote.OrdinaryVoteCommand ordinaryVoteCommand = CommandVote.OrdinaryVoteCommand.parseFrom(voteCommand.getContext());
                                                AppLogger.info(LOG, "[TIMMsg][Teacher] message commond is vote ordinaryvotetype + " + ordinaryVoteCommand.toString());
                                                if (ordinaryVoteCommand.hasOptType()) {
                                                    switch (ordinaryVoteCommand.getOptType()) {
                                                        case OrdinaryVoteOptStart:
                                                            CommandVote.OrdinaryVoteStart ordinaryVoteStart = CommandVote.OrdinaryVoteStart.parseFrom(ordinaryVoteCommand.getContext());
                                                            AppLogger.info(LOG, "[TIMMsg][Teacher] message commond is vote ordinaryVoteStart + " + ordinaryVoteStart.toString());
                                                            // The time length is multiplied by 1000 before it is
                                                            // passed on, so 30 becomes 30000.
                                                            teacherView.showWarning(ordinaryVoteStart.getVoteId(), ordinaryVoteStart.getTimeLength() * 1000);
                                                            // Stores the vote's headcount so that later vote
                                                            // pushes can use it as the total in updateTabs.
                                                            peopleNumber =  ordinaryVoteStart.getPeopleNumber();
                                                            break;
                                                        case OrdinaryVoteOptSwitch:
                                                            teacherView.onRetry2();
                                                            break;
                                                    }
                                                }

                                                break;
                                        }
                                    }
                                    break;

                                case CommandOther:
                                    AppLogger.info(LOG, "[TIMMsg] - [Teacher] is command other");
                                    CommandOther.OtherCommand otherCommand = CommandOther.OtherCommand.parseFrom(command.getContext());
                                    //获取一下标志位FLAG
                                    if (otherCommand.hasOType()) {
                                        switch (otherCommand.getOType()) {
                                            // Pull-stars hides the empty state, exam-finish hides
                                            // loading, and classroom-finish shows loading. Other
                                            // values do nothing.
                                            case ClassroomPullStars:
                                                AppLogger.info(LOG, "[TIMMsg][Teacher]message commond is pull stars");
                                                teacherView.hideEmpty();
                                                break;
                                            case ClassroomExamFinish:
                                                teacherView.hideLoading();
                                                break;
                                            case ClassroomFinish:
                                                teacherView.showLoading();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;

                                case CommandRedPack:
                                    CommandRedpack.RedpackCommand redpack = CommandRedpack.RedpackCommand.parseFrom(command.getContext());
                                    AppLogger.info(LOG, "[TIMMsg] - [Teacher] is redpackage  + " + redpack.toString());
                                    if (redpack.hasOType()) {
                                        switch (redpack.getOType()) {
                                            // Only the start operation is handled. A start without
                                            // a red-pack id is recorded and not shown.
                                            case RedpackOptStart:
                                                CommandRedpack.RedpackageStart redpackageStart = CommandRedpack.RedpackageStart.parseFrom(redpack.getContext());
                                                if (redpackageStart.hasRedpackId()) {
                                                    AppLogger.info(LOG, "[TIMMsg] - [Teacher] show redpackage , redpackageid is " + redpackageStart.getRedpackId() + " duration is " + redpackageStart.getDuration());
                                                    teacherView.showNotice(redpackageStart.getRedpackId(), redpackageStart.getDuration());
                                                } else {
                                                    AppLogger.info(LOG, "[TIMMsg] - [Teacher] has no redpackageid");
                                                    AppLogger.record("[TIMMsg] - [Teacher] has no redpackageid");
                                                }
                                                break;
                                        }
                                    }


                                    break;
                                default:
                                    break;

                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    } else if (element.getType() == TIMElemType.GroupSystem) {
                        TIMGroupSystemElem elem = (TIMGroupSystemElem) element;
                        if (TextUtils.isEmpty(elem.getGroupId())||elem.getGroupId().equals(groupId)){
                            // Group deletion is ignored here. Only custom-info notices are
                            // decoded.
                            if (elem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                                //群解散消息不处理
                            } else if (elem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
                                try {
                                    // The user data is Base64 text, decoded with flag 0
                                    // (Base64.DEFAULT) before it is parsed as a root command. Only
                                    // CommandServer commands are handled.
                                    CommandRoot.Command command = CommandRoot.Command.parseFrom(Base64.decode(elem.getUserData(), 0));
                                    if (!command.hasCmdType()) {
                                        break;
                                    }
                                    switch (command.getCmdType()) {

                                        case CommandServer:
                                            CommandServer.ServerCommand serverCommand = CommandServer.ServerCommand.parseFrom(command.getContext());
                                            if (serverCommand.hasCmdType()) {
                                                switch (serverCommand.getCmdType()) {
                                                    case ServerOptPushStars:
                                                        CommandServer.MessageServerStars star = CommandServer.MessageServerStars.parseFrom(serverCommand.getContext());
                                                        // Passes the sender's name and the number of stars
                                                        // sent to showToast.
                                                        teacherView.showToast(star.getSendUserName(), star.getSendNum());
                                                        break;
                                                    case ServerOptPushVote:
                                                        // The break here leaves only the inner switch. The
                                                        // push is dropped when the view reports that it is
                                                        // no longer active.
                                                        if (!teacherView.isActive()) {
                                                            //防止答题结束还在收消息
                                                            AppLogger.warn(LOG, "vote push receive when vote is end~~~~");
                                                            break;
                                                        }
                                                        CommandServer.MessageServerVote serverVote = CommandServer.MessageServerVote.parseFrom(serverCommand.getContext());
                                                        if (serverVote != null) {
                                                            // While the total is unknown, this push only starts
                                                            // a member-count fetch and is not shown. The count
                                                            // fills peopleNumber for later pushes. The fetch is
                                                            // skipped when groupId is empty, and then the total
                                                            // stays -1.
                                                            if(peopleNumber==-1){
                                                                if(!TextUtils.isEmpty(groupId)){
                                                                    // The subscriber is raw, so onNext receives Object
                                                                    // and casts it to the Long that getMemberCount
                                                                    // emits. Fetch errors go to the crash reporter.
                                                                    getMemberCount().subscribe(new Subscriber(){
                                                                        @Override
                                                                        public void onNext(Object o) {
                                                                            onMemberCount((Long)o);
                                                                        }
                                                                        @Override
                                                                        public void onCompleted() {
                                                                        }
                                                                        @Override
                                                                        public void onError(Throwable e) {
                                                                            CrashReport.postCatchedException(e);
                                                                        }
                                                                        public void onMemberCount(Long count) {
                                                                            if (count != null){
                                                                                peopleNumber=count.intValue();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }else if (serverVote.getListItemCount() == 4) {
                                                                teacherView.updateTabs(peopleNumber,
                                                                        serverVote.getListItem(0).getNumber(),
                                                                        serverVote.getListItem(1).getNumber(),
                                                                        serverVote.getListItem(2).getNumber(),
                                                                        serverVote.getListItem(3).getNumber()
                                                                );
                                                            }
                                                        }

                                                        break;
                                                }
                                            }
                                            break;
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
            }

            // Returns false for each batch, including filtered ones.
            return false;
        }
    };

    public void startListening() {
        // Registers the same listener instance that leaveClassroom removes, so the two calls pair
        // up.
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    /**
     * Emits a QualityParam only when the room is ready and the room returns a non-empty JSON
     * string. Otherwise nothing is emitted. The stream never completes, and each subscription
     * reads the current value again.
     */
    public Observable<QualityParam> getQualityParam2() {
        return Observable.create(new Observable.OnSubscribe<QualityParam>() {
            @Override
            public void call(Subscriber<? super QualityParam> subscriber) {
                subscribeQuality(subscriber);
            }

            public void subscribeQuality(final Subscriber<? super QualityParam> subscriber) {
                if (isRoomReady()) {
                    String qualityString = QCloudManager.getInstance().getAvSession().getAVContext().getRoom().getQualityParam();
                    if (!TextUtils.isEmpty(qualityString)) {
                        QualityParam qualityParam = JsonUtils.fromJson(qualityString, QualityParam.class);
                        subscriber.onNext(qualityParam);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread());
    }
    /**
     *  get member count, that is to get total user in the group
     */
    public Observable<Long> getMemberCount() {
        // Emits the member count of the group in groupId. If groupId is null, the request list
        // holds null. On error, or when the detail list is empty, nothing is emitted and the
        // stream never ends. On success only the first group's count is emitted, without
        // onCompleted.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscribeCount(subscriber);
            }

            public void subscribeCount(final Subscriber<? super Long> subscriber) {
                final ArrayList<String> ids = new ArrayList<String>();
                ids.add(groupId);
                TIMGroupManager.getInstance().getGroupDetailInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    @Override
                    public void onError(int code, String desc) {

                    }
                    @Override
                    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                        onMemberList(timGroupDetailInfos);
                    }

                    public void onMemberList(List<TIMGroupDetailInfo> groups) {
                        if (groups != null && groups.size() > 0) {
                            // Takes the count from the first entry of the detail list returned for
                            // the single requested id.
                            subscriber.onNext(groups.get(0).getMemberNum());
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void setAvStatusListener(VideoRenderView.AvStatusListener listener) {
        // Passes the listener to the session's camera renderer.
        QCloudManager.getInstance().getAvSession().setCameraRenderCallback(listener);
    }

    public void setFilterVipMessages(boolean filterMessage) {
        // Takes effect with the next incoming batch. Setting it back to false does not bring back
        // batches dropped earlier.
        this.filterVipMessages = filterMessage;
    }
}
