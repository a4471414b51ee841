package lv.bite.manabite.features.settings.profilesettings;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.openFromSettingsMenu;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonArray;
import java.util.Collections;
import lv.bite.manabite.features.settings.profilesettings.socialnetworks.SocialNetworksActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Social networks from the program's start (dashboard -> settings -> profile ->
 * "Socialiniai tinklai"): a Google account chosen on
 * Google's sign-in screen is linked (POST v1/user/social-connection), the user's Facebook link is
 * removed (DELETE v1/user/social-connection/{id}).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworksTest {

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
    public void googleIsLinkedAndFacebookUnlinked() throws Exception {
        Activity profile = Robolectric.buildActivity(ProfileSettingsActivity.class,
                openFromSettingsMenu("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1", "Profilis")).setup().get();
        waitForText(profile, "Socialiniai tinklai");
        click(profile, "Socialiniai tinklai");
        Activity screen = Robolectric.buildActivity(SocialNetworksActivity.class, nextStarted()).setup().get();
        waitForText(screen, "Atsieti"); // Facebook is linked
        click(screen, "Susieti");
        ShadowActivity.IntentForResult signInScreen = waitFor(() -> shadowOf(screen).getNextStartedActivityForResult());
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-2002", "google-token", "tester.one@gmail.example",
                null, null, null, null, 0L, "g-2002", Collections.emptySet());
        shadowOf(screen).receiveResult(signInScreen.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitForText(screen, "Google paskyra susieta");

        click(screen, "Atsieti"); // Facebook's button comes first
        waitForText(screen, "Facebook paskyra atsieta");
        waitFor(() -> {
            synchronized (backend.state()) {
                return connections().size() == 1 ? Boolean.TRUE : null;
            }
        });
        synchronized (backend.state()) {
            assertEquals("Google", connections().get(0).getAsJsonObject().get("socialProvider").getAsString());
            assertEquals("g-2002", connections().get(0).getAsJsonObject().get("socialId").getAsString());
        }
    }

    private static JsonArray connections() {
        return backend.state().find("users", "username", "tester.one@mail.example").getAsJsonArray("socialConnections");
    }
}
