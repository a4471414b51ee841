package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log in with e-mail and password (issue 7, job 2), from the Welcome screen the start opens on a
 * fresh install: the typed e-mail and password are taken and the login asks for a PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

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
    public void typedCredentialsLogInAndAskForAPin() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup().get();
        waitForText(welcome, "Prisijungti");
        click(welcome, "Prisijungti");
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        waitForText(login, "Pamiršote slaptažodį?");
        type(login, "El. pašto adresas", "tester.one@mail.example");
        type(login, "Slaptažodis", "PASSWORD_PLACEHOLDER_1");
        click(login, "Prisijungti");
        assertEquals(SetPinActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
