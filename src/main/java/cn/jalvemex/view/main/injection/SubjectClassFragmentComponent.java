/*
 * Declares the single entry point that injects a SubjectClassFragment's members.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.main.subject.SubjectClassFragment;

@ActivityScope
public interface SubjectClassFragmentComponent {
  void inject(SubjectClassFragment subjectClassFragment);
}
