/*
 * Holds the activity the diagnostic screen is built for, and hands out that activity and
 * presenters bound to it to the factories.
 */
package cn.jalvemex.view.profile.network.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.network.NetworkDiagnosisPresenter;
import cn.jalvemex.view.profile.network.NetworkDiagnosticActivity;

public class NetworkDiagnosticModule {

  public NetworkDiagnosticActivity activity;

  public NetworkDiagnosticModule(NetworkDiagnosticActivity activity) {
    this.activity = activity;
  }

  /**
   * Creates a new presenter on every call, each one sharing this module's activity and the given
   * service.
   */
  NetworkDiagnosisPresenter providePresenter(XlhService service) {
    return new NetworkDiagnosisPresenter(activity, service);
  }

  NetworkDiagnosticActivity provideActivity() {
    return activity;
  }
}
