package cn.jalvemex.ui.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;

/**
 * Base of the app's screens: hands each screen the app graph for its own component.
 */
public class BaseActivity extends AppCompatActivity {

    public AppComponent getAppComponent() {
        // Each call builds a new AppComponent, so scoped bindings are not shared between two
        // calls.
        return DaggerAppComponent.builder().appModule(new AppModule()).build();
    }

    /**
     * True while this screen is live, i.e. not finishing.
     */
    public boolean isRun() {
        return !isFinishing();
    }

    /** A screen that loads its content shows and hides its own loading, content and error views. */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void showContent() {
    }

    public void showNetError() {
    }

    public void showEmptyState() {
    }

    /** The session is no longer valid: the stored login goes and the app starts again from its launcher. */
    public void noLogin() {
        // Cleared first, so the restarted launcher finds no stored login.
        UserInfoManager.getInstance().clearUserInfo();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK with CLEAR_TASK removes every screen of the task, so back cannot return to one
        // that relied on the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Also finishes this screen explicitly, alongside the task clear.
        finish();
    }

    /**
     * True in an interview (demo) build: meta-data INTERVIEW.
     */
    public boolean isInterView() {
        return XlhApi.getInstance().isInterView();
    }
}
