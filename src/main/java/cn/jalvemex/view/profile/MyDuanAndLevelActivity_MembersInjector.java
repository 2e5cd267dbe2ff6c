/*
 * Injects a MyDuanAndLevelPresenter into an activity's levelPresenter field under Dagger's
 * MembersInjector contract, asking the provider for an instance on each injection.
 */
package cn.jalvemex.view.profile;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyDuanAndLevelActivity_MembersInjector
    implements MembersInjector<MyDuanAndLevelActivity>
{

    private final Provider<MyDuanAndLevelPresenter> provider;

    public MyDuanAndLevelActivity_MembersInjector(Provider<MyDuanAndLevelPresenter> provider) {
        // This check runs only when Java assertions are enabled.
        assert provider!= null;
        this.provider = provider;
    }

    public static MembersInjector<MyDuanAndLevelActivity> create(Provider<MyDuanAndLevelPresenter> provider) {
        return new MyDuanAndLevelActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(MyDuanAndLevelActivity instance) {
        // A null target fails at once with a NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.levelPresenter = provider.get();
    }

}
