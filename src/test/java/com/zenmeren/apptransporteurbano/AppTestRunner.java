package com.zenmeren.apptransporteurbano;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The one runner every test and the start example use: the app's Apache HttpClient classes come from
 * httpclient 4.5, so android-all's legacy copies of org.apache.http are kept out of the sandbox; and the
 * installed package gets a signing certificate, as every installed app has one. Each test is a new
 * process of the app: the app's caches that hold the previous test's preferences are let go.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return HostLifecycle.class;
    }

    public static class HostLifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x00})};
            // Every device has a default notification sound: a second of it
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }

        @Override
        public void afterTest(Method method) {
            // The process ends: its periodic sync stops, and its local broadcasts, with the receivers of the
            // activities it left resumed, go with it instead of reaching the next test's app
            AppTransporteUrbanoApplication.getInstance().getSynchronizationManager().stopPeriodicUpdates();
            super.afterTest(method);
            reset(AppTransporteUrbanoApplicationCache.class, "_instance");
            reset(AppTransporteUrbanoApplicationSecureCache.class, "_instance");
            reset(LocalBroadcastManager.class, "mInstance");
        }

        private static void reset(Class<?> cls, String field) {
            try {
                Field f = cls.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
