package cn.jalvemex.ui.activity;

import android.support.v7.app.AppCompatActivity;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.model.net.XlhApi;

/**
 * Base of the app's screens: hands each screen the app graph for its own component.
 */
public class BaseActivity extends AppCompatActivity {

    public AppComponent getAppComponent() {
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

    /**
     * True in an interview (demo) build: meta-data INTERVIEW.
     */
    public boolean isInterView() {
        return XlhApi.getInstance().isInterView();
    }
}
