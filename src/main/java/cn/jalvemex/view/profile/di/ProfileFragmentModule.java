/*
 * Holds the profile fragment and a LocalBroadcastReceiver. Every providePresenter call passes
 * both, plus an XlhService, into a new ProfilePresenter, and getFragment() returns the stored
 * fragment.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.ProfileFragment;
import cn.jalvemex.view.profile.ProfilePresenter;

public class ProfileFragmentModule {

    public LocalBroadcastReceiver broadcastReceiver;
    public ProfileFragment fragment;

    /**
     * A null fragment is accepted here and rejected later by ProfileFragmentFactory.get() with
     * NullPointerException.
     */
    public ProfileFragmentModule(ProfileFragment fragment, LocalBroadcastReceiver broadcastReceiver) {
        this.fragment = fragment;
        this.broadcastReceiver = broadcastReceiver;
    }

    ProfilePresenter providePresenter(XlhService service) {
        return new ProfilePresenter(fragment, service, broadcastReceiver);
    }

    ProfileFragment getFragment() {
        return fragment;
    }
}
