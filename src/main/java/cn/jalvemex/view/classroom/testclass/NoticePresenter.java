/*
 * A presenter whose constructor takes an activity and a service but keeps neither.
 */
package cn.jalvemex.view.classroom.testclass;

import cn.jalvemex.model.net.XlhService;

public class NoticePresenter {

    public NoticePresenter(NoticeActivity activity, XlhService service) {
    }
}
