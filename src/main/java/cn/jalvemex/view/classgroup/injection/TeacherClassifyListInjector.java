/*
 * Declares the entry point that DaggerTeacherClassifyListComponent implements for
 * TeacherClassifyListActivity, and marks it with ActivityScope.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classgroup.TeacherClassifyListActivity;

@ActivityScope
public interface TeacherClassifyListInjector {
    void inject(TeacherClassifyListActivity activity);
}
