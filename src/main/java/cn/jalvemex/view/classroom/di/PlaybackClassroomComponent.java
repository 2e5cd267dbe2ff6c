/*
 * Injection entry point for a PlaybackClassroomActivity within the activity scope.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classroom.PlaybackClassroomActivity;

@ActivityScope
public interface PlaybackClassroomComponent {

    void inject(PlaybackClassroomActivity activity);

}
