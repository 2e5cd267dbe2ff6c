package cn.jalvemex.view.checkutils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivity;

/**
 * Checks what an exam room needs from the device (a front camera, the microphone permission and
 * a network connection) and, when all pass, opens the exam room with the request's parameters.
 */
public class CheckCameraPresenter {

    private final CheckCameraActivity activity;
    private final CheckCameraRequest request;
    private final XlhService service;

    public CheckCameraPresenter(CheckCameraActivity activity, CheckCameraRequest request, XlhService service) {
        this.activity = activity;
        this.request = request;
        this.service = service;
    }

    /** Runs the three checks and shows each result; entry is allowed only when all pass. */
    public void check() {
        boolean camera = hasFrontCamera();
        boolean mic = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        boolean network = isNetworkConnected();
        activity.showResult(camera, mic, network, camera && mic && network, request.wechatNum);
    }

    /** Opens the exam room with the parameters the check was started with. */
    public void enter() {
        MonthExamActivity.start(activity, request.lessonLid, request.teacherLid, request.lessonType,
                request.startTime, request.endTime, request.teacherName, request.courseLid,
                request.examIndex, request.remark, request.locationText);
        activity.finish();
    }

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

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
