package cn.jalvemex.view.point;

/**
 * Injects the presenter field of MyPointCardActivity; the null check and a fresh provider call
 * match the card group detail injector.
 */
public final class MyPointCardActivityMembersInjector implements f.a_2<MyPointCardActivity> {
  private final javax.a.a_2<MyPointContract.MyPointPresenterContract> presenterProvider;

  public MyPointCardActivityMembersInjector(
      javax.a.a_2<MyPointContract.MyPointPresenterContract> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static f.a_2<MyPointCardActivity> create(
      javax.a.a_2<MyPointContract.MyPointPresenterContract> presenterProvider) {  
    return new MyPointCardActivityMembersInjector(presenterProvider);
  }

  @Override
  public void a(MyPointCardActivity instance) {  
    // Injecting into null throws at once instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }

}
