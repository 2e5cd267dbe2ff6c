/*
 * Declares a presenter that is constructed from a review-list activity and an XlhService.
 */
package cn.jalvemex.view.profile;

import cn.jalvemex.model.net.XlhService;

public class DuanReviewListPresenter {

    public DuanReviewListPresenter(DuanReviewListActivity activity,XlhService service) {
    }
}
