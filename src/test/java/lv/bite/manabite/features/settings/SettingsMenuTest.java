package lv.bite.manabite.features.settings;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import lt.bite.manobite.R;
import lv.bite.manabite.features.login.LoginActivity;
import lv.bite.manabite.features.settings.appsettings.AppSettingsActivity;
import lv.bite.manabite.features.settings.gdpr.DorleRexActivity;
import lv.bite.manabite.features.settings.passphrase.PassphraseActivity;
import lv.bite.manabite.features.settings.paymentsettings.PaymentSettingsActivity;
import lv.bite.manabite.features.settings.profilesettings.ProfileSettingsActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings menu from the program's start: the dashboard's settings button
 * opens it; each entry opens its screen (the screens' own tests start from these intents), the
 * full-version link opens the self-service site with a one-time login hash, and logout returns to
 * the welcome and login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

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
    public void dashboardOpensTheMenuAndTheMenuEachSettingsScreen() throws Exception {
        Activity dashboard = startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1").get();
        dashboard.findViewById(R.id.l_dashboard_top_iv_settings).performClick();
        Intent menuIntent = nextStarted();
        assertEquals(SettingsActivity.class.getName(), menuIntent.getComponent().getClassName());

        Activity menu = Robolectric.buildActivity(SettingsActivity.class, menuIntent).setup().get();
        waitForText(menu, "Nustatymai");
        Object[][] entries = {
            {"Programėlės nustatymai", AppSettingsActivity.class}, {"Profilis", ProfileSettingsActivity.class},
            {"Mokėjimo kortelės", PaymentSettingsActivity.class}, {"Sutikimai", DorleRexActivity.class},
            {"Slaptažodis sutarčiai", PassphraseActivity.class}};
        for (Object[] entry : entries) {
            click(menu, (String) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
        }

        click(menu, "Savitarnos svetainė");
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getDataString(), site.getDataString().startsWith("https://www.example.com/full?othash="));

        click(menu, "Atsijungti");
        // login on top of welcome (the latest start comes first)
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
