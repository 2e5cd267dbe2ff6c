/*
 * Holds the InspectActivity and one ClassroomAvService made with the module. Every
 * InspectController it builds shares that activity and that single service instance, while the
 * XlhService comes from the caller.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.qcloud.avroom.ClassroomAvService;
import cn.jalvemex.view.classroom.monthexam.InspectActivity;
import cn.jalvemex.view.classroom.monthexam.InspectController;

public class InspectModule {

    private InspectActivity activity;
    private ClassroomAvService classroomAvService;

    public InspectModule(InspectActivity activity) {
        this.activity = activity;
        classroomAvService = new ClassroomAvService();
    }

    InspectController providePresenter(XlhService xlhService) {
        return new InspectController(activity, xlhService, classroomAvService);
    }

    InspectActivity provideActivity() {
        return activity;
    }
}
