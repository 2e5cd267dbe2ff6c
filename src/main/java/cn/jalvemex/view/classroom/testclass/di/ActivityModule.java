/*
 * Holds the NoticeActivity and supplies it to the notice factories, along with a NoticePresenter
 * built from it and a given XlhService; each presenter call makes a new instance.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.testclass.NoticeActivity;
import cn.jalvemex.view.classroom.testclass.NoticePresenter;

public class ActivityModule {
  public NoticeActivity activity;

  public ActivityModule(NoticeActivity activity) {
    this.activity = activity;
  }

  NoticePresenter provideNoticePresenter(XlhService xlhService) {
    return new NoticePresenter(activity, xlhService);
  }

  NoticeActivity provideActivity() {
    return activity;
  }
}
