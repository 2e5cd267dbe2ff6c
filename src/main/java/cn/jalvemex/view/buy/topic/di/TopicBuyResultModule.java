/*
 * Holds the result view and the success flag and builds the result presenter from them; since that
 * presenter shows success or failure when constructed, each providePresenter call updates the
 * view.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.topic.TopicBuyResultContract;
import cn.jalvemex.view.buy.topic.TopicBuyResultPresenter;

public class TopicBuyResultModule {
  public TopicBuyResultContract.View view;
  public boolean success;

  public TopicBuyResultModule(TopicBuyResultContract.View view, boolean success) {
    this.view = view;
    this.success = success;
  }

  TopicBuyResultContract.Presenter providePresenter(XlhService service) {
    return new TopicBuyResultPresenter(view, service, success);
  }

  TopicBuyResultContract.View provideView() {
    return view;
  }
}
