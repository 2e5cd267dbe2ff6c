/*
 * Wires the login screen's objects together. The builder collects a LoginModule and an
 * AppComponent, build requires both, and initialize chains providers so the app's XlhService feeds
 * LoginPresenterFactory, whose presenter the members injector writes into the activity. inject
 * only delegates to that injector. None of the providers is cached, so every inject call gets a
 * newly built presenter.
 */
package cn.jalvemex.view.login.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.login.LoginActivity;
import cn.jalvemex.view.login.LoginActivityMembersInjector;
import cn.jalvemex.view.login.LoginPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
    private Provider<LoginPresenter> presenterProvider;
    private MembersInjector<LoginActivity> injector;
    private Provider<LoginActivity> activityProvider;
    private Provider<XlhService> serviceProvider;

    private DaggerLoginComponent(DaggerLoginComponent.Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static DaggerLoginComponent.Builder builder() {
        return new DaggerLoginComponent.Builder();
    }

    private void initialize(final DaggerLoginComponent.Builder builder) {
        // Wraps AppComponent.xlhService in a Provider. It reads the service again on every get and
        // throws NullPointerException if the app component returns null.
        this.serviceProvider = new Factory<XlhService>() {
            // The app component is captured when initialize runs, so later changes to the builder
            // do not affect this provider.
            private final AppComponent appComponent = builder.appComponent;

            public XlhService xlhService() {
                return Preconditions.checkNotNull(this.appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
            }

            @Override
            public XlhService get() {
                return this.xlhService();
            }
        };
        this.presenterProvider = LoginPresenterFactory.create(builder.module, this.serviceProvider);
        this.activityProvider = LoginActivityFactory.create(builder.module);
        // Must come after presenterProvider is assigned, because create stores whatever provider
        // it is given.
        this.injector = LoginActivityMembersInjector.create(this.presenterProvider);
    }

    @Override
    public void inject(LoginActivity activity) {
        this.injector.injectMembers(activity);
    }

    public static final class Builder {
        private LoginModule module;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both setters reject null immediately, so the checks in build only catch a setter that
         * was never called.
         */
        public DaggerLoginComponent.Builder module(LoginModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerLoginComponent.Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * A missing module or app component fails here, not later at inject time.
         */
        public LoginComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerLoginComponent(this);
            }
        }
    }
}
