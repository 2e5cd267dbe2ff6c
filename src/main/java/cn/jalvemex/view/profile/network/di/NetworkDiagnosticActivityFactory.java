/*
 * Adapts NetworkDiagnosticModule.provideActivity() to the Factory interface so the component can
 * supply the module's activity on demand. Each get() reads the module's current activity field and
 * rejects null with a NullPointerException.
 */
package cn.jalvemex.view.profile.network.di;

import cn.jalvemex.view.profile.network.NetworkDiagnosticActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkDiagnosticActivityFactory implements Factory<NetworkDiagnosticActivity> {
  private final NetworkDiagnosticModule module;

  public NetworkDiagnosticActivityFactory(NetworkDiagnosticModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkDiagnosticActivity get() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on each call; nothing is shared between factories made for the same
   * module.
   */
  public static Factory<NetworkDiagnosticActivity> create(NetworkDiagnosticModule module) {
    return new NetworkDiagnosticActivityFactory(module);
  }
}
