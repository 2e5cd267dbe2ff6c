/*
 * Holds the review-list activity and builds its presenter from that activity plus an XlhService.
 * Every providePresenter call creates a new presenter.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.DuanReviewListActivity;
import cn.jalvemex.view.profile.DuanReviewListPresenter;

public class DuanReviewListModule {

    public DuanReviewListActivity activity;

    public DuanReviewListModule(DuanReviewListActivity activity) {
        this.activity = activity;
    }

    DuanReviewListPresenter providePresenter(XlhService service) {
        return new DuanReviewListPresenter(activity, service);
    }

    DuanReviewListActivity getActivity() {
        return activity;
    }
}
