/*
 * Declares the single entry point that injects a LessonsFragment's members.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.main.LessonsFragment;

@ActivityScope
public interface LessonsFragmentComponent {
  void inject(LessonsFragment lessonsFragment);
}
