/*
 * Holds a MoreClassFragment, returns it on request, and on each call builds a new
 * MoreClassPresenter, passing the fragment first and the XlhService second.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.MoreClassFragment;
import cn.jalvemex.view.main.MoreClassPresenter;

public class MoreClassFragmentModule {

  public MoreClassFragment fragment;

  public MoreClassFragmentModule(MoreClassFragment fragment) {
    this.fragment = fragment;
  }

  MoreClassPresenter providePresenter(XlhService xlhService) {
    return new MoreClassPresenter(fragment, xlhService);
  }

  MoreClassFragment provideFragment() {
    return fragment;
  }
}
