/*
 * Holds a TeacherDetailActivity and a class id from construction, and combines them with an
 * injected XlhService to build a TeacherDetailPresenter. The TeacherDetail factories call its
 * package-private methods.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.TeacherDetailActivity;
import cn.jalvemex.view.classgroup.TeacherDetailPresenter;

public class TeacherDetailModule {
    /**
     * Private, unlike the activity fields in the sibling modules. It can only be read through
     * getActivity.
     */
    private TeacherDetailActivity activity;
    /**
     * Fixed at construction and passed unchanged to every presenter this module builds.
     */
    private String classId;

    public TeacherDetailModule(TeacherDetailActivity activity, String classId) {
        this.activity = activity;
        this.classId = classId;
    }

    /**
     * Argument order is activity, service, then class id, matching the presenter's constructor.
     */
    TeacherDetailPresenter providePresenter(XlhService xlhService) {
        return new TeacherDetailPresenter(activity, xlhService, classId);
    }

    TeacherDetailActivity getActivity() {
        return activity;
    }
}
