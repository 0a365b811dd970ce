/*
 * Drives the app one started activity at a time. start builds each screen and saves its image.
 * waitForNextActivity pumps the main looper until a started intent with a component appears, and
 * launch builds that activity from its intent. The loop ends at the main menu, after eight
 * screens, or when nothing starts within a minute.
 */
package com.zenmeren.apptransporteurbano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenmeren.apptransporteurbano.activities.SplashActivity;
import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README: mvn test -Dtest=StartApp). It does the host's part only: starts the server
 * stand-in, lets Robolectric create the Application from the manifest, launches SplashActivity as the
 * launcher intent does, follows the activities the app starts to the main menu and writes a screenshot
 * of each screen reached under target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "es-rES-w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            // setup takes the activity through create, start, resume and visible, so its decor
            // view can be drawn for the first screenshot.
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // The cap of eight screens stops an app that keeps starting activities from looping
            // without end.
            for (int step = 0; step < 8 && screen != null; step++) {
                screenshot(screen);
                System.out.println("Reached screen: " + screen.getClass().getSimpleName());
                // The menu was already captured above, so the loop can stop right away.
                if (screen instanceof MainMenuActivity) {
                    break;
                }
                // A null result means the current screen started nothing within a minute; the run
                // stops with the screens captured so far.
                Intent next = waitForNextActivity(screen, 60_000);
                if (next == null) {
                    break;
                }
                screen = launch(next);
            }
        } finally {
            StandInServer.stop();
        }
    }

    /** Runs the main looper (and lets the app's worker threads run) until the app starts an activity. */
    static Intent waitForNextActivity(Activity from, long timeoutMs) throws InterruptedException {
        // The deadline uses wall-clock time because the app's worker threads run in real time,
        // outside the looper's paused clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 200 ms and runs whatever became due, so delayed posts
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as choosers, are passed over;
            // getNextStartedActivity removes each intent it returns, so a skipped one is gone.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // A short real sleep gives background threads time to post their results to the
            // looper.
            Thread.sleep(50);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name, so the compiler cannot check that it extends Activity; this
        // unchecked cast is the one the annotation silences.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs what the new activity posted during setup before it is handed back for its
        // screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sizes are clamped to at least 1 because createBitmap rejects a zero width or height, as
        // with a view that was never laid out.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored; an existing directory is fine, and a failure surfaces when the
        // output stream opens.
        dir.mkdirs();
        // The file is named by the activity's simple name, so a screen reached twice overwrites
        // its earlier picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
