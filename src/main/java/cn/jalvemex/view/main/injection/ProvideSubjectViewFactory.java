/*
 * Dagger factory that returns the module's view on each get. It reads whatever SubjectModule.view
 * holds at that moment and throws with the shown message if it is null.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.view.main.subject.SubjectClassCallbacks;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSubjectViewFactory implements Factory<SubjectClassCallbacks.SubjectView> {
    private final SubjectModule module;

    public ProvideSubjectViewFactory(SubjectModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public SubjectClassCallbacks.SubjectView get() {
        return provideView();
    }

    public SubjectClassCallbacks.SubjectView provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only wraps the constructor; the view is not read until get.
     */
    public static Factory<SubjectClassCallbacks.SubjectView> create(SubjectModule module) {
        return new ProvideSubjectViewFactory(module);
    }
}
