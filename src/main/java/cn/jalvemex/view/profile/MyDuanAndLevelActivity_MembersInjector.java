package cn.jalvemex.view.profile;

/**
 * Puts the value from the provider into levelPresenter on the given activity.
 */
public final class MyDuanAndLevelActivity_MembersInjector
    implements f.a_2<MyDuanAndLevelActivity>
{

    private final javax.a.a_2<MyDuanAndLevelPresenter> provider;

    public MyDuanAndLevelActivity_MembersInjector(javax.a.a_2<MyDuanAndLevelPresenter> provider) {
        // Only checked when assertions are on; otherwise a null provider fails on first injection.
        assert provider!= null;
        this.provider = provider;
    }

    public static f.a_2<MyDuanAndLevelActivity> create(javax.a.a_2<MyDuanAndLevelPresenter> provider) {
        return new MyDuanAndLevelActivity_MembersInjector(provider);
    }

    @Override
    public void a(MyDuanAndLevelActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Gets a new value from the provider on every call.
        instance.levelPresenter = provider.b();
    }

}
