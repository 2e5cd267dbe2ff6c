/*
 * Holds the activity and a class id given at construction, and combines them with an injected
 * XlhService to build a ClassStudentDetailPresenter. The matching factories call its
 * package-private methods.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassStudentDetailActivity;
import cn.jalvemex.view.classgroup.ClassStudentDetailPresenter;

public class ClassStudentDetailModule {
    public ClassStudentDetailActivity activity;
    /**
     * Fixed at construction, with no setter, and passed unchanged to every presenter this module
     * builds. A null id is passed on as is.
     */
    private String classId;

    public ClassStudentDetailModule(ClassStudentDetailActivity activity, String classId) {
        this.activity = activity;
        this.classId = classId;
    }

    /**
     * Argument order is activity, service, then class id, matching the presenter's constructor.
     */
    ClassStudentDetailPresenter providePresenter(XlhService xlhService) {
        return new ClassStudentDetailPresenter(activity, xlhService, classId);
    }

    ClassStudentDetailActivity getActivity() {
        return activity;
    }
}
