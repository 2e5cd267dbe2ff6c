/*
 * Builds a new MonthExamPresenter on every get. It pulls an XlhService and then an FsApiService
 * from their providers and hands both to MonthExamModule.providePresenter, throwing
 * NullPointerException if the module returns null.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.monthexam.MonthExamPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonthExamPresenterFactory implements Factory<MonthExamPresenter> {
    private final MonthExamModule module;
    private final Provider<XlhService> xlhServiceProvider;
    private final Provider<FsApiService> fsApiServiceProvider;

    /**
     * These asserts run only when Java assertions are enabled; without them a null provider is
     * stored and the failure appears at get instead.
     */
    public MonthExamPresenterFactory(MonthExamModule module, Provider<XlhService> xlhServiceProvider,
        Provider<FsApiService> fsApiServiceProvider) {
        assert module != null;
        this.module = module;
        assert xlhServiceProvider != null;
        this.xlhServiceProvider = xlhServiceProvider;
        assert fsApiServiceProvider != null;
        this.fsApiServiceProvider = fsApiServiceProvider;
    }

    @Override
    public MonthExamPresenter get() {
        return Preconditions.checkNotNull(
            module.providePresenter(xlhServiceProvider.get(), fsApiServiceProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MonthExamPresenter> create(MonthExamModule module,
        Provider<XlhService> xlhServiceProvider, Provider<FsApiService> fsApiServiceProvider) {
        return new MonthExamPresenterFactory(module, xlhServiceProvider, fsApiServiceProvider);
    }
}
