/*
 * Keeps the ClassFragmentV2 it was built with and pairs it with an injected XlhService to make a
 * ClassFragmentPresenter. The V2 presenter and provide factories call these package-private
 * methods.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassFragmentPresenter;
import cn.jalvemex.view.classgroup.ClassFragmentV2;

public class ClassFragmentV2Module {
    public ClassFragmentV2 fragment;

    public ClassFragmentV2Module(ClassFragmentV2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Every call builds a new presenter around the same fragment.
     */
    ClassFragmentPresenter providePresenter(XlhService xlhService) {
        return new ClassFragmentPresenter(fragment, xlhService);
    }

    ClassFragmentV2 getFragment() {
        return fragment;
    }
}
