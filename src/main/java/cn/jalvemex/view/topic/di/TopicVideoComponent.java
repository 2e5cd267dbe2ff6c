/*
 * Gives the video activity a single injection entry point, scoped by ActivityScope.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.topic.TopicVideoActivity;

@ActivityScope
public interface TopicVideoComponent {

  void injectMembers(TopicVideoActivity activity);

}
