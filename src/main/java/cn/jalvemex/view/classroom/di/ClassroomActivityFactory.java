/*
 * Returns the ClassroomActivity held by a ClassroomModule each time get is called, so classroom
 * wiring can request the activity through a provider.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.view.classroom.ClassroomActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClassroomActivityFactory implements Factory<ClassroomActivity> {
  private final ClassroomModule module;

  public ClassroomActivityFactory(ClassroomModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ClassroomActivity get() {  
    // A null activity in the module makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(  
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClassroomActivity> create(ClassroomModule module) {  
    return new ClassroomActivityFactory(module);
  }
}
