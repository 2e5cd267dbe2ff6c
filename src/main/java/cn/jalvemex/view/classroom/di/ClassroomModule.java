/*
 * Holds the ClassroomActivity the graph serves and builds classroom presenters for it.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.ClassroomActivity;
import cn.jalvemex.view.classroom.ClassroomPresenter;

public class ClassroomModule {

    public ClassroomActivity activity;

    public ClassroomModule(ClassroomActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new presenter on each call, tied to the activity stored in this module.
     */
    ClassroomPresenter providePresenter(XlhService xlhService) {
        return new ClassroomPresenter(activity, xlhService);
    }

    ClassroomActivity provideActivity() {
        return activity;
    }

}
