/*
 * Holds a TeacherClassifyListActivity and builds TeacherClassifyListPresenter instances from it
 * and an injected XlhService. The presenter and provide factories for this screen call its
 * package-private methods.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.TeacherClassifyListActivity;
import cn.jalvemex.view.classgroup.TeacherClassifyListPresenter;

public class TeacherClassifyListModule {
    /**
     * Public and not final, so it can be reassigned after construction. getActivity and
     * providePresenter read its current value.
     */
    public TeacherClassifyListActivity activity;

    public TeacherClassifyListModule(TeacherClassifyListActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call creates a new presenter, and nothing is cached.
     */
    TeacherClassifyListPresenter providePresenter(XlhService xlhService) {
        return new TeacherClassifyListPresenter(activity, xlhService);
    }

    TeacherClassifyListActivity getActivity() {
        return activity;
    }
}
