package cn.jalvemex.view.main.injection;

import cn.jalvemex.view.main.subject.SubjectClassCallbacks;

/**
 * Returns the module's current view field on each call, so it is one instance shared by everyone
 * who asks.
 */
public final class ProvideSubjectViewFactory implements f.a.a_2  {
    private final SubjectModule module;

    public ProvideSubjectViewFactory(SubjectModule module) {
        // Runs only with assertions enabled; a null module otherwise fails later in provideView().
        assert module != null;
        this.module = module;
    }

    @Override
    public Object b() {
        return provideView();
    }

    public SubjectClassCallbacks.View provideView() {
        return f.a.c_2.a(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<SubjectClassCallbacks.View> create(SubjectModule module) {
        return new ProvideSubjectViewFactory(module);
    }
}
