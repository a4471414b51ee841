package lv.bite.manabite.features.settings.profilesettings;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.openFromSettingsMenu;
import static lv.bite.manabite.features.settings.Screens.viewShowing;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import backend.BackendServer;
import lv.bite.manabite.features.settings.profilesettings.banklinkauthorize.BanklinkAuthorizeActivity;
import lv.bite.manabite.features.settings.profilesettings.changepassword.ChangePasswordActivity;
import lv.bite.manabite.features.settings.profilesettings.socialnetworks.SocialNetworksActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile from the program's start (dashboard -> settings -> "Profilis"):
 * the user's name, surname and e-mail are shown; an edited name is saved (PUT v1/user), an edited
 * e-mail asks for a confirmation link (POST v1/user/email), one another user has is refused; the entries open the password,
 * social networks and (the personal code not verified yet) bank-link authorisation screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        synchronized (backend.state()) {
            user().remove("personalCode"); // a user whose identity is not verified yet is offered the authorisations
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void editsNameAndEmailAndOpensTheProfilesScreens() throws Exception {
        Activity screen = Robolectric.buildActivity(ProfileSettingsActivity.class,
                openFromSettingsMenu("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1", "Profilis")).setup().get();
        waitForText(screen, "tester.one@mail.example");
        waitForText(screen, "One");
        waitForText(screen, "Asmens kodas nepatvirtintas");

        ((TextView) viewShowing(screen, "Tester")).setText("Testas");
        click(screen, "Išsaugoti");
        waitForText(screen, "Vardas ir pavardė išsaugoti");
        synchronized (backend.state()) {
            assertEquals("Testas", user().get("firstName").getAsString());
            assertEquals("tester.one@mail.example", user().get("username").getAsString());
        }

        // an address another user has is refused: the message, and the field shows the user's address again
        ((TextView) viewShowing(screen, "tester.one@mail.example")).setText("tester.two@mail.example");
        click(screen, "Išsaugoti");
        waitForText(screen, "Šis el. pašto adresas jau naudojamas");
        waitForText(screen, "tester.one@mail.example");

        ((TextView) viewShowing(screen, "tester.one@mail.example")).setText("tester.new@mail.example");
        click(screen, "Išsaugoti");
        waitForText(screen, "Patvirtinimo nuoroda išsiųsta");
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/user/email -> 2")) ? Boolean.TRUE : null);

        Object[][] entries = {{"Keisti slaptažodį", ChangePasswordActivity.class},
            {"Socialiniai tinklai", SocialNetworksActivity.class}, {"Patvirtinti tapatybę per banką", BanklinkAuthorizeActivity.class}};
        for (Object[] entry : entries) {
            click(screen, (String) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    private static com.google.gson.JsonObject user() {
        return backend.state().find("users", "username", "tester.one@mail.example");
    }
}
