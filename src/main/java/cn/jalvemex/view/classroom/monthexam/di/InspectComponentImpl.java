/*
 * Wires the inspect screen's providers from an InspectModule and an AppComponent. The builder
 * needs both before build, which otherwise throws IllegalStateException. The constructor then runs
 * initialize once to make an activity provider, an XlhService provider that asks the AppComponent
 * on each get, and a presenter provider that joins the module with that service. None of these
 * providers keeps a value, so each get fetches or builds anew.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.monthexam.InspectActivity;
import cn.jalvemex.view.classroom.monthexam.InspectController;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InspectComponentImpl implements InspectComponent {
    private Provider<InspectActivity> activityProvider;

    private Provider<XlhService> xlhServiceProvider;

    private Provider<InspectController> presenterProvider;

    private InspectComponentImpl(final InspectComponentBuilder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static InspectComponentBuilder builder() {
        return new InspectComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final InspectComponentBuilder builder) {

        this.activityProvider = InspectActivityFactory.create(builder.module);

        // The AppComponent reference is copied into the anonymous provider when it is made. A null
        // service turns into a NullPointerException only when get is called, not during build.
        this.xlhServiceProvider = new Factory<XlhService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public XlhService get() {
                return Preconditions.checkNotNull(appComponent.xlhService(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // Must come after xlhServiceProvider is assigned, because the presenter factory stores the
        // provider reference it receives at this point.
        this.presenterProvider =
            InspectPresenterFactory.create(builder.module, xlhServiceProvider);
    }

    // InspectActivity has no members to inject
    @Override
    public void inject(InspectActivity activity) {
        MembersInjectors.<InspectActivity>noOp().injectMembers(activity);
    }

    public static final class InspectComponentBuilder {
        private InspectModule module;

        private AppComponent appComponent;

        private InspectComponentBuilder() {
        }

        public InspectComponent build() {
            if (module == null) {
                throw new IllegalStateException(InspectModule.class.getCanonicalName()
                    + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                    + " must be set");
            }
            return new InspectComponentImpl(this);
        }

        public InspectComponentBuilder inspectModule(InspectModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public InspectComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
