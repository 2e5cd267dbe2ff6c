package cn.jalvemex;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way the launcher does, under Robolectric: the manifest's launcher intent, then every activity
 * each screen opens in turn. Prints each screen's class and saves a picture of it under target/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Lets the main looper run until a condition holds (network answers and SDK callbacks arrive on it); its clock
     * moves with real time, so timers and animations run.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Animations end at once: their frames would otherwise move the clock to their end in one idle.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity an intent names, lets the main looper run for a while and returns it. */
    public static Activity open(Intent intent, long settleMillis) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idleUntil(() -> false, settleMillis);
        return activity;
    }

    /** The app as the system starts it: in a process of its own (Bugly reads /proc/<pid>). */
    public static Application application() {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        return RuntimeEnvironment.getApplication();
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Draws the screen, and a dialog showing over it, into a PNG; a first pass starts the images' fade-in, which has
     * ended by the second. */
    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        draw(root, bitmap);
        idleUntil(() -> false, 500);
        draw(root, bitmap);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View root, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
    }

    @Test
    public void start() throws Exception {
        application();
        Intent intent = launcherIntent();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = open(intent, 2000);
            String file = "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png";
            screenshot(activity, file);
            System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + file);
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
