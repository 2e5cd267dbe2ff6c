/*
 * Builds the sign-up screen's dependencies without generated factories. The builder needs both a
 * RegisterModule and an AppComponent. inject asks AppComponent for the service, rejects a null
 * one, has the module build a presenter and hands it to RegisterActivityMembersInjector. Each
 * inject call builds a new presenter, and the presenter's constructor starts a network request.
 */
package cn.jalvemex.view.register.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.view.register.RegisterActivity;
import cn.jalvemex.view.register.RegisterActivityMembersInjector;

import dagger.internal.Preconditions;

/**
 * Wires the sign-up screen: the service from AppComponent, the presenter from RegisterModule.
 */
public final class DaggerRegisterComponent {
    private final Builder builder;

    private DaggerRegisterComponent(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(RegisterActivity activity) {
        // The service is fetched and null-checked on every inject call, so a component that
        // returns null fails here with NullPointerException.
        RegisterActivityMembersInjector.injectPresenter(activity,
                builder.module.providePresenter(Preconditions.checkNotNull(builder.appComponent.xlhService(),
                        "Cannot return null from a non-@Nullable component method")));
    }

    public static final class Builder {
        private RegisterModule module;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder registerModule(RegisterModule module) {
            // A null argument throws NullPointerException at once, instead of at build().
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerRegisterComponent build() {
            // Both parts must be set before build() or it throws IllegalStateException, naming the
            // missing class.
            if (module == null) {
                throw new IllegalStateException(RegisterModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerRegisterComponent(this);
        }
    }
}
