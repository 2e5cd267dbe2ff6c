package cn.jalvemex.view.classgroup.homework;

import f.a_2;

/**
 * Injects a presenter from the provider into a list activity's presenter field.
 */
public final class HomeworkListActivityInjector implements a_2<HomeworkListActivity> {
  private final javax.a.a_2<HomeworkListPresenter> presenterProvider;

  public HomeworkListActivityInjector(javax.a.a_2<HomeworkListPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a_2<HomeworkListActivity> create(javax.a.a_2<HomeworkListPresenter> presenterProvider) {    return new HomeworkListActivityInjector(presenterProvider);
  }

  @Override
  public void a(HomeworkListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new value is taken from the provider for each injected instance.
    instance.presenter = presenterProvider.b();
  }
}
