/*
 * Runs the month exam classroom screen: it joins the exam's video and IM session, loads the
 * student queue and exam points, and turns incoming exam messages into changes on the activity.
 * The constructor hands the presenter to the video manager as its ExamPointView, registers a local
 * broadcast receiver and calls ensureImReady. That either starts initVideoParams at once or first
 * waits on the RxBus for an IM retry result. initVideoParams chains entering the lesson, binding
 * the teacher, entering the AV room, creating the render view and joining the group; only after
 * the group join is the first student page loaded, and that answer in turn loads the exam points.
 * The ExamPointView callbacks then open, close and clear the pen, forward pen strokes, and update
 * the queue and countdown, all reading and writing the shared ExamSession; release undoes the
 * subscription, the classroom and the receiver.
 */
package cn.jalvemex.view.classroom.monthexam;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.exception.ApiStatusException;
import cn.jalvemex.exception.MessageException;
import cn.jalvemex.exception.QavContextStartException;
import cn.jalvemex.exception.TimJoinGroupException;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.model.bean.ExamStudent;
import cn.jalvemex.model.bean.NotificationList;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.LoginHttpResultFunc;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.exception.AuthException;
import cn.jalvemex.model.net.protocal.CommandExamin;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.GetExamStuListRespMsg;
import cn.jalvemex.model.net.response.MonthExamPointListRespMsg;
import cn.jalvemex.qcloud.VideoRenderView;
import cn.jalvemex.qcloud.avroom.QavCoupleService;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.JsonUtils;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.AppEvent;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter.
 */
public class MonthExamPresenter implements IntentHandler, ExamPointView {

    /**
     * Public flag read by release and onVideoStart; once showCountdown sets it, leaving the room
     * broadcasts class over and the video intro is no longer shown.
     */
    public boolean hasStarted; // 标记考试是否开始，收到开始倒计时之后为true
    private static final Logger logger = LoggerFactory.getLogger(MonthExamPresenter.class);
    private MonthExamActivity activity;
    private FsApiService apiService;
    private XlhService xlhService;
    private QavCoupleService videoManager;
    /**
     * Shared exam state: lesson, room and group ids, the appointed student queue, the exam points
     * and the stored status value. It is filled by updateFromLesson, updateStudents and
     * updatePoints and read by the callbacks below.
     */
    private ExamSession classroomData;
    LocalBroadcastReceiver broadcastReceiver;
    /**
     * Assigned in ensureImReady only when the classroom is not yet ready; release removes it from
     * SubscriptionManager.
     */
    private Subscription retrySubscription;
    /**
     * True while the pen view is open. setStatus sets it only when an image url for the point is
     * found, showLoading clears it, and the pen point handlers drop strokes while it is false.
     */
    private boolean penOpen;
    /**
     * Cleared by the first pen close message; until then appendStudentPenPoints may open the pen
     * by itself, afterwards student strokes never reopen it.
     */
    private boolean isFirstEnter = true;

    /**
     * Registers this presenter with the video manager before anything else so exam messages reach
     * it, sets the title and place name from the session, then starts the classroom join through
     * ensureImReady.
     */
    public MonthExamPresenter(MonthExamActivity activity,
                              XlhService xlhService, FsApiService apiService, QavCoupleService qavcontroller, ExamSession classroomData) {
        this.activity = activity;
        this.xlhService = xlhService;
        this.apiService = apiService;
        this.videoManager = qavcontroller;
        this.videoManager.setExamView(this);
        this.classroomData = classroomData;
        this.activity.setActionBarTitle(this.classroomData.getExamType());
        this.activity.setPlaceName(classroomData.getRemark());

        broadcastReceiver = new LocalBroadcastReceiver(activity);
        // Only this action is registered, and handleIntent checks it again before reading the
        // notification extra.
        broadcastReceiver.registerAction("cn.jalvemex.in_classroom_message", this);

        ensureImReady();
    }

