/*
 * Holds an IndexActivity, returns it on request, and on each call builds a new MainPresenter from
 * a supplied XlhService and that activity.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.IndexActivity;
import cn.jalvemex.view.main.MainPresenter;

public class IndexActivityModule {

  public IndexActivity activity;

  public IndexActivityModule(IndexActivity activity) {
    this.activity = activity;
  }

  MainPresenter providePresenter(XlhService xlhService) {
    return new MainPresenter(xlhService, activity);
  }

  IndexActivity provideActivity() {
    return activity;
  }
}
