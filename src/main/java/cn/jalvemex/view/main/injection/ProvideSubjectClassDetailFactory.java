/*
 * Adapts SubjectClassDetailModule.provideView() to a Factory of SubjectClassContract.DetailView.
 * get forwards to provideView, which returns the view the module was built with and throws
 * NullPointerException if it is null.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.view.main.subject.SubjectClassContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSubjectClassDetailFactory implements Factory<SubjectClassContract.DetailView> {
  private final SubjectClassDetailModule module;

  @Override
  public SubjectClassContract.DetailView get() {
    return provideView();
  }

  public ProvideSubjectClassDetailFactory(SubjectClassDetailModule module) {
    // Checked only with JVM assertions on; otherwise a null module shows up at the first get.
    assert module != null;
    this.module = module;
  }

  public SubjectClassContract.DetailView provideView() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubjectClassContract.DetailView> create(SubjectClassDetailModule module) {
    return new ProvideSubjectClassDetailFactory(module);
  }
}
