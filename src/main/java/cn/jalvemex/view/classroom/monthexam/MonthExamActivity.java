/*
 * Exam room screen that shows the GL teacher video, a courseware image with a drawing layer on
 * top, a non-scrolling student list and status overlays, plus dialogs for notices, errors, results
 * and leaving. start packs the session into an ExamSession extra; once the views are bound,
 * initAfterViews reads it back, injects dependencies and sets up sizes and controls. The public
 * show, set and update methods change views, and they hand pen points to the drawing view and
 * drawing commands and retries to presenter. The action bar and status layout form a control
 * overlay that touches toggle and timers hide again.
 */
package cn.jalvemex.view.classroom.monthexam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.model.bean.ExamStudent;
import cn.jalvemex.model.bean.NotificationList;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;
import cn.jalvemex.model.net.protocal.CommandExamin;
import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.RecycleViewDivider;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.ui.dialog.ExamLeftDialog;
import cn.jalvemex.ui.dialog.InNotificationDialog;
import cn.jalvemex.ui.dialog.MonthExamDialog;
import cn.jalvemex.ui.dialog.MonthExamFinishDialog;
import cn.jalvemex.ui.drawpath.DrawingView;
import cn.jalvemex.ui.recyclerview.CustomLinearLayoutManager;
import cn.jalvemex.utils.AppRestarter;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.view.classroom.monthexam.di.MonthExamComponentImpl;
import cn.jalvemex.view.classroom.monthexam.di.MonthExamModule;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * Implements ExamFinishListener so the finish dialog can close the room through examFinish, and
 * GLView.OnTouchListener so touches on the GL video toggle the control overlay.
 */
