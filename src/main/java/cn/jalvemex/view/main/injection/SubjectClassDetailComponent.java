/*
 * Declares the single entry point that injects members into a SubjectClassDetailActivity.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity;

@ActivityScope
public interface SubjectClassDetailComponent {
  void inject(SubjectClassDetailActivity subjectClassDetailActivity);
}
