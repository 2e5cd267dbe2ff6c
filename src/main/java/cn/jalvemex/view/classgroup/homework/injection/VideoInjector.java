/*
 * Contract that VideoComponent fulfils; inject fills the given video activity's dependencies from
 * it.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classgroup.homework.HomeworkVideoActivity;

@ActivityScope
public interface VideoInjector {
    void inject(HomeworkVideoActivity homeworkVideoActivity);
}
