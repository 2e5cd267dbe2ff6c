/*
 * Dagger factory that returns the ExamRoomActivity held by an ExamRoomModule and throws
 * NullPointerException if the module holds null; create only wraps the constructor.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExamRoomActivityFactory implements Factory<ExamRoomActivity> {
  private final ExamRoomModule module;

  public ExamRoomActivityFactory(ExamRoomModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ExamRoomActivity get() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExamRoomActivity> create(ExamRoomModule module) {
    return new ExamRoomActivityFactory(module);
  }
}
