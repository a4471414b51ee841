package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.waitForText;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import lv.bite.manabite.features.maintenance.MaintenanceActivity;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.splash.SplashActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Maintenance: while the stand-in's "mobile-maintenance" feature is off, the start
 * leads to the maintenance screen; its refresh says maintenance goes on, and once it ended the
 * refresh returns to the start (Welcome, for a user who is not logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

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
    public void maintenanceScreenStaysUntilMaintenanceEnds() throws Exception {
        setMaintenanceFeature(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toMaintenance = started(MaintenanceActivity.class);
        Activity maintenance = Robolectric.buildActivity(MaintenanceActivity.class, toMaintenance).setup().get();
        waitForText(maintenance, "Vyksta techniniai darbai");
        click(maintenance, "Atnaujinti");
        waitForText(maintenance, "Techniniai darbai dar vyksta");

        setMaintenanceFeature(true);
        click(maintenance, "Atnaujinti");
        started(WelcomeActivity.class);
    }

    private static void setMaintenanceFeature(boolean enabled) {
        synchronized (backend.state()) {
            backend.state().find("features", "name", "mobile-maintenance").addProperty("enabled", enabled);
        }
    }

    /** Waits until the program started the activity (others it started before are passed over). */
    private static Intent started(Class<? extends Activity> activity) throws InterruptedException {
        return MoneyScreens.started(activity.getName());
    }
}
