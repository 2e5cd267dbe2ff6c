/*
 * Declares the one injection entry point for MyDuanAndLevelActivity, annotated with the activity
 * scope.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.profile.MyDuanAndLevelActivity;

@ActivityScope
public interface MyDuanAndLevelInjector {
    void inject(MyDuanAndLevelActivity activity);
}
