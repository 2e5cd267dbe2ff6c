/*
 * Declares the entry point that DaggerClassStudentDetailComponent implements for
 * ClassStudentDetailActivity, and marks it with ActivityScope.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classgroup.ClassStudentDetailActivity;

@ActivityScope
public interface ClassStudentDetailInjector {
    void inject(ClassStudentDetailActivity activity);
}
