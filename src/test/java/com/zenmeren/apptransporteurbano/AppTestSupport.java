package com.zenmeren.apptransporteurbano;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;

import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;
import com.zenmeren.apptransporteurbano.notifications.IManualSynchronizationListener;
import com.zenmeren.apptransporteurbano.notifications.ManualSynchronizationHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part shared by the tests: the server stand-in, a first sync through the app's own helper, waiting. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the server stand-in and fills the app's database with the app's own manual sync. */
    public static void startServerAndSync() {
        StandInServer.start();
        AtomicReference<String> outcome = new AtomicReference<>();
        new ManualSynchronizationHelper(new Handler(Looper.getMainLooper()), new IManualSynchronizationListener() {
            @Override
            public void manualSynchronizationFinished() {
                outcome.set("ok");
            }

            @Override
            public void manualSynchronizationFinishedWithError() {
                outcome.set("error");
            }
        }).sync();
        assertTrue("sync finished", idleUntil(() -> outcome.get() != null, 30_000));
        assertEquals("ok", outcome.get());
    }

    /** Runs the main looper, letting the app's worker threads go on, until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Opens the main menu and taps the option with that key; the intent it starts. */
    public static Intent fromMainMenu(String option) {
        return fromMainMenu(Robolectric.buildActivity(MainMenuActivity.class).setup().get(), option);
    }

    /** Taps the main menu's option with that key, as a user does; the intent it starts. */
    public static Intent fromMainMenu(MainMenuActivity menu, String option) {
        GridView grid = menu.findViewById(R.id.act_main_menu_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (option.equals(grid.getAdapter().getItem(i))) {
                shadowOf(grid).performItemClick(i);
            }
        }
        return nextStartedActivity(5_000);
    }

    /** The next chooser the app starts (it names no component), waiting for it up to the timeout; null if none. */
    public static Intent nextChooser(long timeoutMs) {
        return nextStarted(intent -> Intent.ACTION_CHOOSER.equals(intent.getAction()), timeoutMs);
    }

    /** The next activity the app starts (with a component), waiting for it up to the timeout; null if none. */
    public static Intent nextStartedActivity(long timeoutMs) {
        return nextStarted(intent -> intent.getComponent() != null, timeoutMs);
    }

    /** Takes the started activities as Robolectric hands them on until one is the wanted kind; the others are let go. */
    private static Intent nextStarted(Predicate<Intent> wanted, long timeoutMs) {
        AtomicReference<Intent> next = new AtomicReference<>();
        idleUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && wanted.test(intent)) {
                next.set(intent);
            }
            return next.get() != null;
        }, timeoutMs);
        return next.get();
    }
}
