/*
 * Gives the course list activity a single injection entry point, scoped by ActivityScope.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.topic.MyTopicCourseActivity;

@ActivityScope
public interface MyTopicCourseComponent {

  void injectMembers(MyTopicCourseActivity activity);

}
