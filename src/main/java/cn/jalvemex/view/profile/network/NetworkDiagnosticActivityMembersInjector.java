/*
 * Dagger members injector that fills the activity's presenter field with a fresh value from its
 * provider on each injection.
 */
package cn.jalvemex.view.profile.network;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Puts the value from the provider into presenter on the given activity.
 */
public final class NetworkDiagnosticActivityMembersInjector implements MembersInjector<NetworkDiagnosticActivity> {

    private final Provider<NetworkDiagnosisPresenter> presenterProvider;

    public NetworkDiagnosticActivityMembersInjector(Provider<NetworkDiagnosisPresenter> presenterProvider) {
        // Checked only when assertions are enabled; otherwise a null provider is stored and fails
        // later, in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<NetworkDiagnosticActivity> create(Provider<NetworkDiagnosisPresenter> presenterProvider) {
        return new NetworkDiagnosticActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(NetworkDiagnosticActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls the provider once per injection, so each call may produce a separate presenter.
        instance.presenter = presenterProvider.get();
    }
}
