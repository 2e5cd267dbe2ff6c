/*
 * Holds the video view and url for the injection graph. providePresenter builds a new
 * TopicVideoPresenterImpl from them and the given service, and that constructor shows the video at
 * once.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.topic.TopicVideoContract;
import cn.jalvemex.view.topic.TopicVideoPresenterImpl;

public class TopicVideoModule {

  public TopicVideoContract.VideoView view;
  public String videoUrl;

  public TopicVideoModule(TopicVideoContract.VideoView view, String videoUrl) {
    this.view = view;
    this.videoUrl = videoUrl;
  }

  TopicVideoContract.VideoPresenter providePresenter(XlhService service) {
    return new TopicVideoPresenterImpl(view, service, videoUrl);
  }

  TopicVideoContract.VideoView provideView() {
    return view;
  }
}
