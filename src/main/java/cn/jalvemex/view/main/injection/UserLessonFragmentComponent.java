/*
 * Declares the single entry point that injects members into a UserLessonFragment.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.main.UserLessonFragment;

@ActivityScope
public interface UserLessonFragmentComponent {
  void inject(UserLessonFragment userLessonFragment);
}
