/*
 * Dagger members injector for CheckCameraActivity. create wraps the provider, and injectMembers
 * stores provider.get() in the activity's package-visible presenter field, which onCreate needs
 * before it can call check.
 */
package cn.jalvemex.view.checkutils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's presenter from the presenter provider.
 */
public final class CheckCameraInjector_MembersInjector implements MembersInjector<CheckCameraActivity> {
    private final Provider<CheckCameraPresenter> presenterProvider;

    public CheckCameraInjector_MembersInjector(Provider<CheckCameraPresenter> presenterProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider fails later,
        // on the get call during injection.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CheckCameraActivity> create(Provider<CheckCameraPresenter> presenterProvider) {
        return new CheckCameraInjector_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CheckCameraActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
