/*
 * Contract that DetailComponent fulfils; inject fills the given detail activity's dependencies
 * from it.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classgroup.homework.HomeworkDetailActivity;

@ActivityScope
public interface DetailInjector {
    void inject(HomeworkDetailActivity homeworkDetailActivity);
}
