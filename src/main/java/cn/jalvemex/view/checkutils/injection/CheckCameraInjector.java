/*
 * Injection entry point that fills a CheckCameraActivity's dependencies, in activity scope.
 */
package cn.jalvemex.view.checkutils.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.checkutils.CheckCameraActivity;

@ActivityScope
public interface CheckCameraInjector {

    void inject(CheckCameraActivity activity);

}
