/*
 * Supplies the LoginActivity held by a LoginModule as a Dagger Factory, and throws
 * NullPointerException if the module holds null.
 */
package cn.jalvemex.view.login.di;

import cn.jalvemex.view.login.LoginActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginActivityFactory implements Factory<LoginActivity> {
    private final LoginModule module;

    public LoginActivityFactory(LoginModule module) {
        assert module != null;
        this.module = module;
    }

    public LoginActivity provideActivity() {
        // Each call reads the module's activity field again. That field is public and mutable, so
        // get returns whatever it holds at that moment.
        return Preconditions.checkNotNull(this.module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginActivity> create(LoginModule module) {
        return new LoginActivityFactory(module);
    }

    @Override
    public LoginActivity get() {
        return this.provideActivity();
    }
}
