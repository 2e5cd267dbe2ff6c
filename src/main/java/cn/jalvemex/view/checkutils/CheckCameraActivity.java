/*
 * The device-check screen shown before an exam. start packs its arguments into one serializable
 * CheckCameraRequest extra, and onCreate reads it back and builds CheckCameraPresenter through
 * Dagger with that request. onCreate then calls check, which reports to showResult on the main
 * thread. The enter button calls presenter.enter, which opens the exam room and finishes this
 * screen.
 */
package cn.jalvemex.view.checkutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.checkutils.injection.CheckCameraModule;
import cn.jalvemex.view.checkutils.injection.DaggerCheckCameraComponent;

import java.util.Date;

/**
 * Device check before an exam (started when the server says diagnosis is needed): shows the
 * camera, microphone and network results, and enters the exam room once all pass. A failed check
 * shows the WeChat contact to ask for help.
 */
public class CheckCameraActivity extends BaseActivity {

    /**
     * The one extra key: start stores the request under it and onCreate reads the request back
     * from it.
     */
    private static final String EXTRA_REQUEST = "check_camera_request";

    /** Set by CheckCameraInjector_MembersInjector. */
    CheckCameraPresenter presenter;

    private TextView cameraView;
    private TextView micView;
    private TextView networkView;
    private TextView tipView;
    private TextView enterButton;

    public static void start(Activity activity, boolean inClass, String wechatNum, String lessonLid, String teacherLid,
                             int lessonType, Date startTime, Date endTime, String teacherName, String courseLid,
                             int examIndex, String remark, String locationText) {
        // Every argument is copied into the request unchanged, so the exam parameters reach
        // MonthExamActivity.start exactly as given here.
        CheckCameraRequest request = new CheckCameraRequest();
        request.inClass = inClass;
        request.wechatNum = wechatNum;
        request.lessonLid = lessonLid;
        request.teacherLid = teacherLid;
        request.lessonType = lessonType;
        request.startTime = startTime;
        request.endTime = endTime;
        request.teacherName = teacherName;
        request.courseLid = courseLid;
        request.examIndex = examIndex;
        request.remark = remark;
        request.locationText = locationText;
        Intent intent = new Intent(activity, CheckCameraActivity.class);
        intent.putExtra(EXTRA_REQUEST, request);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_camera);
        FsActionBar actionBar = (FsActionBar) findViewById(R.id.ma_actionbar);
        cameraView = (TextView) findViewById(R.id.tv_camera_result);
        micView = (TextView) findViewById(R.id.tv_mic_result);
        networkView = (TextView) findViewById(R.id.tv_network_result);
        tipView = (TextView) findViewById(R.id.tv_check_tip);
        enterButton = (TextView) findViewById(R.id.btn_check_enter);
        actionBar.setTitle("设备检测");
        actionBar.setXBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no request the screen finishes before injection, so presenter stays null and check
        // never runs.
        CheckCameraRequest request = (CheckCameraRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
        if (request == null) {
            finish();
            return;
        }
        // The views are already looked up because check ends in showResult. The module gets this
        // activity and the request, the same pair CheckCameraPresenter's constructor takes.
        DaggerCheckCameraComponent.builder()
                .appComponent(getAppComponent())
                .checkCameraModule(new CheckCameraModule(this, request))
                .build()
                .inject(this);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enter();
            }
        });
        // Runs the checks once for each creation of the screen; each call raises the presenter's
        // count, which is sent as the re-check number.
        presenter.check();
    }

    void showResult(boolean camera, boolean mic, boolean network, int delay, boolean passed, boolean inClass,
                    String wechatNum) {
        cameraView.setText(camera ? "摄像头：正常" : "摄像头：未检测到前置摄像头");
        micView.setText(mic ? "麦克风：正常" : "麦克风：未获得录音权限");
        // There are three network texts. A passing delay (0 to 3000 ms in the presenter) is shown
        // with its value. A delay of -1 means the backend did not answer. Any other failing delay,
        // such as 3500, is shown as too high.
        networkView.setText(network ? "网络：正常（延迟" + delay + "ms）" : delay < 0 ? "网络：无法连接服务器" : "网络：延迟过高（" + delay + "ms）");
        // Entry needs both a passed check and an open class; in any other case the button is
        // disabled and dimmed to 0.4 alpha.
        enterButton.setEnabled(passed && inClass);
        enterButton.setAlpha(passed && inClass ? 1f : 0.4f);
        if (passed) {
            // Before the class opens, a passed check shows a tip saying entry opens once the exam
            // starts; inside the class the tip is hidden and the button is live.
            tipView.setVisibility(inClass ? View.GONE : View.VISIBLE);
            tipView.setText("设备检测通过，考试开始后即可进入考场");
        } else {
            tipView.setVisibility(View.VISIBLE);
            // The failure tip adds the WeChat contact only when one was given.
            tipView.setText(TextUtils.isEmpty(wechatNum) ? "设备检测未通过" : "设备检测未通过，请联系微信客服：" + wechatNum);
        }
    }
}
