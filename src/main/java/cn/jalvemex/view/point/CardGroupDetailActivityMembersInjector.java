package cn.jalvemex.view.point;

/**
 * Injects the presenter field of CardGroupDetailActivity from the given provider; one injector can
 * serve many activity instances.
 */
public final class CardGroupDetailActivityMembersInjector implements f.a_2<CardGroupDetailActivity> {
  private final javax.a.a_2<CardGroupDetailContract.CardGroupDetailPresenterContract> presenterProvider;

  public CardGroupDetailActivityMembersInjector(
      javax.a.a_2<CardGroupDetailContract.CardGroupDetailPresenterContract> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static f.a_2<CardGroupDetailActivity> create(
      javax.a.a_2<CardGroupDetailContract.CardGroupDetailPresenterContract> presenterProvider) {  
    return new CardGroupDetailActivityMembersInjector(presenterProvider);
  }

  @Override
  public void a(CardGroupDetailActivity instance) {  
    // A null target is rejected up front so the failure names the injection rather than a later
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new value is asked from the provider on every injection; whether it is shared depends on
    // the provider.
    instance.presenter = presenterProvider.b();
  }

}
