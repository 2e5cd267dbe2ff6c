/*
 * Dagger factory that yields a ClassroomPanel by resolving an XlhService and an FsApiService from
 * its providers and passing both to ExamRoomModule.provideClassroomPanel. Nothing is cached, so
 * each get builds a fresh panel through the module.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.testclass.ClassroomPanel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClassroomPanelFactory implements Factory<ClassroomPanel> {
  private final ExamRoomModule module;
  private final Provider<XlhService> xlhServiceProvider;
  private final Provider<FsApiService> fsApiServiceProvider;

  public ClassroomPanelFactory(
      ExamRoomModule module,
      Provider<XlhService> xlhServiceProvider,
      Provider<FsApiService> fsApiServiceProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later in get.
    assert module != null;
    this.module = module;
    assert xlhServiceProvider != null;
    this.xlhServiceProvider = xlhServiceProvider;
    assert fsApiServiceProvider != null;
    this.fsApiServiceProvider = fsApiServiceProvider;
  }

  @Override
  public ClassroomPanel get() {
    // Both services are resolved before the module call. A null panel from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideClassroomPanel(xlhServiceProvider.get(), fsApiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClassroomPanel> create(
      ExamRoomModule module,
      Provider<XlhService> xlhServiceProvider,
      Provider<FsApiService> fsApiServiceProvider) {
    return new ClassroomPanelFactory(module, xlhServiceProvider, fsApiServiceProvider);
  }
}
