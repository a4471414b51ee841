package lv.bite.manabite.app;

import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import backend.BackendServer;
import com.google.android.gms.measurement.AppMeasurementService;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import lt.bite.manobite.R;
import lv.bite.manabite.features.settings.SettingsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Analytics from the program's start: Firebase Analytics (the measurement
 * library, running in the app as the manifest registers it) gets the user properties the
 * Application sets once the user is known, and the screens' views (the settings menu's here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsTest.InstalledApplication.class)
public class AnalyticsTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void userPropertiesAndScreenViewsReachAnalytics() throws Exception {
        AppMeasurementSdk measurement = AppMeasurementSdk.getInstance(RuntimeEnvironment.getApplication());
        List<String> events = new CopyOnWriteArrayList<>();
        measurement.registerOnMeasurementEventListener((origin, name, params, time) -> events.add(name + " " + params.getString("screen_name")));
        Activity dashboard = startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1").get();
        Map<String, Object> properties = waitFor(() -> {
            Map<String, Object> set = measurement.getUserProperties(null, null, false);
            return set.containsKey("user_segment") && set.containsKey("personal_code_verified") ? set : null;
        });
        assertEquals("private", properties.get("user_segment"));
        assertEquals("yes", properties.get("personal_code_verified"));

        dashboard.findViewById(R.id.l_dashboard_top_iv_settings).performClick();
        Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup();
        waitFor(() -> events.contains("bite_screen_view settings_page") ? events : null);
    }

    /**
     * The program as an installed app starts: Android grants the manifest's install-time
     * permissions and binds the app's own measurement service when the library asks for it;
     * Robolectric does neither by itself (measurement then switches itself off).
     */
    public static class InstalledApplication extends HostedManaBiteApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
            ComponentName service = new ComponentName(this, AppMeasurementService.class);
            Intent bind = new Intent("com.google.android.gms.measurement.START").setComponent(service);
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                    Robolectric.setupService(AppMeasurementService.class).onBind(bind));
            super.onCreate();
        }
    }
}
