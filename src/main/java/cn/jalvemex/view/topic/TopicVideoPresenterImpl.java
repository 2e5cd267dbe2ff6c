/*
 * Keeps the view, service and url, and calls view.showVideo in the constructor, so building the
 * presenter, as injection does, starts the video.
 */
package cn.jalvemex.view.topic;

import cn.jalvemex.model.net.XlhService;

public class TopicVideoPresenterImpl implements TopicVideoContract.VideoPresenter {

  TopicVideoContract.VideoView view;

  XlhService service;

  String videoUrl;

  public TopicVideoPresenterImpl(TopicVideoContract.VideoView view, XlhService service, String videoUrl) {
    this.view = view;
    this.service = service;
    this.videoUrl = videoUrl;
    this.view.showVideo(this.videoUrl);
  }
}
