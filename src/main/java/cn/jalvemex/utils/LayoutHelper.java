package cn.jalvemex.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import cn.jalvemex.R;

/**
 * The states a screen shows over its root layout while it talks to the server: the end of a load and
 * a network error.
 */
public class LayoutHelper {

    private final View root;
    private final Activity activity;

    public LayoutHelper(View root, Activity activity) {
        this.root = root;
        this.activity = activity;
    }

    /** The network could not be reached: the screen says so and stays as it is. */
    public void showError() {
        // Only a toast; the layout is left untouched.
        Toast.makeText(root.getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    /** The load is over: the window's progress indicator goes. */
    public void hideLoading() {
        // Has a visible effect only if the activity requested the indeterminate progress window
        // feature.
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
