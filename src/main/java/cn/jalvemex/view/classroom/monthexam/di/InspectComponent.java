/*
 * Activity-scoped injection entry for InspectActivity, built through InspectComponentImpl's
 * builder.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classroom.monthexam.InspectActivity;

@ActivityScope
public interface InspectComponent {
    void inject(InspectActivity activity);
}
