package cn.jalvemex.view.checkutils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.ServerTimeRespMsg;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivity;

import cn.jpush.android.api.JPushInterface;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Checks what an exam room needs from the device (a front camera, the microphone permission and
 * the network delay to the backend), saves the result with saveCheckResult and, when all pass,
 * opens the exam room with the request's parameters.
 */
public class CheckCameraPresenter {

    /** A slower answer than this (ms) counts as a failed network check. */
    private static final int MAX_NET_DELAY = 3000;

    private final CheckCameraActivity activity;
    private final CheckCameraRequest request;
    private final XlhService service;
    /**
     * Counts check() calls on this presenter: the first sends reCheckNum 0, the next 1, and so on.
     */
    private int checkCount;

    public CheckCameraPresenter(CheckCameraActivity activity, CheckCameraRequest request, XlhService service) {
        this.activity = activity;
        this.request = request;
        this.service = service;
    }

    /**
     * Runs the three checks, saves the result (diagnosis_type: the first failed part, 1 camera,
     * 2 microphone, 3 network, 0 none; diagnosis_result 1 passed, 0 failed) and shows it; entry
     * is allowed only when all pass. A delay of -1 means the backend did not answer.
     */
    public void check() {
        // Camera and microphone are read at once on the calling thread; only the network part
        // waits on the request.
        final boolean camera = hasFrontCamera();
        final boolean mic = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        final String token = UserInfoManager.getInstance().getUserToken();
        final int reCheckNum = checkCount++;
        // The delay is wall-clock time from here to the answer, e.g. begin at 1000 and an answer
        // at 1250 gives 250 ms.
        final long begin = System.currentTimeMillis();
        service.getServerTime(token)
                .map(new Func1<ServerTimeRespMsg, Integer>() {
                    @Override
                    public Integer call(ServerTimeRespMsg respMsg) {
                        // The response content is not used; only its arrival time counts.
                        return (int) (System.currentTimeMillis() - begin);
                    }
                })
                .onErrorReturn(new Func1<Throwable, Integer>() {
                    @Override
                    public Integer call(Throwable e) {
                        // -1 marks no answer; it fails the network check and shows as unreachable.
                        return -1;
                    }
                })
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final Integer delay) {
                        // The subscriber below applies the same rule again; both must stay in
                        // step.
                        boolean network = delay >= 0 && delay <= MAX_NET_DELAY;
                        // The first failing check wins: no camera and no microphone gives 1.
                        int type = !camera ? 1 : !mic ? 2 : !network ? 3 : 0;
                        // A failed save still passes delay on, so the result is shown whether or
                        // not saving worked.
                        return service.saveCheckResult(token, request.lessonLid, UserInfoManager.getInstance().getUserLid2(),
                                JPushInterface.getRegistrationID(activity), type, type == 0 ? 1 : 0, delay, reCheckNum)
                                .map(new Func1<BaseRespMsg, Integer>() {
                                    @Override
                                    public Integer call(BaseRespMsg respMsg) {
                                        return delay;
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, Integer>() {
                                    @Override
                                    public Integer call(Throwable e) {
                                        return delay;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer delay) {
                        boolean network = delay >= 0 && delay <= MAX_NET_DELAY;
                        activity.showResult(camera, mic, network, delay, camera && mic && network, request.inClass,
                                request.wechatNum);
                    }
                });
    }

    /** Opens the exam room with the parameters the check was started with. */
    public void enter() {
        // The check screen is finished after starting the room, so back does not return to it.
        MonthExamActivity.start(activity, request.lessonLid, request.teacherLid, request.lessonType,
                request.startTime, request.endTime, request.teacherName, request.courseLid,
                request.examIndex, request.remark, request.locationText);
        activity.finish();
    }

    /**
     * True if any camera faces front; a device with only back cameras, or none, fails the camera
     * check.
     */
    private boolean hasFrontCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