    /**
     * Teardown in order: stop waiting for IM retry events, leave the classroom, stop receiving
     * broadcasts. The class over broadcast is sent only when the exam had started, so leaving
     * before the start countdown sends nothing.
     */
    public void release() {
        if (retrySubscription != null) {
            SubscriptionManager.removeSubscription(retrySubscription);
        }
        if (videoManager != null) {
            videoManager.leaveClassroom();
        }
        if (this.broadcastReceiver != null) {
            this.broadcastReceiver.unregister();
        }

        if (this.hasStarted) {//如果考试已经开始了，退出教室也表示考试结束，发送通知
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cn.jalvemex.class_over"));
        }
    }

    /**
     * 判断老师是否在群里
     */
    private void checkTeacherInGroup() {
        // Without a group id there is no member list to check, so status 0 is shown directly, the
        // same value used when the teacher is found.
        if (!TextUtils.isEmpty(classroomData.getGroupId())) {
            TIMGroupManager.getInstance().getGroupMembers(classroomData.getGroupId(), new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The callback result is untyped, so it is cast to the member list before
                    // handleMembers checks it.
                    handleMembers((List<TIMGroupMemberInfo>) o);
                }

                // 错误码code和错误描述desc，可用于定位请求失败原因
                @Override
                public void onError(int code, String desc) {
                    // A failed member query only logs; the teacher status on screen is left as it
                    // was.
                    AppLogger.info(logger,"get user id error  " + code + " " + desc);
                }

                public void handleMembers(List<TIMGroupMemberInfo> members) {
                    boolean isTeacherIn = false;
                    for (TIMGroupMemberInfo info : members) {
                        // The teacher is matched by comparing each member's user id with the
                        // session's exam name, the value updateFromLesson stored and bindTeacher
                        // received; a null exam name matches nobody and yields status 1.
                        if (classroomData.getExamName() != null && info.getUser().equals(classroomData.getExamName())) {
                            isTeacherIn = true;
                            AppLogger.info(logger,"teacher is enter classroom");
                            break;
                        }
                    }
                    if (isTeacherIn) {
                        activity.showTeacherStatus(0);
                    } else {
                        activity.showTeacherStatus(1);
                    }
                }
            });
        } else {
            activity.showTeacherStatus(0);
        }
    }

    /**
     * Both listener callbacks post to the UI thread with runOnUiThread so the activity updates run
     * there whatever thread the listener fires on. onVideoStop always resets the teacher status to
     * 0 and hides the intro.
     */
    public void registerVideoCallback() {
        videoManager.setAvStatusListener(new VideoRenderView.AvStatusListener() {
            @Override
            public void onVideoStart() {//视频通话开始
                // hasStarted is read when the video starts, so the intro is skipped once the start
                // countdown has arrived.
                if (!hasStarted) {//考试未开始时才显示
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showVideoIntro();
                        }
                    });
                }
            }

            @Override
            public void onVideoStop() {//视频通话停止
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showTeacherStatus(0);
                        activity.hideVideoIntro();
                    }
                });
            }
        });
    }

    /**
     * onResume 需要做的事情
     */
    public void onResume() {
        // Repeats the readiness check on every resume, so a classroom that became ready meanwhile
        // is entered; if it is still not ready, a new retry subscription is created and another
        // retry request posted.
        ensureImReady();
    }

    /**
     * 确保IM初始化完成
     */
    private void ensureImReady() {
        // When the classroom is ready the join chain starts at once. Otherwise the presenter
        // subscribes to AppEvent first and posts AppEvent(1) only afterwards, so a type 2 or 3
        // reply cannot arrive before anyone listens.
        if (videoManager.isClassroomReady()) {
            AppLogger.event("Event:month exam QAV_Context_OK__Will_initEnterRoom");
            initVideoParams();
        } else {
            retrySubscription = RxBus.getInstance()
                    .toObservable(AppEvent.class)
                    .subscribe(new Subscriber<AppEvent>() {
                        @Override
                        public void onNext(AppEvent value) {
                            handleImEvent(value);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error ends this Rx subscription, so later retry results are no
                            // longer received by it.
                            AppLogger.report(e);
                            CrashReport.postCatchedException(e);
                        }

                        // Type 2 starts the join chain and type 3 reports a failure and shows the
                        // load error; any other type, such as the type 1 request posted above,
                        // falls through both branches.
                        public void handleImEvent(AppEvent reLoginImEvent) {
                            if (reLoginImEvent.getType() == 2) {
                                AppLogger.info(logger, "month exam im retry success");
                                AppLogger.event("month exam Im_retry_success.");
                                initVideoParams();
                            } else if (reLoginImEvent.getType() == 3) {
                                AppLogger.info(logger, "month exam im retry failed");
                                AppLogger.event("month exam Im_retry_failed.");
                                CrashReport.postCatchedException(new QavContextStartException(-1, "month exam ReLoginImEvent.RESP_RELOGIN_FAILED"));
                                activity.showLoadError();
                            }
                        }
                    });
            // Registered with SubscriptionManager so release can remove it.
            SubscriptionManager.addSubscription(retrySubscription);
            RxBus.getInstance().post(new AppEvent(1));
        }
    }

    /**
     * Each step feeds the next: the lesson answer fills the session, the exam name goes to
     * bindTeacher, the room id to enterAvRoom and the group id to joinGroup. The Boolean results
     * of bindTeacher and enterAvRoom are ignored by the map steps, so only an error stops the
     * chain, and any error skips every later step and lands in onError.
     */
    private void initVideoParams() {
        videoManager
                .enterClassroom(apiService, classroomData.getLessonLid())
                .flatMap(new LoginHttpResultFunc<EnterLessonRespMsg>("WeeklyTest", "reqRoomInfo_error"))
                .flatMap(new Func1<Response<EnterLessonRespMsg>, Observable<EnterLessonRespMsg>>() {
                    @Override
                    public Observable<EnterLessonRespMsg> call(Response<EnterLessonRespMsg> resp) {
                        return toLessonObservable(resp);
                    }

                    public Observable<EnterLessonRespMsg> toLessonObservable(Response<EnterLessonRespMsg> resp) {
                        // Three outcomes: an HTTP failure becomes HttpException, a response whose
                        // status code is not 200 or whose data is null becomes ApiStatusException,
                        // and only a complete answer goes on. Each analytics call is wrapped so a
                        // logging failure cannot turn a good answer into an error.
                        if (resp.isSuccessful()) {
                            EnterLessonRespMsg data = resp.body();
                            if (data.getStatusCode() != 200 || data.getData() == null) {
                                try{
                                    Analytics.getInstance().logFailure(resp, "WeeklyTest", "reqRoomInfo_error", "apiError,statusCode:" + data.getStatusCode() + ",statusMsg:" + data.getStatusText());
                                }catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }
                                return Observable.error(new ApiStatusException(data));
                            } else {
                                try{
                                    Analytics.getInstance().logSuccess(resp, "WeeklyTest", "reqRoomInfo_OK", "data:" + JsonUtils.toJson(data));
                                }catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }
                                return Observable.just(data);
                            }
                        } else {
                            try{
                                Analytics.getInstance().logFailure(resp, "WeeklyTest", "reqRoomInfo_error", "serverError,code:" + resp.code());
                            }catch (Exception e){
                                CrashReport.postCatchedException(e);
                            }
                            return Observable.error(new HttpException(resp));
                        }
                    }
                })
                .map(new Func1<EnterLessonRespMsg, String>() {
                    @Override
                    public String call(EnterLessonRespMsg e) {
                        return saveLesson(e);
                    }

                    public String saveLesson(EnterLessonRespMsg resp) {
                        // updateFromLesson must run here, before the following steps read the exam
                        // name, room id and group id from the session.
                        classroomData.updateFromLesson(resp);
                        return classroomData.getExamName();
                    }

                })
                .flatMap(videoManager.bindTeacher())
                .map(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean aBoolean) {
                        return resolveRoomId(aBoolean);
                    }

                    public String resolveRoomId(Boolean readyToBind) {
                        return classroomData.getRoomId();
                    }
                })
                .flatMap(videoManager.enterAvRoom())
                .map(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean aBoolean) {
                        return initRenderAndGetGroupId(aBoolean);
                    }

                    public String initRenderAndGetGroupId(Boolean readyToIntoRoom) {
                        // The render view is set up only after the AV room is entered and before
                        // the group join.
                        videoManager.initRenderView(activity.showVideoView(), true, activity);
                        return classroomData.getGroupId();
                    }
                })
                .flatMap(videoManager.joinGroup())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Checked in this order, so an exception is handled by the first branch it
                        // matches. TimJoinGroupException calls clearLoadError instead of showing
                        // an error, while every other branch shows a dialog or the load error. In
                        // all cases onNext never runs, so the student list is not loaded, and the
                        // error is then logged and reported.
                        if (e instanceof UserTokenException) {
                            activity.noLogin();
                            AppLogger.event("Event:month_exam_init_video_parmas_UserTokenException");
                        } else if (e instanceof AuthException) {
                            AppLogger.error(logger, "month exam initVideoParmas onError - AuthException");
                            AppLogger.event("Event:month_exam_init_video_parmas_AuthException");
                            activity.showAccountErrorDialog();
                        } else if (e instanceof HttpException) {
                            activity.showLoadError();
                            AppLogger.event("Event:month_exam_init_video_parmas_HttpException");
                        } else if (e instanceof UnknownHostException) {
                            activity.showNetworkErrorDialog();
                            AppLogger.event("Event:month_exam_init_video_parmas_UnknownHostException");
                        } else if (e instanceof QavContextStartException) {
                            activity.showLoadError();
                            AppLogger.event("Event:month_exam_init_video_parmas_QAVStartException");
                        } else if (e instanceof MessageException) {
                            activity.showLoadError();
                            AppLogger.event("Event:month_exam_init_video_parmas_QAVEnterRoomException");
                        } else if (e instanceof TimJoinGroupException) {
                            activity.clearLoadError();
                            AppLogger.event("Event:month_exam_init_video_parmas_TIMJoinException");
                        } else if (e instanceof SocketTimeoutException) {
                            activity.showLoadError();
                            AppLogger.event("Event:month_exam_init_video_parmas_SocketTimeoutException");
                        } else {
                            AppLogger.event("Event:month_exam_init_video_parmas_exception_is_not_handler");
                            AppLogger.error(logger, "month exam in initVideoParams the exception is not handler");
                            BuglyLog.e("MonthExamPresenter", "month exam in initVideoParams the exception is not handler");
                            activity.showLoadError();
                        }
                        AppLogger.event("month exam Event:initVideoParmas_onError");
                        AppLogger.error(logger, "month exam initVideoParmas onError");
                        AppLogger.exception(logger, e);
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onVideoReady(aBoolean);
                    }

                    // Runs only after the group is joined. It sets up the teacher status, the
                    // video callbacks and the message listener, then loads the first page of 10
                    // students; their answer names the exam course whose points are loaded next.
                    public void onVideoReady(Boolean success) {
                        // A false result skips only the analytics log; the setup below runs either
                        // way.
                        if (success) {
                            try {
                                Analytics.getInstance().log("WeeklyTest", "JoinIMGroup_OK");
                            }catch (Exception e){
                                CrashReport.postCatchedException(e);
                            }
                        }
                        checkTeacherInGroup();
                        activity.setTeacherName(classroomData.getTeacherName());
                        registerVideoCallback();
                        videoManager.addMessageListener2();
                        // Asks for page 1 with 10 students per page; this is the only place here
                        // where the student list is loaded.
                        loadStudentList(1, 10);
                    }

                });
    }


    private void loadExamPointList() {
        // The exam point list is requested with the user token and the exam course of the queue
        // answer. The result is stored only on HTTP success with status code 200 and non-null
        // data.
        apiService.getExamPointList(getUserToken(), classroomData.getExamCourseLid()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<MonthExamPointListRespMsg>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures are only logged and the stored exam points stay as they were, so
                    // findPointImageUrl may then find nothing and setStatus does nothing.
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.debug(logger, e.getMessage());
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(Response<MonthExamPointListRespMsg> resp) {
                        handlePointList(resp);
                    }

                    public void handlePointList(Response<MonthExamPointListRespMsg> resp) {
                        // A non-successful HTTP response is dropped without an analytics log,
                        // unlike the status code failure below.
                        if (resp.isSuccessful()) {
                            MonthExamPointListRespMsg data = resp.body();
                            if (data.getStatusCode() == 200 && data.getData() != null) {
                                classroomData.updatePoints(data);
                                try{
                                    Analytics.getInstance().logSuccess( resp , "Levelup_test" , "get_month_point_list_ok");
                                }catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }
                            } else {
                                try{
                                    Analytics.getInstance().logFailure( resp , "Levelup_test" , "get_month_point_list_error");
                                }catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 加载学生列表，加载的同时判断是否有学生被老师挑中
     */
    private void loadStudentList(int page, int pageSize) {
        // The answer drives several steps in turn: it stores the user's own status, sends the
        // enter message when the user is picked, refreshes the queue and then the exam points,
        // pulls the video of another picked student, and shows the exam dialog.
        videoManager.loadExamStudents(apiService, classroomData.getLessonLid(), page, pageSize)
                .subscribe(new Subscriber<Response<GetExamStuListRespMsg>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.debug(logger, e.getMessage());
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(Response<GetExamStuListRespMsg> resp) {
                        handleStudentList(resp);
                    }

                    public void handleStudentList(Response<GetExamStuListRespMsg> resp) {
                        if (resp.isSuccessful()) {
                            GetExamStuListRespMsg data = resp.body();
                            if (data.getStatusCode() == 200 && data.getData() != null) {
                                ExamStudent selfStu = data.getData().getCurrent_stu();
                                if(selfStu!=null){//自己在排队列表中
                                    // The user's own exam status is stored through setScore, which
                                    // getPointCount later returns; when the user has no queue
                                    // entry, 0 is stored instead.
                                    classroomData.setScore(selfStu.getStu_exam_status());
                                    if (selfStu.getStu_exam_status() == 3) {//学生已被老师点中
                                        //点名后发送进入消息
                                        videoManager.sendEnterMessage(classroomData.getGroupId());
                                        try{
                                            Analytics.getInstance().logSuccess( resp , "WeeklyTest" , "req_AppointInfo_OK" , "nextStep:sendMessageToTeacher");
                                        }catch (Exception e){
                                            CrashReport.postCatchedException(e);
                                        }
                                    }
                                }else{
                                    classroomData.setScore(0);
                                }
                                // The queue, exam points and list view are refreshed only when the
                                // appointed list is present. updateStudents runs before
                                // loadExamPointList, which reads the exam course from the session.
                                if (data.getData() != null && data.getData().getAppointed_stu_list() != null) {
                                    classroomData.updateStudents(data);
                                    loadExamPointList();
                                    // pruneStudentQueue shortens the stored queue itself before it
                                    // is handed to the list; the examining flag is true only when
                                    // the student under exam has status 3.
                                    activity.setupStudentList(pruneStudentQueue(data.getData().getCurrent_examing_stu()));//设置学生排队列表
                                    activity.studentAdapter.setExamining(data.getData().getCurrent_examing_stu()!=null&&data.getData().getCurrent_examing_stu().getStu_exam_status() == 3);
                                }
                                ExamStudent selectedStu = data.getData().getCurrent_examing_stu();
                                // Another student's stream is requested only when that student is
                                // picked with status 3 and is not the user; the user's own pick
                                // was handled above by sending the enter message.
                                if (selectedStu != null && selectedStu.getStu_exam_status() == 3) {//有学生被老师点中，那么给点中的学生拉流
                                    if(!TextUtils.equals(selectedStu.getStu_lid() , getUserLid())){//被老师点中的学生不是自己的话，请求SDK流
                                        videoManager.requestStudentView(selectedStu.getStu_lid());
                                        try{
                                            Analytics.getInstance().logSuccess( resp , "WeeklyTest" , "req_AppointInfo_OK" , "nextStep:pullStudentView");
                                        }catch (Exception e){
                                            CrashReport.postCatchedException(e);
                                        }
                                    }
                                }
                                AppLogger.debug(logger, "GetExamStuList --- currentStu is " + selectedStu + "; selfStu ---" + selfStu + " isAppoint --- " + classroomData.getMaxStudents());
                                // Dialog mode is 0 when nobody is under exam and 1 otherwise;
                                // showMessage uses mode 2 for the same dialog.
                                activity.showExamDialog(selectedStu == null ? 0 : 1, classroomData.getMaxStudents(), classroomData.getWechatNum(), selectedStu, selfStu);
                            } else {
                                // An API status failure is only logged; the stored status, queue
                                // and dialog stay unchanged.
                                AppLogger.event("GetExamStuList error , errorCode -- " + data.getStatusCode() + " errorStr -- " + data.getStatusText());
                                try{
                                    Analytics.getInstance().logFailure( resp , "WeeklyTest" , "req_AppointInfo_error", "apiError,statusCode:" + data.getStatusCode() + ",statusMsg:" + data.getStatusText());
                                }catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }
                            }
                        } else {
                            try{
                                Analytics.getInstance().logFailure( resp , "WeeklyTest" , "req_AppointInfo_error","serverError,code:" + resp.code());
                            }catch (Exception e){
                                CrashReport.postCatchedException(e);
                            }
                        }
                    }
                });
    }

    /**
     * Compared with stu_lid values to tell the user's own entry apart from other students.
     */
    private String getUserLid(){
        return  UserInfoManager.getInstance().getUserLid2();
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * 显示被点中的学生
     */
    @Override
    public void showMessage(String lid) {
        // Walks the appointed queue once to find both the student with the given lid and the user,
        // stopping early when both are found. Either may stay null when absent and is passed to
        // dialog mode 2 as null.
        ExamStudent excludeStudent = null, selfStudent = null;
        for (ExamStudent student : classroomData.getAppointedStudents()) {
            if (TextUtils.equals(student.getStu_lid(), lid)) {
                excludeStudent = student;
            }
            if (TextUtils.equals(student.getStu_lid(), getUserLid())) {
                selfStudent = student;
            }
            if (excludeStudent != null && selfStudent != null) {
                break;
            }
        }
        activity.showExamDialog(2, classroomData.getMaxStudents(), classroomData.getWechatNum(), excludeStudent, selfStudent);
    }

    /**
     * 更新自己的考试状态
     */
    @Override
    public void showError(String lid) {
        // Stores 2 when the lid is the user's own and 6 for any other student; either way the
        // value replaces the user's stored status that getPointCount returns.
        if (TextUtils.equals(lid, getUserLid())) {//如果是自己的话，设置考试状态
            classroomData.setScore(2);
        } else {
            classroomData.setScore(6);
        }
    }

    /**
     * 把考试中的学生移出排队列表
     */
    @Override
    public void showTitle(String excludeLid) {
        // Clears the examining flag, then removes the queue head only when it is the given
        // student, so a student elsewhere in the queue stays. The adapter is refreshed only when
        // the queue is non-empty.
        activity.studentAdapter.setExamining(false);
        if (classroomData.getAppointedStudents() != null && classroomData.getAppointedStudents().size() > 0) {
            if (TextUtils.equals(classroomData.getAppointedStudents().get(0).getStu_lid(), excludeLid)) {//如果队首就是这个学生，把他移出队列
                classroomData.getAppointedStudents().remove(0);
            }
            activity.studentAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 设置学生是否在录制状态
     */
    @Override
    public void setRecording(boolean recordStatus) {
        // Sets the examining flag from the message and refreshes the list at once, whether the
        // flag turns on or off.
        activity.studentAdapter.setExamining(recordStatus);
        activity.studentAdapter.notifyDataSetChanged();
    }

    /**
     * 显示倒计时
     */
    @Override
    public void showCountdown(int countdown) {
        // Countdown 1 marks the start: hasStarted becomes true, teacher status 2 is shown, and
        // dialog 1 opens without card info. Countdown 2 shows dialog 2 with card info. Any other
        // value is the end, shown as dialog 3 when the duration is 5 and 4 otherwise; for example
        // countdown 0 with duration 10 shows dialog 4.
        if (countdown == 1) {
            hasStarted = true;//标识考试开始
            activity.showTeacherStatus(2);
            activity.showFinishDialog(countdown, null);
        } else if (countdown == 2) {
            activity.showFinishDialog(countdown, classroomData.getCardInfo());
        } else {//考试结束
            activity.showFinishDialog(classroomData.getDuration() == 5 ? 3 : 4, classroomData.getCardInfo());
        }
    }


    /**
     * 显示和隐藏画笔
     */
    @Override
    public void setStatus(boolean status, String fileLid) {
        // Opens the pen view for one exam point. When no image is found for the point nothing
        // changes and penOpen keeps its value; otherwise the courseware is shown, the drawing
        // cleared, the room paused and the teacher view made fullscreen. The status flag only
        // reaches updateCourseware.
        String imageUrl = findPointImageUrl(fileLid);
        if (!TextUtils.isEmpty(imageUrl)) {
            activity.updateCourseware(imageUrl, fileLid, status);
            activity.clearDrawing();

            //暂停绘制
            videoManager.pauseRoom();
            penOpen = true;

            activity.setTeacherFullscreen(penOpen);//设置画笔窗口全屏
            try{
                Analytics.getInstance().log("WeeklyTest" , "receivedMsg_ExamOpenPen" , "open pen success");
            }catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * 关闭画笔
     */
    @Override
    public void showLoading() {
        // Closes the pen view. isFirstEnter is cleared even when the pen was already closed, so
        // after any close message student strokes no longer open the pen; a second close only
        // logs.
        isFirstEnter = false;//标记不是第一次进入了，中途可能会多次关闭画笔
        if (penOpen) {//如果画笔现在是打开着的
            activity.clearDrawing();
            //恢复绘制
            videoManager.resumeRoom();
            penOpen = false;
            activity.setTeacherFullscreen(penOpen);//画笔窗口还原
            try{
                Analytics.getInstance().log("WeeklyTest" , "receivedMsg_ExamShutPen" , "close pen success");
            }catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        } else {//考试中会关闭多次画笔
            try{
                Analytics.getInstance().log("WeeklyTest" , "receivedMsg_ExamShutPen" , "is closing pen, don't need to close");
            }catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }

    }

    /**
     * 清除画笔轨迹
     */
    @Override
    public void hideLoading() {
        // Clears the drawing whether or not the pen is open.
        activity.clearDrawing();
        try{
            Analytics.getInstance().log("WeeklyTest" , "receivedMsg_ExamPenClear");
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 显示老师画笔轨迹
     */
    @Override
    public void showTeacherPenPoints(List<CommandExamin.MessageTeacherPenPoint.PointItem> points, int width, int height, String imageId, boolean isShowPen) {
        // setStatus opens nothing when the image for imageId is unknown, so penOpen is checked
        // again below and the strokes are dropped with a log when it is still false.
        if(!penOpen){//如果画笔还没有打开，直接打开
            setStatus(isShowPen , imageId);
            try{
                Analytics.getInstance().log("WeeklyTest" , "receivedMsg_ExamOpenPen" , "current is close ,open pen before add teacher point");
            }catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }
        if(penOpen){//再次判断如果画笔还是打开的，那么才添加老师画笔轨迹
            activity.addTeacherPoints(points, width, height);
        }else{
            try{
                Analytics.getInstance().log("WeeklyTest" , "receivedMsg_ExamPenPoint" , "current is close , so add teacher point error");
            }catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * 显示学生画笔轨迹
     */
    @Override
    public void appendStudentPenPoints(List<CommandExamin.MessageStudentPenPoint.PointItem> points, int width, int height, String imageId, boolean isShowPen) {
        //当前如果画笔是关闭的，并且是第一次进入，先打开画笔
        if(!penOpen&&isFirstEnter){
            setStatus(isShowPen , imageId);
            try{
                Analytics.getInstance().log("WeeklyTest" , "receivedMsg_ExamOpenPen" , "current is close , and is first enter , then open pen before add student point");
            }catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }
        // After the first close message, strokes arriving while the pen is closed are logged and
        // dropped instead of reopening it.
        if(penOpen){
            activity.addStudentPoints(points, width, height);
        }else{
            try{
                Analytics.getInstance().log("WeeklyTest" , "receivedMsg_ExamPenPoint" , "current is close , so add student point error");
            }catch (Exception e){
                CrashReport.postCatchedException(e);
            }
        }

    }

    /**
     * 发送学生画笔轨迹
     */
    @Override
    public void showStudentPenPoints(List<CommandExamin.MessageStudentPenPoint.PointItem> points, int width, int height, String imageId) {
        // Sends the given strokes to the session's group through the video manager; nothing is
        // drawn here.
        videoManager.sendPointList(points, width, height, imageId, classroomData.getGroupId());
    }

    /**
     * 如果处于课堂之内，并且收到了发给这节课的通知，需要在UI上提示
     */
    @Override
    public void handleIntent(Context context, Intent intent) {
        // Shows the notification only when its target lesson string contains the current lesson
        // lid; contains is a substring test on that string, not an equality check. A missing
        // notification extra is logged and ignored.
        if (intent.getAction().equalsIgnoreCase("cn.jalvemex.in_classroom_message")) {
            NotificationList.NotificationMessage message = (NotificationList.NotificationMessage) intent.getSerializableExtra("notification");
            if (message == null) {//必须判空
                AppLogger.error(logger, "inside classroom message is null");
                return;
            } else {
                AppLogger.info(logger, "inside classroom message " + message.toString());
            }
            AppLogger.info(logger, "message_lesson_id is : " + message.getTarget_to_lesson_lid() + " current_lesson_lid is : " + classroomData.getLessonLid());
            if (message.getTarget_to_lesson_lid() != null && message.getTarget_to_lesson_lid().contains(classroomData.getLessonLid())) {//如果在这节课里面
                activity.showNotification(message);
            }
        }
    }

    /**
     * 排除正在考试的学生和他前面的学生，更新UI列表
     *
     * @param selectedStudent 正在考试的学生
     */
    private List<ExamStudent> pruneStudentQueue(ExamStudent selectedStudent) {
        // Removes entries from the head of the stored appointed list itself, not from a copy, so
        // the list handed to the adapter is already shortened. The number removed is at most the ticket
        // number minus one, plus one more if the selected student's status counts as active. For
        // example, ticket 4 with an inactive status removes 3 entries, and ticket 4 with an active
        // status removes 4. A null student leaves the list untouched.
        if (selectedStudent != null) {//有考试点中的学生要排除掉
            int index = selectedStudent.getTicket_num();
            if (AppConfig.isActiveStatus(selectedStudent.getStu_exam_status())) {//激活的学生状态也排除
                index++;
            }
            // The loop also stops once the list is empty, so a ticket number larger than the queue
            // cannot remove past its end; a ticket of 1 or less with an inactive status removes
            // nothing.
            for (int i = 1; i < index && !classroomData.getAppointedStudents().isEmpty(); i++) {
                classroomData.getAppointedStudents().remove(0);
                DebugLog.debug("remove -- " + i);
            }
        }

        // Returns the same stored list, not a copy, so later edits by showTitle change what the
        // adapter shows.
        return classroomData.getAppointedStudents();//返回记录的学生列表
    }

    /**
     * 更具pointid找到对应的imageurl
     */
    private String findPointImageUrl(String pointLid) {
        // Linear search by exam point lid that returns the first match's image url. It returns
        // null when the points are missing, empty or hold no match, and an empty or missing list
        // returns null without the error log.
        if (classroomData.getExamPoints() != null && classroomData.getExamPoints().size() > 0) {
            for (MonthExamPointListRespMsg.MonthExamPoint examPoint : classroomData.getExamPoints()) {
                if (TextUtils.equals(examPoint.getExam_point_lid(), pointLid)) {
                    AppLogger.eventf("[MonthExamPresenter][GetDrawPointImage] getImage Success ! ImageUrl : " + examPoint.getImg_url(), new Object[0]);
                    return examPoint.getImg_url();
                }
            }
            AppLogger.eventf("[MonthExamPresenter][GetDrawPointImage] getImage Error ! ", new Object[0]);
        }

        //回传null，如果获取不到image_url
        return null;
    }

    /**
     * Returns the value stored through setScore: the user's exam status from loadStudentList, 0
     * when the user is not queued, or 2 or 6 from showError.
     */
    public int getPointCount(){
        return classroomData.getScore();
    }

}
