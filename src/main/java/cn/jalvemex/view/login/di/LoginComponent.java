/*
 * Declares the one method that fills a LoginActivity's injected members.
 */
package cn.jalvemex.view.login.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.login.LoginActivity;

@ActivityScope
public interface LoginComponent {
    void inject(LoginActivity activity);
}
