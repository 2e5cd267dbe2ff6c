/*
 * Drives the profile fragment. The constructor shows loading at once and starts the student-info
 * and profile-info requests, so creating the presenter already makes network calls. Student info
 * is cached in studentInfo. A successful load binds the name, avatar and grade description, then
 * chains a grade-levels request whose reply passes the student's grade to the fragment. Local
 * broadcasts arrive through handleIntent and pick a full reload, a refresh that updates only
 * changed fields, or a profile-info reload. uploadLogs gathers up to five days of SDK log files
 * and tells the fragment when every upload has ended.
 */
package cn.jalvemex.view.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.GradeLevelsRespMsg;
import cn.jalvemex.model.net.response.ProfileInfoRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.UpdateLogRespMsg;
import cn.jalvemex.utils.ErrorCodeUtils;
import cn.jalvemex.view.main.IndexActivity;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfilePresenter implements IntentHandler {

  /**
   * Filled from the grade-levels reply that loadStudentInfo chains after a successful student
   * load.
   */
  List<GradeLevelsRespMsg.LevelEntity> levelList = new ArrayList<>();
  private ProfileFragment view;
  private XlhService service;
  private LocalBroadcastReceiver registrar;

  /**
   * Null until a student-info reply with status 200 and data arrives. bindStudentInfo,
   * hasBoughtLesson and the update helpers check for null first. The grade-levels handler reads it
   * without a check, but that handler is started only after a load has set it.
   */
  private StudentInfo studentInfo;

  /**
   * Tracks only the current loadStudentInfo request. refreshStudentInfo and the other requests are
   * not kept here.
   */
  private Subscription subscription;

  public ProfilePresenter(ProfileFragment profileFragment, XlhService xlhService,
      LocalBroadcastReceiver localRegistrar) {
    service = xlhService;
    view = profileFragment;
    registrar = localRegistrar;
    // Loading is shown before either request starts. loadStudentInfo ends it through
    // finishLoading, while loadProfileInfo never touches it.
    view.showLoading();
    loadStudentInfo();
    loadProfileInfo();
  }

  public void bindStudentInfo() {

    if (null != studentInfo) {
      // TextUtils.isEmpty also treats null as empty, so the image loads only for a non-empty URL.
      // The name and grade text are set even when they are null.
      if (null != studentInfo.getHead_img() && !TextUtils.isEmpty(studentInfo.getHead_img())) {
        view.loadHeadImage(studentInfo.getHead_img());
      }

      view.setNameText(studentInfo.getEnglish_name());
      view.setLevelNameIntroText(studentInfo.getGrade_desc());
    }
  }

  private void loadGradeLevels() {
    service.getGradeLevels(getUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Subscriber() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
          }

          @Override
          public void onNext(Object o) {
            handleGradeLevelsResponse((GradeLevelsRespMsg) o);
          }

          public void handleGradeLevelsResponse(GradeLevelsRespMsg msg) {
            if (msg.getStatusCode() == 200 ) {
              levelList = msg.getData().getLevel_list();
              // studentInfo is non-null here because this request is started only from the
              // student-info success path.
              view.onIntegerReceived(studentInfo.getGrade());
            }
          }
        });
  }




  public void loadStudentInfo() {

    // Cancelling the previous subscription means that repeated loads, such as two modify_profile
    // broadcasts close together, deliver only the latest reply.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    subscription = service.loadUserStudentInfo(getUserToken(), getUserLid()).subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread()).subscribe(
        new Subscriber() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            handleError(e);
            // Loading ends with false after handleError may already have shown the net error view
            // or sent the activity to noLogin.
            view.finishLoading(false);
          }

          @Override
          public void onNext(Object o) {
            handleStudentInfoResponse((StudentInfoRespMsg) o);
          }

          public void handleStudentInfoResponse(StudentInfoRespMsg msg) {
            // A non-200 status or null data calls neither finishLoading nor showMainContent, so
            // the loading state stays as it was.
            if (msg.getStatusCode() == 200 && msg.getData() != null) {
              studentInfo = msg.getData();
              bindStudentInfo();
              // Grade levels are fetched only after studentInfo is set, because their handler
              // reads its grade.
              loadGradeLevels();
              view.showStudentInfo(msg.getData());
              view.showMainContent();
              view.finishLoading(true);
            }
          }
        });
  }

  /**
   * Unlike loadStudentInfo, this request is not stored in subscription, so a later load does not
   * cancel it. It pushes only the fields that changed to the view.
   */
  public void refreshStudentInfo() {
    service.loadUserStudentInfo(UserInfoManager.getInstance().getUserToken(),
        UserInfoManager.getInstance().getUserLid2()).subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread()).subscribe(
        new Subscriber() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            handleError(e);
            view.finishLoading(false);
          }

          @Override
          public void onNext(Object o) {
            handleRefreshedStudentInfo((StudentInfoRespMsg) o);
          }

          public void handleRefreshedStudentInfo(StudentInfoRespMsg msg) {
            if (msg.getStatusCode() == 200 && msg.getData() != null) {

              // Keeping the previous object lets each field be compared. Old and new names both
              // "Amy" skip the name update, while "Amy" changing to "" updates it.
              StudentInfo oldInfo = studentInfo;
              StudentInfo newInfo = msg.getData();
              if (null == newInfo) {
                return;
              }
              studentInfo = newInfo;

              // With no earlier info, this behaves like a full bind but does not start the
              // grade-levels request.
              if (null == oldInfo) {
                studentInfo = newInfo;
                bindStudentInfo();
                view.showStudentInfo(msg.getData());
                view.showMainContent();
                view.finishLoading(true);
                return;
              }

              // The name is refreshed when exactly one side is empty or when the texts differ.
              // updateEnglishName reads studentInfo, which already holds newInfo.
              if (TextUtils.isEmpty(oldInfo.getEnglish_name())) {
                if (!TextUtils.isEmpty(newInfo.getEnglish_name())) {
                  updateEnglishName();
                }
              } else {
                if (TextUtils.isEmpty(newInfo.getEnglish_name())) {
                  updateEnglishName();
                } else if (!oldInfo.getEnglish_name().equals(newInfo.getEnglish_name())) {
                  updateEnglishName();
                }
              }

              if (TextUtils.isEmpty(oldInfo.getHead_img())) {
                if (!TextUtils.isEmpty(newInfo.getHead_img())) {
                  //头像已更换，此处不做处理
                }
              } else if (!TextUtils.isEmpty(newInfo.getHead_img()) && !oldInfo.getHead_img()
                  .equals(newInfo.getHead_img())) {
                //头像已更换，此处不做处理

              }


              view.showStudentInfo(msg.getData());
              // TextUtils.equals treats two nulls as equal, so the grade description updates only
              // when its text differs.
              if (!TextUtils.equals(oldInfo.getGrade_desc(), newInfo.getGrade_desc())) {
                updateGradeDesc();
              }
            }
          }
        });
  }


  public void uploadLogs() {
    final ArrayList<File> files = new ArrayList<>();
    // The dialog is closed through onLogUploadFinished, which runs at once when no files are
    // found.
    view.showLogUploadDialog();
    String prefix = "";
    // The bare relative prefix is used only when storage is both unmounted and removable.
    // Otherwise the logs are looked for under the external storage root.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
        && Environment.isExternalStorageRemovable()) {
      prefix = "/tencent/imsdklogs/cn/jalvemex/";
    } else {
      prefix = Environment.getExternalStorageDirectory() + "/tencent/imsdklogs/cn/jalvemex/";
      String canAppDirPrefix = Environment.getExternalStorageDirectory()
          + "/jalvemex/fslog/cn/jalvemex/";
    }
    // A missing path, a path that is not a directory, or an empty listing all leave files empty.
    File invokePath = new File(prefix);
    if (invokePath.exists() && invokePath.isDirectory()) {
      File[] fileArr = invokePath.listFiles();
      if (fileArr != null && fileArr.length > 0) {
        // Checks today and the four previous days, each as QAVSDK_ plus the yyyyMMdd date plus
        // .log. Days without a file are skipped, so between zero and five files are collected.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");

        File file = null;
        // collect the logs of the last five days
        for (int i = 1; i <= 5; i++) {
          String current = sf.format(today.getTime());
          file = new File(invokePath, "QAVSDK_" + current + ".log");
          if (file.exists()) {
            files.add(file);
          }
          today.add(Calendar.DATE, -1);
        }
      }
    }
    // A one-element array lets the anonymous subscribers share one count. Their callbacks are
    // delivered on the main thread, so the increments do not overlap.
    final int[] counter = {0};
    // One HHmmss stamp is shared by the whole batch, giving upload names such as
    // fs_android_<lid>_<stamp>_QAVSDK_<yyyyMMdd>.
    String prefix1 = new SimpleDateFormat("HHmmss").format(new Date()) + "_";

    if (files.isEmpty()) {
      view.onLogUploadFinished();
    }
    // Each file starts its own request immediately, and nothing limits how many run at the same
    // time.
    for (int i = 0; i < files.size(); i++) {
      RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
          files.get(i));
      service.uploadLog(requestBody, getUserToken(), "fs_android_" + getUserLid() + "_" + prefix1
          + files.get(i).getName().replace(".log", ""), "2.4.3").observeOn(
          AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
          .subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
              // Completed and failed uploads are both counted, so onLogUploadFinished runs once
              // every upload has ended.
              counter[0]++;

              if (counter[0] == files.size()) {
                view.onLogUploadFinished();
              }
            }

            @Override
            public void onError(Throwable e) {
              AppLogger.info("上传失败");
              AppLogger.error(e);
              CrashReport.postCatchedException(e);
              counter[0]++;

              if (counter[0] == files.size()) {
                view.onLogUploadFinished();
              }
            }

            @Override
            public void onNext(Object o) {
              handleUploadResponse((UpdateLogRespMsg) o);
            }

            public void handleUploadResponse(UpdateLogRespMsg msg) {
              // The status check only decides what is logged. A non-200 reply still ends through
              // onCompleted and counts as finished.
              if (msg.getStatusCode() == 200) {
                AppLogger.info("上传成功,path:{}", msg.getData().getPath());
                AppLogger.record("upload_log_success:" + msg.getData().getPath());
              } else {
                AppLogger.info("上传失败");
                AppLogger.record("upload_log_error");
              }
            }
          });
    }
  }

  public void loadProfileInfo() {
    // Errors are ignored entirely, so a failed profile load leaves the fragment as it was and is
    // not reported.
    service.getProfileInfo(getUserToken()).subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread()).subscribe(new Observer() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(Object o) {
        handleProfileInfoResponse((ProfileInfoRespMsg) o);
      }

      public void handleProfileInfoResponse(ProfileInfoRespMsg msg) {
        if (null != msg && msg.getStatusCode() == 200) {
          view.showProfileInfo(msg);
        }
      }
    });
  }



  private void updateEnglishName() {
    if (null != studentInfo) {
      view.setNameText(studentInfo.getEnglish_name());
    }
  }


  private void updateGradeDesc() {
    if (null != studentInfo) {
      view.setLevelNameIntroText(studentInfo.getGrade_desc());
    }
  }

  private String getUserToken() {
    return UserInfoManager.getInstance().getUserToken();
  }

  private String getUserLid() {
    return UserInfoManager.getInstance().getUserLid2();
  }


  public StudentInfo getStudentInfo() {
    return studentInfo;
  }

  @Override
  public void handleIntent(Context context, Intent intent) {
    // getAction() is called directly, so an intent without an action throws NullPointerException.
    // The first action is matched case-sensitively and the others ignoring case. modify_profile
    // rebinds the cached info at once and then reloads it in full.
    if (intent.getAction().equals("cn.jalvemex.modify_profile")) {
      bindStudentInfo();
      loadStudentInfo();
    } else if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
      if (view != null) {
        refreshStudentInfo();
      }
    } else if (intent.getAction().equalsIgnoreCase("cn.jalvemex.get_card")) {
      if (view != null) {
        loadProfileInfo();
      }
    } else if (intent.getAction().equalsIgnoreCase("cn.jalvemex.class_over")) {
      if (view != null) {
        loadProfileInfo();
      }
    }
  }

  private void handleError(Throwable e) {
    CrashReport.postCatchedException(e);
    if (e instanceof HttpException) {
      // A return value of 1 from classifyCode means the net error view should be shown.
      if (ErrorCodeUtils.classifyCode(((HttpException) e).code()) == 1) {
        view.showNetError();
      }
    } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException
        || e instanceof ConnectException) {
      // Connection, DNS and timeout failures always show the net error view.
      view.showNetError();
    } else if (e instanceof UserTokenException) {
      AppLogger.info("user token is invalid, {}", UserInfoManager.getInstance().getUserLid2());
      // Only an IndexActivity host can be sent to noLogin. Under any other host, or with no
      // activity, the lid is only logged.
      if (view.getActivity() != null && view.getActivity() instanceof IndexActivity) {
        ((IndexActivity) view.getActivity()).noLogin();
      }
    } else {
      e.printStackTrace();
    }
  }

  public boolean hasBoughtLesson() {
    // Returns false until student info has loaded.
    return studentInfo != null ? studentInfo.isIs_bought() : false;
  }
}
