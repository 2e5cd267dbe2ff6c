/*
 * Fetches the signed-in student's level and dan data for the activity and saves a newly chosen
 * grade. Each request reads the token and lid from UserInfoManager when it is made, runs on the io
 * scheduler and delivers its result on the main thread. loadGradeLevels fills levelList, which
 * saveGrade indexes later. loadLevelAndDuan stores appointUrl for getAppointUrl. Both fields keep
 * their initial values until those replies arrive. Failures of the level and save requests go
 * through handleError, which reports them to Bugly and sends an invalid token to the activity's
 * noLogin.
 */
package cn.jalvemex.view.profile;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.GradeLevelsRespMsg;
import cn.jalvemex.model.net.response.LevelAndDuanInfoRespMsg;
import cn.jalvemex.model.net.response.SaveProfileRespMsg;
import cn.jalvemex.utils.ErrorCodeUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDuanAndLevelPresenter {

  MyDuanAndLevelActivity view;
  XlhService service;
  /**
   * Replaced as a whole when a grade-levels reply with status 200 arrives. Until then it is empty,
   * so any position passed to saveGrade must refer to a list that has already loaded.
   */
  List<GradeLevelsRespMsg.LevelEntity> levelList = new ArrayList<>();
  /**
   * Null until a level reply with status 200 and non-null data has been handled.
   */
  private String appointUrl;

  public MyDuanAndLevelPresenter(MyDuanAndLevelActivity myDuanAndLevelActivity,
      XlhService xlhService) {
    view = myDuanAndLevelActivity;
    service = xlhService;
  }

  /**
   * Shows the loading state and leaves it until a response arrives. On error the failure is
   * logged and handled, and the loading state is replaced.
   */
  public void loadLevelAndDuan() {
    view.showLoading();
    service.getStudentLevelAndDuanInfo(getUserToken(),getUserLid()).subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread()).subscribe(new Observer() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        AppLogger.error(e);
        handleError(e);
        view.showContent(false);
      }

      @Override
      public void onNext(Object o) {
        handleLevelAndDuanResponse((LevelAndDuanInfoRespMsg) o);
      }

      public void handleLevelAndDuanResponse(LevelAndDuanInfoRespMsg msg) {
        // Content is shown before the status is checked. With a non-200 status or null data, the
        // view keeps what it showed before and appointUrl is left unchanged.
        view.showContent(true);
        if (msg.getStatusCode() == 200) {
          if (msg.getData() != null) {
            showLevelAndDuan(msg.getData());
            appointUrl = msg.getData().getAppoint_url();
          }
        }

      }
    });
  }

  private void showLevelAndDuan(LevelAndDuanInfoRespMsg.Data data) {
    view.setLevelNames(data.getLevel_dan_ch(), data.getLevel_dan_en());
    view.setNextUpdateTips(data.getDesc());
    // Null counts are passed as 0. For example, star_num null and card_point 12 set 0 stars and 12
    // points.
    view.setStarAndCardPoints(data.getStar_num() == null ? 0 : data.getStar_num(),
        data.getCard_point() == null ? 0 : data.getCard_point());
    view.setAwardNotice(data.getDan_left_award_desc(), data.getDan_award_notice());
  }

  public void saveGrade(int grade) {
    HashMap<String, String> params = new HashMap<>();
    // grade is a position in levelList, not a level value. If the list's second entry has level 3,
    // saveGrade(1) sends "grade"="3". An empty list, before loadGradeLevels has answered, makes
    // get throw IndexOutOfBoundsException.
    params.put("grade", "" + levelList.get(grade).getLevel());
    service.saveProfileInfo(getUserToken(), params).subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread()).subscribe(new Observer() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();

        handleError(e);
        // Runs after handleError, so a token failure both calls noLogin and shows this toast.
        Toast.makeText(view, "修改失败", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onNext(Object o) {
        handleSaveProfileResponse((SaveProfileRespMsg) o);

      }

      public void handleSaveProfileResponse(SaveProfileRespMsg msg) {

        if (msg.getStatusCode() == 200) {
          // Stores the grade from the reply, not the one that was sent, then notifies local
          // receivers of the change. The non-200 branch shows the same toast text as onError.
          UserInfoManager.getInstance().setGrade2(msg.getData().getGrade());
          LocalBroadcastManager.getInstance(view).sendBroadcast(new Intent(
              "cn.jalvemex.chage_grade"));
          Toast.makeText(view, "修改成功", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(view, "修改失败", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  private void handleError(Throwable e) {
    CrashReport.postCatchedException(e);
    // Only HTTP status errors are classified. Connection, DNS and timeout errors are reported to
    // Bugly and otherwise dropped.
    if (e instanceof HttpException) {
      ErrorCodeUtils.classifyCode(((HttpException) e).code());
    } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException
        || e instanceof ConnectException) {
      // network failures need no extra handling here
    } else if (e instanceof UserTokenException) {
      AppLogger.info("user token is invalid, {}", UserInfoManager.getInstance().getUserLid2());
      view.noLogin();
    } else {
      e.printStackTrace();
    }
  }

  public void loadGradeLevels() {

    // Errors are only printed, so a failed load leaves levelList empty or at its previous
    // contents.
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
            if (msg.getStatusCode() == 200) {
              levelList = msg.getData().getLevel_list();
            }
          }
        });
  }

  private String getUserToken() {
    return UserInfoManager.getInstance().getUserToken();
  }

  private String getUserLid() {
    return UserInfoManager.getInstance().getUserLid2();
  }

  public String getAppointUrl() {
    return appointUrl;
  }
}
