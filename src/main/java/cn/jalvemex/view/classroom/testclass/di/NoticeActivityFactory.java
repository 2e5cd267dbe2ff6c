/*
 * Dagger factory that returns the NoticeActivity held by an ActivityModule on each get, throwing
 * NullPointerException with the given message when the module holds null; create wraps the
 * constructor.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.view.classroom.testclass.NoticeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoticeActivityFactory implements Factory<NoticeActivity> {
  private final ActivityModule module;

  public NoticeActivityFactory(ActivityModule module) {
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public NoticeActivity get() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NoticeActivity> create(ActivityModule module) {
    return new NoticeActivityFactory(module);
  }
}
