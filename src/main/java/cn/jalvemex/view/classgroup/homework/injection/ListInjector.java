/*
 * Contract that ListComponent fulfils; inject fills the given list activity's dependencies from
 * it.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classgroup.homework.HomeworkListActivity;

@ActivityScope
public interface ListInjector {
    void inject(HomeworkListActivity homeworkListActivity);
}
