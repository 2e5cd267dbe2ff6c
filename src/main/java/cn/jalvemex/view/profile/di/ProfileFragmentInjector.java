/*
 * Declares the single injection entry point for ProfileFragment. Unlike the activity injectors, it
 * carries no scope annotation.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.view.profile.ProfileFragment;

public interface ProfileFragmentInjector {
    void inject(ProfileFragment fragment);
}
