/*
 * Contract for filling an ExamRoomActivity's injected members, marked with the app's ActivityScope
 * annotation; ExamRoomComponent implements it.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;

@ActivityScope
public interface ExamRoomInjector {
  /**
   * 注入ExamRoom的Class的相关成员
   * @param activity 使用@Inject标记的成员
   */
  void inject(ExamRoomActivity activity);
}
