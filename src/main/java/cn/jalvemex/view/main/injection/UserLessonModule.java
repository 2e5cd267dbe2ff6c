/*
 * Holds a UserLessonFragment, hands it back on request, and on each call builds a new
 * UserLessonPresenter from that fragment and a given XlhService.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.UserLessonFragment;
import cn.jalvemex.view.main.UserLessonPresenter;

public class UserLessonModule {

  public UserLessonFragment fragment;

  public UserLessonModule(UserLessonFragment fragment) {
    this.fragment = fragment;
  }

  UserLessonPresenter providePresenter(XlhService xlhService) {
    return new UserLessonPresenter(fragment, xlhService);
  }

  UserLessonFragment provideFragment() {
    return fragment;
  }
}
