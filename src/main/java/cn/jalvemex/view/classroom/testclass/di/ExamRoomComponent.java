/*
 * Wires the exam-room graph so that an ExamRoomActivity can receive its ClassroomPanel. A Builder
 * collects an ExamRoomModule and an AppComponent, build checks both, and the constructor runs
 * initialize once. initialize turns the app component's XlhService and FsApiService into providers
 * and feeds them, with the module, to ClassroomPanelFactory. It then wraps that panel provider in
 * the activity's members injector, which inject calls. Nothing is cached, so each resolution of
 * the panel builds a new one through the module.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.testclass.ClassroomPanel;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExamRoomComponent implements ExamRoomInjector {
  private Provider<XlhService> xlhServiceProvider;

  private Provider<FsApiService> fsApiServiceProvider;

  private Provider<ClassroomPanel> classroomPanelProvider;

  private Provider<ExamRoomActivity> examRoomActivityProvider;

  private MembersInjector<ExamRoomActivity> membersInjector;

  private ExamRoomComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.xlhServiceProvider =
        new Factory<XlhService>() {
          // Captures builder.appComponent when the provider is built. Each get queries it again
          // and rejects a null service with NullPointerException.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            return Preconditions.checkNotNull(
                appComponent.xlhService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.fsApiServiceProvider =
        new Factory<FsApiService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public FsApiService get() {
            return Preconditions.checkNotNull(
                appComponent.fsApiService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Both service providers must already be assigned, because the factory stores the references
    // it gets and asserts that they are non-null.
    this.classroomPanelProvider =
        ClassroomPanelFactory.create(
            builder.examRoomModule, xlhServiceProvider, fsApiServiceProvider);

    this.examRoomActivityProvider = ExamRoomActivityFactory.create(builder.examRoomModule);

    // Created after the panel provider, which it receives; inject delegates to this injector.
    this.membersInjector = ExamRoomActivity_MembersInjector.create(classroomPanelProvider);
  }

  @Override
  public void inject(ExamRoomActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ExamRoomModule examRoomModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Each input is required, and a missing one throws IllegalStateException naming its class. The
     * setters reject null with NullPointerException.
     */
    public ExamRoomInjector build() {
      if (examRoomModule == null) {
        throw new IllegalStateException(ExamRoomModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ExamRoomComponent(this);
    }

    public Builder examRoomModule(ExamRoomModule examRoomModule) {
      this.examRoomModule = Preconditions.checkNotNull(examRoomModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
