/*
 * Holds a LessonsFragment, hands it back on request, and on each call builds a new
 * LessonsPresenter from a given XlhService and that fragment.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.LessonsFragment;
import cn.jalvemex.view.main.LessonsPresenter;

public class LessonsModule {

  public LessonsFragment fragment;

  public LessonsModule(LessonsFragment fragment) {
    this.fragment = fragment;
  }

  LessonsPresenter providePresenter(XlhService xlhService) {
    return new LessonsPresenter(xlhService, fragment);
  }

  LessonsFragment provideFragment() {
    return fragment;
  }
}
