/*
 * Dagger members injector that sets LessonsFragment.presenter by calling the provider's get on
 * each injectMembers call; a null instance raises NullPointerException, and create builds the
 * injector from a provider.
 */
package cn.jalvemex.view.main;

public final class LessonsFragmentInjector implements dagger.MembersInjector<LessonsFragment> {
    private final javax.inject.Provider<LessonsPresenter> presenterProvider;

    public LessonsFragmentInjector(javax.inject.Provider<LessonsPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(LessonsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    public static dagger.MembersInjector<LessonsFragment> create(javax.inject.Provider<LessonsPresenter> presenterProvider) {
        return new LessonsFragmentInjector(presenterProvider);
    }
}
