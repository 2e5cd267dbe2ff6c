package cn.jalvemex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import java.util.Collections;

import org.robolectric.Shadows;

/**
 * The app as Robolectric runs it (it takes this class, named after the manifest's application, in its place): the
 * system's task list that ActivityManager.getRunningTasks reports, one task of this app from its first screen's creation
 * until its last is destroyed, topped by the screen created or resumed last, as on a device.
 */
public class TestXlhApplication extends XlhApplication {
    /**
     * Number of activities created and not yet destroyed.
     */
    private int created;

    @Override
    public void onCreate() {
        super.onCreate();
        final ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // One RunningTaskInfo is reused throughout; only its top activity changes.
                task.topActivity = new ComponentName(activity, activity.getClass());
                tasks(Collections.singletonList(task));
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created++;
                // A newly created screen becomes the top at once, before its own resume.
                onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The list empties only when the last screen goes. Destroying any other screen
                // leaves the top as it was, even when that was the destroyed one.
                if (--created == 0) {
                    tasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
                }
            }
        });
    }

    private void tasks(java.util.List<ActivityManager.RunningTaskInfo> tasks) {
        Shadows.shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(tasks);
    }
}
