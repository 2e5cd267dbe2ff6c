/*
 * Holds the list activity for the list factories. On every call, providePresenter builds a new
 * HomeworkListPresenter from that activity and the given service, and getActivity returns the
 * stored activity.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkListActivity;
import cn.jalvemex.view.classgroup.homework.HomeworkListPresenter;

public class ListModule {
    public HomeworkListActivity activity;

    public ListModule(HomeworkListActivity activity ){
        this.activity = activity;

    }

    HomeworkListPresenter providePresenter(XlhService xlhService){
        return new HomeworkListPresenter(activity,xlhService);
    }

    HomeworkListActivity getActivity(){
        return activity;
    }
}
