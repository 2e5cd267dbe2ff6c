/*
 * Produces NetworkDiagnosisPresenter instances for the component by taking an XlhService from the
 * given provider and passing it to the module's providePresenter. get() asks both the provider and
 * the module afresh each time, so every call yields a new presenter. A null result from the module
 * raises a NullPointerException.
 */
package cn.jalvemex.view.profile.network.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.network.NetworkDiagnosisPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<NetworkDiagnosisPresenter> {
  private final NetworkDiagnosticModule module;

  private final Provider<XlhService> serviceProvider;

  /**
   * These assertions reject null arguments only when the JVM runs with assertions enabled.
   * Otherwise a null surfaces later, when get() is called.
   */
  public PresenterFactory(
      NetworkDiagnosticModule module, Provider<XlhService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public NetworkDiagnosisPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkDiagnosisPresenter> create(
      NetworkDiagnosticModule module, Provider<XlhService> serviceProvider) {
    return new PresenterFactory(module, serviceProvider);
  }
}
