/*
 * Loads pages of weekly reports for the signed-in user into the attached list activity's adapter.
 * onPresenterAttached must run before loadWeekList, because it sets the activity and service the
 * request uses. Each successful page also overwrites reportInfoUrl.
 */
package cn.jalvemex.view.profile;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.WeekReportListRespMsg;
import cn.jalvemex.view.mvp.PresenterAttacher;

import org.androidannotations.annotations.EBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class WeekReportListPresenter extends PresenterAttacher {

  public String reportInfoUrl;

  private WeekReportListActivity activity;
  private XlhService service;

  @Override
  public void onPresenterAttached() {
    super.onPresenterAttached();
    // The cast requires the attached view to be a WeekReportListActivity; any other type throws
    // ClassCastException.
    activity = (WeekReportListActivity) view;
    service = XlhApi.getInstance().getXlhService();
  }

  public void loadWeekList(int offset, int limit) {
    // offset and limit are passed straight to the request. Errors are ignored, so a failed page
    // adds nothing.
    service.getUserWeekList(getUserToken(), getUserLid(),offset,limit).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(Object o) {

        handleWeekListResponse((WeekReportListRespMsg) o);
      }

      public void handleWeekListResponse(WeekReportListRespMsg msg) {
        if (msg != null && msg.getStatusCode() == 200) {
          reportInfoUrl = msg.getData().getReport_info_url();
          // Pages are appended to earlier ones, so callers move forward by raising offset.
          // showEmptyState runs after every successful page.
          activity.adapter.addAll(msg.getData().getReport_week_list());
          activity.showEmptyState();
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
}
