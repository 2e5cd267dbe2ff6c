/*
 * Creates WeekReportListPresenter instances through create, keeping the given Context. init runs
 * in the constructor and has an empty body.
 */
package cn.jalvemex.view.profile;

import android.content.Context;

public final class WeekReportListPresenter_ extends WeekReportListPresenter {
  private Context context;

  private WeekReportListPresenter_(Context context) {
    this.context = context;
    init();
  }

  public static WeekReportListPresenter_ create(Context context) {
    return new WeekReportListPresenter_(context);
  }

  private void init() {
  }
}
