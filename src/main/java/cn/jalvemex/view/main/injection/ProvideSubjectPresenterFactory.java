package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.subject.SubjectClassCallbacks;

/**
 * Produces a new presenter on each b() call, fetching the service from serviceProvider at that
 * moment.
 */
public final class ProvideSubjectPresenterFactory implements f.a.a_2 {
    private final SubjectModule module;
    private final javax.a.a_2<XlhService> serviceProvider;

    public ProvideSubjectPresenterFactory(SubjectModule module, javax.a.a_2<XlhService> serviceProvider) {
        // These checks run only when assertions are enabled; otherwise a null argument is stored
        // as given.
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object b() {
        return createPresenter();
    }

    public SubjectClassCallbacks.CourseClickListener createPresenter() {
        // The message names the rule this provider keeps: the module's presenter must not be null.
        return f.a.c_2.a(module.providePresenter(serviceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<SubjectClassCallbacks.CourseClickListener> create(SubjectModule module, javax.a.a_2<XlhService> serviceProvider) {
        return new ProvideSubjectPresenterFactory(module, serviceProvider);
    }
}
