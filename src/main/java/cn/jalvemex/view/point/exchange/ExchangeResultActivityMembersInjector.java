package cn.jalvemex.view.point.exchange;

/**
 * Sets the presenter field of ExchangeResultActivity from the provider on each injection.
 */
public final class ExchangeResultActivityMembersInjector implements f.a_2<ExchangeResultActivity> {
  private final javax.a.a_2<ExchangeButtonPresenter> presenterProvider;
  
  public ExchangeResultActivityMembersInjector(javax.a.a_2<ExchangeButtonPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static f.a_2<ExchangeResultActivity> create(javax.a.a_2<ExchangeButtonPresenter> presenterProvider) {  
    return new ExchangeResultActivityMembersInjector(presenterProvider);
  }

  @Override
  public void a(ExchangeResultActivity instance) {  
    // Injecting into null is rejected with an explicit exception instead of failing later.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider each time, so each injected activity takes whatever instance the provider
    // returns.
    instance.presenter = presenterProvider.b();
  }
}
