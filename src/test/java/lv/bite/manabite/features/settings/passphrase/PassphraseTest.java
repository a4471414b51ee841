package lv.bite.manabite.features.settings.passphrase;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.openFromSettingsMenu;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.viewShowing;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import backend.BackendServer;
import lv.bite.manabite.features.billingaccountselect.BillingAccountSelectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The billing account's passphrase from the program's start (dashboard ->
 * settings -> "Slaptažodis sutarčiai"): the selected account's passphrase is shown hidden, the
 * eye reveals it, an edited one is saved (PUT v1/billing/account/{account}/password), a blank one
 * is refused with the server's message, and the account picker switches to another account's
 * passphrase.
 */
@RunWith(RobolectricTestRunner.class)
public class PassphraseTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        synchronized (backend.state()) {
            // a second account, with its own passphrase, to switch to
            backend.state().find("users", "username", "tester.one@mail.example").getAsJsonArray("accounts").add("100200500");
            backend.state().object("passphrases").addProperty("100200500", "red anchor");
        }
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

        input.setText("  "); // refused (422, a violation of "password"): the stand-in's message, the passphrase kept
        click(screen, "Išsaugoti");
        waitFor(() -> texts(screen).stream().anyMatch(text -> text.trim().equals("Įveskite slaptažodį")) ? true : null);
        synchronized (backend.state()) {
            assertEquals("green lighthouse", backend.state().object("passphrases").get("100200300").getAsString());
        }

        click(screen, "100200300");
        Intent pick = nextStarted();
        Activity picker = Robolectric.buildActivity(BillingAccountSelectActivity.class, pick).setup().get();
        waitForText(picker, "100200500 (Family)");
        click(picker, "100200500 (Family)");
        waitFor(() -> picker.isFinishing() ? Boolean.TRUE : null);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForText(screen, "red anchor");
        waitForText(screen, "100200500");
    }
}