@EActivity(R.layout.activity_month_exam)
@WindowFeature(Window.FEATURE_NO_TITLE) public class MonthExamActivity extends BaseActivity
    implements MonthExamFinishDialog.ExamFinishListener, GLView.OnTouchListener {

  @ViewById(R.id.video_couples) ReGLRootView videoView;
  @ViewById(R.id.rela_draw_path) RelativeLayout drawPathLayout;
  @ViewById(R.id.my_draw_path) DrawingView drawingView;
  @ViewById(R.id.sim_courseware) SimpleDraweeView courseware;
  @ViewById(R.id.image_reload) ImageView reloadImage;
  @ViewById(R.id.lin_stu_list) LinearLayout stuList;
  @ViewById(R.id.rela_teacher_small) RelativeLayout teacherSmall;
  @ViewById(R.id.tv_teacher_icon) TextView teacherIcon;
  @ViewById(R.id.tv_teacher_name) TextView teacherName;
  @ViewById(R.id.student_list_recyclerview) RecyclerView studentList;
  @ViewById(R.id.actionbar) FsActionBar actionBar;
  @ViewById(R.id.status_layout) View statusLayout;
  @ViewById(R.id.ca_video_intro_layout)
  RelativeLayout videoIntroLayout;
  @ViewById(R.id.video_error_layout)
  View videoErrorLayout;
  @ViewById(R.id.error_up_textview)
  TextView errorUpText;
  @ViewById(R.id.error_down_textview)
  TextView errorDownText;
  // The next three views are bound by their field names as view ids
  @ViewById
  RelativeLayout ca_info_root;
  @ViewById
  ImageView iv_logo;
  @ViewById
  TextView tv_lesson_status;
  @ViewById(R.id.place_name)
  TextView placeName;

  /**
   * Built by setupStudentList, and scrolling is disabled on its layout manager.
   */
  ExamRankAdapter studentAdapter;
  CustomLinearLayoutManager layoutManager;

  private InNotificationDialog notificationDialog;
  /**
   * Used without null checks in onDestroy and confirmExit, so it must be non-null before the user
   * can leave or the activity is destroyed.
   */
  MonthExamPresenter presenter;
  /**
   * Teacher view size in pixels. Both values stay 0 until the first layout pass in
   * adjustLayoutSizes fills them, and setupStudentList passes them on to the adapter.
   */
  private int teacherWidth;
  private int teacherHeight;

  /**
   * Main-thread handler that holds the delayed hideControlsTask, so showControls can cancel it and
   * post it again.
   */
  private Handler handler = new Handler();
  /**
   * Last non-empty courseware address, kept for retryCourseware.
   */
  private String imageUrl;

  /**
   * The values are packed into a serializable ExamSession under the "request_model" key, which
   * initAfterViews reads back. The intent targets MonthExamActivity_ so that the view binding
   * runs.
   */
  public static final void start(Activity activity,
      String lesson_lid, String lesson_name,
      int duration, Date start_time, Date end_time, String teacher_name, String teacher_icon,
      int max_num, String door_code, String cid) {
    ExamSession request =
        new ExamSession(lesson_lid, lesson_name, duration, start_time, end_time,
            teacher_name, teacher_icon, max_num, door_code, cid);
    Intent intent = new Intent(activity, MonthExamActivity_.class);
    intent.putExtra("request_model", request);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen on during the exam and draws under a translucent navigation bar.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The presenter is released only here, after the parent teardown.
    presenter.release();
  }

  @AfterViews void initAfterViews() {
    // Reads back the ExamSession stored by start under the same key. Dependencies are injected
    // before setupControls, so the controls and later presenter calls find their members set.
    ExamSession request = (ExamSession) getIntent().getSerializableExtra("request_model");
    MonthExamComponentImpl.builder()
        .appComponent(getAppComponent())
        .monthExamModule(new MonthExamModule(this, request))
        .build()
        .inject(this);
    setupControls();
  }

  private void setupControls() {
    adjustLayoutSizes();
    actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        confirmExit();
      }
    });
    // The controls start visible and are hidden three seconds after setup. This task is posted on
    // the action bar's queue rather than on handler, so removeCallbacks in showControls does not
    // touch it.
    actionBar.postDelayed(new Runnable() {
      @Override public void run() {
        hideControls();
      }
    }, 3000L);
  }

  private void adjustLayoutSizes() {
    // The sizes depend on the measured video view, so they are set from a global layout callback
    // instead of directly.
    videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        int videoHeight = videoView.getHeight();
        int videoWidth = videoView.getWidth();
        // The teacher view takes the width left beside the 3:2 courseware area
        teacherWidth = videoWidth - 3 * videoHeight / 2;
        // With integer division, a 1920x720 video view leaves 1920 - 1080 = 840 for teacherWidth,
        // and teacherHeight becomes 840 * 2 / 3 = 560, which keeps the teacher view at 3:2 as
        // well.
        teacherHeight = teacherWidth * 2 / 3;

        LinearLayout.LayoutParams teacherParams = (LinearLayout.LayoutParams) teacherSmall.getLayoutParams();
        teacherParams.width = teacherWidth;
        teacherParams.height = teacherHeight;
        DebugLog.debug("changeteacherview -- "+teacherParams.width+" "+teacherParams.height+" "+videoWidth+" "+videoHeight);
        teacherSmall.setLayoutParams(teacherParams);

        // The status overlay covers exactly the 3:2 courseware area, which is 1080x720 in the
        // example above.
        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams)ca_info_root.getLayoutParams();
        statusParams.width = 3*videoHeight/2;
        statusParams.height = videoHeight;
        ca_info_root.setLayoutParams(statusParams);

        // 老师画板
        RelativeLayout.LayoutParams drawParams = (RelativeLayout.LayoutParams)drawPathLayout.getLayoutParams();
        drawParams.width = 3*videoHeight/2;
        drawParams.height = videoHeight;
        drawPathLayout.setLayoutParams(drawParams);

        // Passes the video height first and the 3:2 width second.
        drawingView.setWidhtAndHeight(videoHeight, 3 * videoHeight / 2);

        // The listener removes itself after one pass so later layouts do not resize the views
        // again. The JELLY_BEAN check picks the newer removal method and falls back to the older
        // name on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
      }
    });
  }

  public void setTeacherName(String nameTeacher) {
    this.teacherName.setText(nameTeacher);
  }

  public ReGLRootView showVideoView() {
    videoView.setVisibility(View.VISIBLE);
    return videoView;
  }

  /**
   * Touches on the video toggle the control overlay. Returning false leaves the event unconsumed.
   */
  @Override public boolean onTouch(GLView v, MotionEvent e) {
    if (actionBar.isShowByExam()) {
      hideControls();
    } else {
      showControls();
    }
    return false;
  }

  /**
   * A new dialog is built on each call, and tapping outside it closes it.
   */
  public void showExamDialog(int type, int maxNum, String wechatNum, ExamStudent examStudent, ExamStudent selfStudent) {
    MonthExamDialog monthExamDialog =
        new MonthExamDialog(this, type, maxNum, wechatNum, examStudent, selfStudent);
    monthExamDialog.setCanceledOnTouchOutside(true);
    monthExamDialog.show();
  }

  public void showVideoIntro() {
    videoIntroLayout.setVisibility(View.VISIBLE);
  }

  public void hideVideoIntro() {
    videoIntroLayout.setVisibility(View.GONE);
  }

  // 0: hide the status, 1: no teacher in the exam, 2: exam is over
  public void showTeacherStatus(int status) {
    // Any other status value leaves the overlay as it is. Cases 1 and 2 give the logo the same
    // 188x104 dp size; case 1 keeps it INVISIBLE so it still takes up its space, while case 2
    // shows the logo image.
    switch(status) {
      case 0:
        ca_info_root.setVisibility(View.GONE);
        break;
      case 1:
        ca_info_root.setVisibility(View.VISIBLE);
        tv_lesson_status.setVisibility(View.VISIBLE);
        tv_lesson_status.setText(getString(R.string.status_exam_no_teacher));

        ViewGroup.LayoutParams imageParams = iv_logo.getLayoutParams();
        imageParams.height = DensityUtils.dp2px(this,104);
        imageParams.width = DensityUtils.dp2px(this,188);
        iv_logo.setLayoutParams(imageParams);
        iv_logo.setVisibility(View.INVISIBLE);
        break;
      case 2:

        ca_info_root.setVisibility(View.VISIBLE);
        // In this state the overlay gets the same show/hide toggle as onTouch, again returning
        // false so the touch is not consumed.
        ca_info_root.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if (actionBar.isShowByExam()) {
              hideControls();
            } else {
              showControls();
            }
            return false;
          }
        });
        tv_lesson_status.setVisibility(View.VISIBLE);
        tv_lesson_status.setText(getString(R.string.status_exam_over));

        ViewGroup.LayoutParams imageParams2 = iv_logo.getLayoutParams();
        imageParams2.height = DensityUtils.dp2px(this,104);
        imageParams2.width = DensityUtils.dp2px(this,188);
        iv_logo.setLayoutParams(imageParams2);
        iv_logo.setVisibility(View.VISIBLE);
        iv_logo.setImageResource(R.drawable.ic_logo_lesson_status);
        break;
    }
  }

  public void showLoadError() {
    // Tapping the lower text hides the error layout and calls presenter.onResume as the retry.
    videoErrorLayout.setVisibility(View.VISIBLE);
    errorUpText.setText("加载失败");
    errorDownText.setText("点击重试");
    errorDownText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        videoErrorLayout.setVisibility(View.GONE);
        if (presenter != null && presenter instanceof MonthExamPresenter) {
          presenter.onResume();
        }
      }
    });
  }

  public void clearLoadError() {
  }

  /**
   * Drawing is enabled only when canDraw is true. In that case the presenter becomes the drawing
   * view's command listener for this quiz id; otherwise the listener is cleared.
   */
  public void updateCourseware(String imgUrl, String quiz_lid, boolean canDraw) {
    drawingView.setEnableDraw(canDraw);
    loadCourseware(imgUrl);
    if (canDraw) {
      drawingView.setCommandListener(presenter);
      drawingView.setQuiz_lid(quiz_lid);
    } else {
      drawingView.setCommandListener(null);
    }
  }

  /**
   * A null or empty address only logs an analytics error and leaves imageUrl at its previous
   * value, so the reload button retries the last non-empty address.
   */
  private void loadCourseware(String imgUrl) {
    if (!TextUtils.isEmpty(imgUrl)) {
      imageUrl = imgUrl;

      // Any successful image, final or intermediate, hides the reload button, and either failure
      // shows it. The analytics calls are wrapped so that their exceptions are reported to the
      // crash service instead of breaking the callback.
      ControllerListener<ImageInfo> listener = new ControllerListener<ImageInfo>() {
        @Override public void onSubmit(String s, Object o) {
        }

        @Override public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
          DebugLog.info("image load onFinalImageSet id : " + s);
          try {
            Analytics.getInstance().onEvent("WeeklyTest", "displayImage_LoadingOK");
          } catch (Exception e) {
            CrashReport.postCatchedException(e);
          }
          reloadImage.setVisibility(View.GONE);
        }

        @Override public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
          DebugLog.info("image load onIntermediateImageSet id : " + s);
          try {
            Analytics.getInstance().onEvent("WeeklyTest", "displayImage_LoadingOK");
          } catch (Exception e) {
            CrashReport.postCatchedException(e);
          }
          reloadImage.setVisibility(View.GONE);
        }

        @Override public void onIntermediateImageFailed(String s, Throwable throwable) {
          DebugLog.info("image load error 2 id : " + s);
          CrashReport.postCatchedException(throwable);
          try {
            Analytics.getInstance().onEventWithValue("WeeklyTest", "displayImage_LoadingError", throwable.getMessage());
          } catch (Exception e) {
            CrashReport.postCatchedException(e);
          }
          reloadImage.setVisibility(View.VISIBLE);
        }

        @Override public void onFailure(String s, Throwable throwable) {
          DebugLog.info("image load error 1 id : " + s);
          CrashReport.postCatchedException(throwable);
          try {
            Analytics.getInstance().onEventWithValue("WeeklyTest", "displayImage_LoadingError", throwable.getMessage());
          } catch (Exception e) {
            CrashReport.postCatchedException(e);
          }
          reloadImage.setVisibility(View.VISIBLE);
        }

        @Override public void onRelease(String s) {
        }
      };
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
          .setControllerListener(listener)
          .setUri(Uri.parse(imgUrl))
          .build();
      courseware.setController(controller);
    } else {
      try {
        Analytics.getInstance().onEventWithValue("WeeklyTest", "displayImage_LoadingError", "image url is null");
      } catch (Exception e) {
        CrashReport.postCatchedException(e);
      }
    }
  }

  public void setTeacherFullscreen(boolean isFullScreen) {
    // In full screen the teacher area background becomes transparent (color 0), the teacher icon
    // is hidden and the drawing layer is shown; otherwise the reverse applies.
    teacherSmall.setBackgroundColor(isFullScreen ? 0 : getResources().getColor(R.color.bg_black));
    teacherIcon.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    drawPathLayout.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
  }

  public void clearDrawing() {
    drawingView.clearAll();
  }

  public void showNotification(NotificationList.NotificationMessage info) {
    // A notice that arrives while the dialog is showing replaces its content instead of stacking a
    // second dialog.
    if (notificationDialog != null && notificationDialog.isShowing()) {
      notificationDialog.setInfo(info);
    } else {
      notificationDialog = new InNotificationDialog(this, info);
      notificationDialog.setCanceledOnTouchOutside(false);
      notificationDialog.show();
    }
  }

  public void showAccountErrorDialog() {
    final CustomDialog dialog = new CustomDialog(this);
    dialog.setTitle("账户异常");
    dialog.setContent("账号状态失效,请重新登录.");
    // Confirming clears the stored user, the cache and the preferences, tells the analytics agent
    // that the process is ending, and exits the process.
    dialog.setPositive("确认", new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
        UserInfoManager.getInstance().clearUserInfo();
        AppRestarter.clearAppCache(MonthExamActivity.this);
        AppRestarter.clearSharedPrefs(MonthExamActivity.this);
        MobclickAgent.onKillProcess(MonthExamActivity.this);
        System.exit(0);
        Intent intent =
            getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    });
    dialog.show();
  }

  public void showNetworkErrorDialog() {
    final CustomDialog dialog = new CustomDialog(this);
    dialog.setTitle("网络异常");
    dialog.setContent("无法连接服务器,请检查你的网络设置.");
    // Confirming closes only this activity.
    dialog.setPositive("确认", new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
        finish();
      }
    });
    dialog.show();
  }

  public void setupStudentList(List<ExamStudent> students) {
    // teacherHeight and teacherWidth are still 0 if this runs before the first layout pass. The
    // list cannot scroll and gets a divider sized from 1 dp converted to pixels.
    studentAdapter = new ExamRankAdapter(R.layout.item_month_exam, students, teacherHeight, teacherWidth);
    layoutManager = new CustomLinearLayoutManager(this);
    layoutManager.setScrollEnabled(false);
    studentList.setLayoutManager(layoutManager);
    studentList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, (int) DensityUtils.dpToPx(1), 0));
    studentList.setAdapter(studentAdapter);
  }

  /**
   * Pen points are forwarded with their session and emit values unchanged, as in addStudentPoints
   * below.
   */
  public void addTeacherPoints(List<CommandExamin.MessageTeacherPenPoint.PointItem> pointItems, int session, int emit) {
    drawingView.addTeacherPoints(pointItems, session, emit);
  }

  public void addStudentPoints(List<CommandExamin.MessageStudentPenPoint.PointItem> pointItems, int session, int emit) {
    drawingView.addStudentList(pointItems, session, emit);
  }

  public void showControls() {
    // Cancels a pending hide so that the five-second timer restarts from this call.
    handler.removeCallbacks(hideControlsTask);
    actionBar.showByExamRoom();
    statusLayout.animate().alpha(1);
    // animate() returns the view's single animator, so this setListener replaces the one set by
    // hideControls, whose end callback would otherwise set the layout GONE after the fade-in.
    // Visibility is set at animation start so that the fade-in can be seen.
    statusLayout.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        statusLayout.setVisibility(View.VISIBLE);
      }
    });
    handler.postDelayed(hideControlsTask, 5*1000);
  }

  public void hideControls() {
    actionBar.hideByExamRoom();
    // The layout is made GONE only after the fade-out ends.
    statusLayout.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        statusLayout.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Kept as one instance so that removeCallbacks in showControls can find and cancel it.
   */
  private Runnable hideControlsTask = new Runnable() {
    @Override
    public void run() {
      hideControls();
    }
  };


  public void setActionBarTitle(String lesson_title) {
    // Null or empty titles are ignored, and the previous title stays.
    if (!TextUtils.isEmpty(lesson_title)) {
      actionBar.setTitle(lesson_title);
    }
  }

  public void setPlaceName(String name) {
    // Same rule as the title: an empty name leaves the shown text unchanged.
    if (!TextUtils.isEmpty(name)) {
      placeName.setText(name);
    }
  }

  public void showFinishDialog(int score, CardInfoEntity cardInfo) {
    MonthExamFinishDialog monthExamFinishDialog = new MonthExamFinishDialog(this, score, cardInfo);
    monthExamFinishDialog.show();
  }

  /**
   * Bound to the reload image, and uses the address saved by loadCourseware.
   */
  @Click(R.id.image_reload) void retryCourseware() {
    loadCourseware(imageUrl);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed here and routed to confirmExit, so it never closes the activity
    // directly. Other keys get the default handling.
    boolean handled = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        handled = true;
        confirmExit();
        break;
    }
    if (!handled) {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  /**
   * Called by MonthExamFinishDialog to close the room.
   */
  @Override public void examFinish() {
    finish();
  }

  public void confirmExit() {
    // Once the exam has started the activity exits without asking; before that the user confirms,
    // with a message chosen by the student's exam status.
    if (presenter.hasStarted) {
      finish();
    } else {
      // The dialog is given the presenter's point count, and only its positive button closes the
      // activity.
      ExamLeftDialog dialog = new ExamLeftDialog(this, presenter.getPointCount());
      dialog.setCanceledOnTouchOutside(false);
      dialog.setPositive("确定", new View.OnClickListener() {
        @Override public void onClick(View v) {
          finish();
        }
      });
      dialog.setNegative("取消", null);
      dialog.show();
    }
  }
}
