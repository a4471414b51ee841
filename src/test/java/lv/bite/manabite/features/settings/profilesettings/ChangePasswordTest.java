package lv.bite.manabite.features.settings.profilesettings;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.signIn;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.viewShowing;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;
import lv.bite.manabite.features.settings.profilesettings.changepassword.ChangePasswordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Change password, opened as the profile opens it: save stays off while the
 * repeated password differs; a wrong current password is
 * refused by the backend, the right one changes the password the backend holds and the screen
 * closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // fonts keep their style (the highlighted titles' bold)
public class ChangePasswordTest {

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
    public void wrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        signIn(backend, "tester.one@mail.example");
        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        waitForText(screen, "Keisti slaptažodį");

        // the first repeat typed matches: save turns on
        type(screen, "Naujas slaptažodis", "Harbour2026");
        type(screen, "Pakartokite slaptažodį", "Harbour2026");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View save = viewShowing(screen, "Išsaugoti");
        while (!save.hasOnClickListeners()) save = (View) save.getParent();
        assertTrue(save.isEnabled());

        // the repeat does not match: save stays off
        type(screen, "Naujas slaptažodis", "Harbour2026x");
        type(screen, "Pakartokite slaptažodį", "Harbour2026y");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(save.isEnabled());

        type(screen, "Dabartinis slaptažodis", "not the password");
        type(screen, "Naujas slaptažodis", "Harbour2026x");
        type(screen, "Pakartokite slaptažodį", "Harbour2026x");
        click(screen, "Išsaugoti");
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.startsWith("PUT /api/v1/user/password -> 400")) ? Boolean.TRUE : null);
        synchronized (backend.state()) {
            assertEquals("PASSWORD_PLACEHOLDER_1", password());
        }

        type(screen, "Dabartinis slaptažodis", "PASSWORD_PLACEHOLDER_1");
        type(screen, "Naujas slaptažodis", "Harbour2026x");
        type(screen, "Pakartokite slaptažodį", "Harbour2026x");
        click(screen, "Išsaugoti");
        waitFor(() -> screen.isFinishing() ? Boolean.TRUE : null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        synchronized (backend.state()) {
            assertEquals("Harbour2026x", password());
        }
    }

    private static String password() {
        return backend.state().find("users", "username", "tester.one@mail.example").get("password").getAsString();
    }
}
