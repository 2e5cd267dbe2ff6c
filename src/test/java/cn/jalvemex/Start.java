package cn.jalvemex;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.Backend;

import cn.jalvemex.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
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
        // Exit code is 0 when every test passes and 1 otherwise, so the walk-through can run from
        // a plain main.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Lets the main looper run until a condition holds (network answers and SDK callbacks arrive on it); its clock
     * moves with real time, so timers and animations run.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Animations end at once: their frames would otherwise move the clock to their end in one idle.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // Real time bounds the wait. Each pass sleeps 20 ms and then moves the looper clock 20 ms,
        // keeping the two in step; a 10000 ms timeout is about 500 passes.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // A last idle runs what is due now, whether the condition held or time ran out. Nothing is
        // asserted here, so callers must check the condition themselves.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity an intent names, lets the main looper run for a while and returns it. */
    public static Activity open(Intent intent, long settleMillis) throws Exception {
        Activity activity = setup(intent).get();
        // The condition is never true, so this always waits the full settle time.
        idleUntil(() -> false, settleMillis);
        return activity;
    }

    private static ActivityController<? extends Activity> setup(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the main looper run until a screen is started, and gives its intent. */
    public static Intent awaitStarted() throws InterruptedException {
        Intent started = null;
        // Polls in 100 ms steps for up to 10 s; if nothing was started, the assert below fails the
        // test.
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
            idleUntil(() -> false, 100);
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        org.junit.Assert.assertNotNull(started);
        return started;
    }

    /** The app as the system starts it: in a process of its own (Bugly reads /proc/<pid>). */
    public static Application application() {
        // The shadow process takes the host JVM's pid, so /proc/<pid> exists.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        return RuntimeEnvironment.getApplication();
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher activity; start then opens no screen.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Draws the screen, and a dialog showing over it, into a PNG; a first pass starts the images' fade-in, which has
     * ended by the second. */
    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        draw(root, bitmap);
        // The 500 ms between the two passes lets the fade-in started by the first one finish.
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
            // The dim covers the whole screen and the dialog is drawn centred, whatever position
            // its own window has.
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
    }

    /** Types the number, asks for the code and types the one the backend sent (its console shows it). */
    public static void enterCode(LoginActivity login, String mobile) throws Exception {
        login.usernameEditText.setText(mobile);
        login.sentCodeButton.performClick();
        // Waits up to 10 s for the backend to record a code for this number.
        idleUntil(() -> Backend.start().issuedCode(mobile) != null, 10000);
        login.pwdEditText.setText(Backend.start().issuedCode(mobile));
    }

    /** A seeded student signs in as a user would. */
    private static void signIn(LoginActivity login, String mobile) throws Exception {
        enterCode(login, mobile);
        login.loginButton.performClick();
        // Sign-in counts as done once the login screen finishes.
        idleUntil(login::isFinishing, 10000);
    }

    @Test
    public void start() throws Exception {
        application();
        Intent intent = launcherIntent();
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        // Stops after 10 screens, or when a screen starts no other.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            screens.add(setup(intent));
            Activity activity = screens.get(screens.size() - 1).get();
            idleUntil(() -> false, 2000);
            String file = "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png";
            screenshot(activity, file);
            System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + file);
            if (activity instanceof LoginActivity) {
                // Only the login screen needs input before it moves on.
                signIn((LoginActivity) activity, "13800000002");
            }
            // Takes just the next started intent; any others the screen started stay queued for
            // later passes.
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // the screens close as the app's process ends, so nothing of theirs runs on after it
        for (ActivityController<? extends Activity> screen : screens) {
            // Screens that are already destroyed are skipped.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }
}
