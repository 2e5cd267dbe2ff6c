/*
 * Holds MyDuanAndLevelActivity and builds its presenter from that activity and an XlhService.
 * Every providePresenter call returns a new presenter.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.MyDuanAndLevelActivity;
import cn.jalvemex.view.profile.MyDuanAndLevelPresenter;

public class ProfileModule {

    public MyDuanAndLevelActivity activity;

    public ProfileModule(MyDuanAndLevelActivity activity) {
        this.activity = activity;
    }

    MyDuanAndLevelPresenter providePresenter(XlhService service) {
        return new MyDuanAndLevelPresenter(activity, service);
    }

    MyDuanAndLevelActivity getActivity() {
        return activity;
    }
}
