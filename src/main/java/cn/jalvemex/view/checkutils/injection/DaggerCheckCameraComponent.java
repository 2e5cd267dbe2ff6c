/*
 * Builds the camera-check injection graph the way Dagger's generated components do. The Builder
 * collects a CheckCameraModule and an AppComponent, and build() checks that both are set.
 * initialize chains providers so the service from the AppComponent feeds the presenter factory,
 * which feeds the members injector. inject then hands an activity to that members injector.
 */
package cn.jalvemex.view.checkutils.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.checkutils.CheckCameraActivity;
import cn.jalvemex.view.checkutils.CheckCameraInjector_MembersInjector;
import cn.jalvemex.view.checkutils.CheckCameraPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCheckCameraComponent implements CheckCameraInjector {
    private Provider<CheckCameraActivity> activityProvider;

    private Provider<XlhService> serviceProvider;

    private Provider<CheckCameraPresenter> presenterProvider;

    private MembersInjector<CheckCameraActivity> membersInjector;

    private DaggerCheckCameraComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: presenterProvider reads serviceProvider and the module, and the members
     * injector reads presenterProvider, so each field must be assigned before the next line uses
     * it.
     */
    private void initialize(final Builder builder) {
        this.activityProvider = CheckCameraActivityFactory.create(builder.checkCameraModule);
        this.serviceProvider =
                new Factory<XlhService>() {
                    // Captured once from the builder, so later changes to the builder do not reach
                    // this provider.
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public XlhService get() {
                        // Asks the app component on every get() and throws if it returns null; no
                        // service instance is kept here.
                        return Preconditions.checkNotNull(
                                appComponent.xlhService(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.presenterProvider =
                CheckPresenterFactory.create(builder.checkCameraModule, serviceProvider);
        this.membersInjector =
                CheckCameraInjector_MembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(CheckCameraActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private CheckCameraModule checkCameraModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both parts are required: a missing one fails here with an IllegalStateException naming
         * its class, instead of failing later during injection.
         */
        public CheckCameraInjector build() {
            if (checkCameraModule == null) {
                throw new IllegalStateException(
                        CheckCameraModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCheckCameraComponent(this);
        }

        public Builder checkCameraModule(CheckCameraModule checkCameraModule) {
            // Null is rejected when set, so build() can only find null when this setter was never
            // called.
            this.checkCameraModule = Preconditions.checkNotNull(checkCameraModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
