/*
 * Activity-scoped injection entry that fills a MonthExamActivity's members through
 * MonthExamComponentImpl.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivity;

@ActivityScope
public interface MonthExamComponent {
    void inject(MonthExamActivity activity);
}
