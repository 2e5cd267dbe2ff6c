/*
 * Wires the month exam screen from a MonthExamModule and an AppComponent and injects into
 * MonthExamActivity. build rejects a builder that lacks either part with IllegalStateException.
 * initialize then makes two providers that ask the AppComponent for XlhService and FsApiService on
 * each get, a presenter provider that joins them with the module, and a members injector fed by
 * that presenter provider. inject hands the activity to that injector.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivity;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivityInjector;
import cn.jalvemex.view.classroom.monthexam.MonthExamPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonthExamComponentImpl implements MonthExamComponent {
    private Provider<XlhService> xlhServiceProvider;

    private Provider<FsApiService> fsApiServiceProvider;

    private Provider<MonthExamPresenter> presenterProvider;

    private Provider<MonthExamActivity> activityProvider;

    private MembersInjector<MonthExamActivity> iNJECTOR;

    private MonthExamComponentImpl(final MonthExamComponentBuilder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static MonthExamComponentBuilder builder() {
        return new MonthExamComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MonthExamComponentBuilder builder) {

        // No caching here: each get asks the AppComponent again, so whether the same XlhService
        // comes back depends on that component.
        this.xlhServiceProvider = new Factory<XlhService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public XlhService get() {
                return Preconditions.checkNotNull(appComponent.xlhService(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.fsApiServiceProvider = new Factory<FsApiService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public FsApiService get() {
                return Preconditions.checkNotNull(appComponent.fsApiService(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // Must follow both service providers above, since the factory stores the provider
        // references it is given now.
        this.presenterProvider = MonthExamPresenterFactory.create(builder.module,
            xlhServiceProvider, fsApiServiceProvider);

        this.activityProvider = MonthExamActivityFactory.create(builder.module);

        // The injector receives only the presenter provider; the services and module reach it only
        // through that chain.
        this.iNJECTOR = MonthExamActivityInjector.create(presenterProvider);
    }

    @Override
    public void inject(MonthExamActivity activity) {
        iNJECTOR.injectMembers(activity);
    }

    public static final class MonthExamComponentBuilder {
        private MonthExamModule module;

        private AppComponent appComponent;

        private MonthExamComponentBuilder() {
        }

        /**
         * The module is checked first, so a builder missing both parts reports the module in its
         * exception message.
         */
        public MonthExamComponent build() {
            if (module == null) {
                throw new IllegalStateException(MonthExamModule.class.getCanonicalName()
                    + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                    + " must be set");
            }
            return new MonthExamComponentImpl(this);
        }

        public MonthExamComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public MonthExamComponentBuilder monthExamModule(MonthExamModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
