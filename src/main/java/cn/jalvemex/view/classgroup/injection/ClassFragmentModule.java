/*
 * Keeps the ClassFragment it was built with and uses it to make ClassPresenter instances.
 * ClassFragmentPresenterFactory and ClassFragmentProvideFactory call its package-private methods
 * to resolve each binding.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassFragment;
import cn.jalvemex.view.classgroup.ClassPresenter;

public class ClassFragmentModule {
    public ClassFragment fragment;

    public ClassFragmentModule(ClassFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes a new ClassPresenter on every call and caches nothing.
     */
    ClassPresenter providePresenter(XlhService xlhService) {
        return new ClassPresenter(fragment, xlhService);
    }

    ClassFragment getFragment() {
        return fragment;
    }
}
