/*
 * Shows the purchase result at once: the constructor calls the view's showSuccess when success is
 * true and showFailure otherwise, so the view must be ready for that call when the presenter is
 * created.
 */
package cn.jalvemex.view.buy.topic;

import cn.jalvemex.model.net.XlhService;

/**
 * Topic buy result presenter
 */
public class TopicBuyResultPresenter implements TopicBuyResultContract.Presenter {
  TopicBuyResultContract.View view;
  XlhService service;
  boolean success;

  public TopicBuyResultPresenter(TopicBuyResultContract.View view, XlhService service,
      boolean success) {
    this.view = view;
    this.service = service;
    this.success = success;
    if(this.success) {
      this.view.showSuccess();
    } else {
      this.view.showFailure();
    }
  }
}
