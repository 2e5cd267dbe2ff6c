package cn.jalvemex.view.launch;

import android.app.Activity;

import cn.jalvemex.R;

import org.androidannotations.annotations.EActivity;

/**
 * Launch screen with no behaviour of its own. The layout is applied by LaunchActivity_.
 */
@EActivity(R.layout.activity_launch)
public class LaunchActivityBase extends Activity {
}
