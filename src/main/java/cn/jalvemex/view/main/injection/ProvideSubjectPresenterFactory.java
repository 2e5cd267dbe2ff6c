/*
 * Dagger factory for the subject presenter. get delegates to createPresenter, which asks
 * serviceProvider for an XlhService and passes it to SubjectModule.providePresenter; a null result
 * throws with the shown message instead of being returned.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.subject.SubjectClassCallbacks;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a new presenter on each get() call, fetching the service from serviceProvider at that
 * moment.
 */
public final class ProvideSubjectPresenterFactory implements Factory<SubjectClassCallbacks.CourseClickListener> {
    private final SubjectModule module;
    private final Provider<XlhService> serviceProvider;

    public ProvideSubjectPresenterFactory(SubjectModule module, Provider<XlhService> serviceProvider) {
        // The asserts run only when assertions are enabled; otherwise null arguments are stored
        // and fail later in get.
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public SubjectClassCallbacks.CourseClickListener get() {
        return createPresenter();
    }

    public SubjectClassCallbacks.CourseClickListener createPresenter() {
        return Preconditions.checkNotNull(module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that only wraps the constructor.
     */
    public static Factory<SubjectClassCallbacks.CourseClickListener> create(SubjectModule module, Provider<XlhService> serviceProvider) {
        return new ProvideSubjectPresenterFactory(module, serviceProvider);
    }
}
