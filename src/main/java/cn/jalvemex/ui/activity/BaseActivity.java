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

    /**
     * True in an interview (demo) build: meta-data INTERVIEW.
     */
    public boolean isInterView() {
        return XlhApi.getInstance().isInterView();
    }
}
