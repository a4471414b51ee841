package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import app.user2.UserModule;
import billing.BillingAccountsProviders;
import backend.BackendServer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import lt.bite.manobite.R;
import lv.bite.manabite.features.settings.SettingsActivity;
import lv.bite.manabite.features.splash.SplashActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logout from the settings menu: the user and the billing accounts kept on the
 * device since the login are cleared with the other stores, and the next start opens Welcome.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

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
    public void logoutFromSettingsClearsTheStoredUserAndTheLogin() throws Exception {
        Activity dashboard = startToDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2").get();
        waitFor(() -> userStored() && accountsStored() ? Boolean.TRUE : null);
        dashboard.findViewById(R.id.l_dashboard_top_iv_settings).performClick();
        Intent toMenu = nextStarted();
        assertEquals(SettingsActivity.class.getName(), toMenu.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(SettingsActivity.class, toMenu).setup().get();
        waitForText(menu, "Atsijungti");
        click(menu, "Atsijungti");
        waitFor(() -> userStored() || accountsStored() ? null : Boolean.TRUE);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Whether the app's user store holds a user. */
    private static boolean userStored() {
        return stored(() -> new UserModule().provideUserDatabase(RuntimeEnvironment.getApplication()).getUserDao().get());
    }

    /** Whether the app's store of the user's billing accounts holds them. */
    private static boolean accountsStored() {
        return stored(() -> BillingAccountsProviders.provideSingleAccountDao(BillingAccountsProviders.provideDatabase(RuntimeEnvironment.getApplication())).get());
    }

    /** Whether the store holds a value (read off the main thread, as Room wants). */
    private static boolean stored(Supplier<Object> value) {
        AtomicBoolean stored = new AtomicBoolean();
        Thread read = new Thread(() -> stored.set(value.get() != null));
        read.start();
        try {
            read.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return stored.get();
    }
}
