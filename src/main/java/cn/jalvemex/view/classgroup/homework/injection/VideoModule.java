/*
 * Holds the video activity and homework id used by the video factories. On every call,
 * providePresenter builds a new HomeworkVideoPresenter from them and the given service, and
 * getActivity returns the stored activity unchanged.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkVideoActivity;
import cn.jalvemex.view.classgroup.homework.HomeworkVideoPresenter;

public class VideoModule {
    public HomeworkVideoActivity activity;

    private String homeworkId;

    public VideoModule(HomeworkVideoActivity activity, String homeworkId ){
        this.activity = activity;
        this.homeworkId = homeworkId;
    }

    HomeworkVideoPresenter providePresenter(XlhService xlhService){
        return new HomeworkVideoPresenter(activity,xlhService,homeworkId);
    }

    HomeworkVideoActivity getActivity(){
        return activity;
    }
}
