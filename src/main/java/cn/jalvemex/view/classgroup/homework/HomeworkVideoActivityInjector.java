package cn.jalvemex.view.classgroup.homework;

import f.a_2;

/**
 * Injects a presenter from the provider into a video activity's presenter field.
 */
public final class HomeworkVideoActivityInjector implements a_2<HomeworkVideoActivity> {
  private final javax.a.a_2<HomeworkVideoPresenter> presenterProvider;

  public HomeworkVideoActivityInjector(javax.a.a_2<HomeworkVideoPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a_2<HomeworkVideoActivity> create(javax.a.a_2<HomeworkVideoPresenter> presenterProvider) {    return new HomeworkVideoActivityInjector(presenterProvider);
  }

  @Override
  public void a(HomeworkVideoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new value is taken from the provider for each injected instance.
    instance.presenter = presenterProvider.b();
  }
}
