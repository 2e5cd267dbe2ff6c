/*
 * Holds the activity and homework id that the detail factories draw on. On every call,
 * providePresenter builds a new HomeworkResultPresenter from them plus the given service, and
 * getActivity returns the stored activity unchanged.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkDetailActivity;
import cn.jalvemex.view.classgroup.homework.HomeworkResultPresenter;

public class DetailModule {
    public HomeworkDetailActivity activity;
    private String homeworkId;

    public DetailModule(HomeworkDetailActivity activity, String homeworkId ){
        this.activity = activity;
        this.homeworkId = homeworkId;
    }

    HomeworkResultPresenter providePresenter(XlhService xlhService){
        return new HomeworkResultPresenter(activity,xlhService,homeworkId);
    }

    HomeworkDetailActivity getActivity(){
        return activity;
    }
}
