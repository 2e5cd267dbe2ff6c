package cn.jalvemex.view.buy.topic;

public final class ConfirmBuyActivityMembersInjector implements f.a_2<ConfirmBuyActivity> {
  private final javax.a.a_2<BuyContract.PresenterContract> presenterProvider;

  public ConfirmBuyActivityMembersInjector(javax.a.a_2<BuyContract.PresenterContract> presenterProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider shows up later,
    // when a is called.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static f.a_2<ConfirmBuyActivity> create(
      javax.a.a_2<BuyContract.PresenterContract> presenterProvider) {
    return new ConfirmBuyActivityMembersInjector(presenterProvider);
  }

  /**
   * Sets the presenter field on the activity from the provider; a null instance is refused.
   */
  @Override
  public void a(ConfirmBuyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
