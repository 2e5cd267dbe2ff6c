/*
 * Declares the video view's single callback; the presenter interface declares no methods.
 */
package cn.jalvemex.view.topic;

public interface TopicVideoContract {

  interface VideoView {
    void showVideo(String url);
  }

  interface  VideoPresenter {

  }

}
