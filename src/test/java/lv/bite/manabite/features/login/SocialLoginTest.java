package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.register.SocialNetworkData;
import backend.BackendServer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import java.util.Collections;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import lv.bite.manabite.features.register.RegisterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Log in with a Google account (issue 7, job 4) on the login screen Welcome opens: Google's sign-in
 * screen answers with the account (its token is one the stand-in knows); the account of a user logs
 * in and asks for a PIN, an account nobody registered opens the registration pre-filled with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialLoginTest {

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
    public void googleAccountOfAUserLogsIn() throws Exception {
        signInWithGoogle("g-1002", "google-token-tester-two", "tester.two@mail.example");
        assertEquals(SetPinActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unknownGoogleAccountOpensTheRegistrationPrefilled() throws Exception {
        signInWithGoogle("g-2002", "google-token-new-person", "new.person@mail.example");
        Intent toRegister = nextStarted();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        SocialNetworkData prefill = (SocialNetworkData) toRegister.getSerializableExtra("EXTRA_SOCIAL_PREFILL_DATA");
        assertEquals("new.person@mail.example", prefill.getEmail());
    }

    /** Chooses Google on the login screen and answers its sign-in screen with the account. */
    private static void signInWithGoogle(String id, String token, String email) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        waitForText(login, "Socialinis tinklas");
        click(login, "Socialinis tinklas");
        waitForText(login, "Google");
        click(login, "Google");
        click(login, "Prisijungti");
        ShadowActivity.IntentForResult signIn = waitFor(() -> shadowOf(login).getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the sign-in screen
        // the library's factory of an account: id, id token, e-mail, names, photo, expiry, obfuscated id, scopes
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, token, email, null, null, null, null, 0L, id, Collections.emptySet());
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }
}
