/*
 * Injection entry point for a ClassroomActivity within the activity scope.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classroom.ClassroomActivity;

@ActivityScope
public interface ClassroomComponent {

    void inject(ClassroomActivity activity);
}
