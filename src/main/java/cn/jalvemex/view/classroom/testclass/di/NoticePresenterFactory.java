/*
 * Dagger factory that produces a NoticePresenter by resolving an XlhService from its provider and
 * handing it to ActivityModule.provideNoticePresenter, which builds a new presenter on each call.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.testclass.NoticePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NoticePresenterFactory implements Factory<NoticePresenter> {
  private final ActivityModule module;
  private final Provider<XlhService> xlhServiceProvider;

  public NoticePresenterFactory(
      ActivityModule module, Provider<XlhService> xlhServiceProvider) {
    assert module != null;
    this.module = module;
    assert xlhServiceProvider != null;
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public NoticePresenter get() {
    // The service is fetched on every get, before the module call. A null presenter throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideNoticePresenter(xlhServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NoticePresenter> create(
      ActivityModule module, Provider<XlhService> xlhServiceProvider) {
    return new NoticePresenterFactory(module, xlhServiceProvider);
  }
}
