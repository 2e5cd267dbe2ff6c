/*
 * Stores the inspection activity, the network service and the classroom AV service passed to its
 * constructor, tying one controller to one activity and one session.
 */
package cn.jalvemex.view.classroom.monthexam;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.qcloud.avroom.ClassroomAvService;

public class InspectController {

    private InspectActivity activity;
    private XlhService xlhService;
    private ClassroomAvService session;

    public InspectController(InspectActivity activity, XlhService xlhService, ClassroomAvService session){
        this.activity = activity;
        this.xlhService = xlhService;
        this.session = session;
    }

}
