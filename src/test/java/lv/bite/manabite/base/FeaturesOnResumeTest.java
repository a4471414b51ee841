package lv.bite.manabite.base;

import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendServer;
import com.google.gson.JsonElement;
import lt.bite.manobite.R;
import lv.bite.manabite.features.dashboard.DashboardActivity;
import lv.bite.manabite.features.maintenance.MaintenanceActivity;
import lv.bite.manabite.features.settings.SettingsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Feature flags: fetched at the start, dropped each time a screen resumes, so
 * the next screen fetches them again (GET v1/utils/features) and every screen reads the new
 * flags: maintenance switched on in the backend meanwhile opens the maintenance screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturesOnResumeTest {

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
    public void flagsChangedInTheBackendReachTheScreensAfterAResume() throws Exception {
        ActivityController<DashboardActivity> dashboard = startToDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        long fetched = features();
        synchronized (backend.state()) {
            for (JsonElement feature : backend.state().array("features")) {
                if ("mobile-maintenance".equals(feature.getAsJsonObject().get("name").getAsString())) {
                    feature.getAsJsonObject().addProperty("enabled", false);
                }
            }
        }
        dashboard.pause().resume();
        dashboard.get().findViewById(R.id.l_dashboard_top_iv_settings).performClick();
        Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup();

        Intent next = nextStarted();
        assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(features() > fetched);
    }

    private static long features() {
        return backend.requests().stream().filter(r -> r.startsWith("GET /api/v1/utils/features")).count();
    }
}
