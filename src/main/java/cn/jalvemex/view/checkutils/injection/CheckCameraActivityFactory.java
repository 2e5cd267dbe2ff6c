/*
 * Hands the activity held by a CheckCameraModule to the camera-check component as a Dagger
 * Factory; create is the static way to build one.
 */
package cn.jalvemex.view.checkutils.injection;

import cn.jalvemex.view.checkutils.CheckCameraActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckCameraActivityFactory implements Factory<CheckCameraActivity> {
    private final CheckCameraModule module;

    public CheckCameraActivityFactory(CheckCameraModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CheckCameraActivity get() {
        // Reads the module's activity on each get() and throws a NullPointerException with this
        // message if it is null.
        return Preconditions.checkNotNull(
                module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CheckCameraActivity> create(CheckCameraModule module) {
        return new CheckCameraActivityFactory(module);
    }
}
