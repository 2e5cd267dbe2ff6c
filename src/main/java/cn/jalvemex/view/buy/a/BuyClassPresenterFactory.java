/*
 * Builds a BuyClassPresenter by pulling the service, user-session manager and preferences from
 * their providers and passing them to BuyClassModule.providePresenter. The constructor only stores
 * references. The dependencies are fetched on each get, so each call yields whatever the module
 * returns for the providers' current values.
 */
package cn.jalvemex.view.buy.a;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.view.buy.BuyClassPresenter;

import javax.inject.Provider;

public final class BuyClassPresenterFactory implements Factory<BuyClassPresenter> {
  private final BuyClassModule module;

  private final Provider<XlhService> serviceProvider;

  private final Provider<UserInfoManager> sessionProvider;

  private final Provider<PreferenceHelper> prefsProvider;

  public BuyClassPresenterFactory(BuyClassModule module,
      Provider<XlhService> serviceProvider,
      Provider<UserInfoManager> sessionProvider,
      Provider<PreferenceHelper> prefsProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces
    // later, at get.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public BuyClassPresenter get() {  
    // A null presenter from the module becomes a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get(), sessionProvider.get(), prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BuyClassPresenter> create(BuyClassModule module,
      Provider<XlhService> serviceProvider,
      Provider<UserInfoManager> sessionProvider,
      Provider<PreferenceHelper> prefsProvider) {    return new BuyClassPresenterFactory(module, serviceProvider, sessionProvider, prefsProvider);
  }
}
