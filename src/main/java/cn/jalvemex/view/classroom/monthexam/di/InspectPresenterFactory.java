/*
 * Builds a new InspectController on every get. It takes an XlhService from the provider and passes
 * it to InspectModule.providePresenter, and throws NullPointerException if the module returns
 * null. The constructor's asserts check only when Java assertions are enabled; otherwise a null
 * argument is stored and fails later, at get.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.monthexam.InspectController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InspectPresenterFactory implements Factory<InspectController> {
    private final InspectModule module;
    private final Provider<XlhService> xlhServiceProvider;

    public InspectPresenterFactory(InspectModule module, Provider<XlhService> xlhServiceProvider) {
        assert module != null;
        this.module = module;
        assert xlhServiceProvider != null;
        this.xlhServiceProvider = xlhServiceProvider;
    }

    @Override
    public InspectController get() {
        return Preconditions.checkNotNull(
            module.providePresenter(xlhServiceProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InspectController> create(InspectModule module,
        Provider<XlhService> xlhServiceProvider) {
        return new InspectPresenterFactory(module, xlhServiceProvider);
    }
}
