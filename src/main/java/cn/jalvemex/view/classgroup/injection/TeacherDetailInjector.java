/*
 * Declares the entry point that DaggerTeacherDetailComponent implements for TeacherDetailActivity,
 * and marks it with ActivityScope.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classgroup.TeacherDetailActivity;

@ActivityScope
public interface TeacherDetailInjector {
    void inject(TeacherDetailActivity activity);
}
