package lv.bite.manabite.features.settings.passphrase;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.openFromSettingsMenu;
import static lv.bite.manabite.features.settings.Screens.viewShowing;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The billing account's passphrase (issue 14, job 6) from the program's start (dashboard ->
 * settings -> "Slaptažodis sutarčiai"): the selected account's passphrase is shown hidden, the
 * eye reveals it, and an edited one is saved (PUT v1/billing/account/{account}/password).
 */
@RunWith(RobolectricTestRunner.class)
public class PassphraseTest {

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
    public void showsRevealsAndSavesThePassphrase() throws Exception {
        Activity screen = Robolectric.buildActivity(PassphraseActivity.class,
                openFromSettingsMenu("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1", "Slaptažodis sutarčiai")).setup().get();
        waitForText(screen, "blue harbour");
        waitForText(screen, "100200300");
        EditText input = (EditText) viewShowing(screen, "blue harbour");
        assertNotEquals(0, input.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);

        ((android.view.ViewGroup) input.getParent()).getChildAt(1).performClick(); // the eye
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType());

        input.setText("green lighthouse");
        click(screen, "Išsaugoti");
        waitForText(screen, "Slaptažodis išsaugotas");
        synchronized (backend.state()) {
            assertEquals("green lighthouse", backend.state().object("passphrases").get("100200300").getAsString());
        }
    }
}
