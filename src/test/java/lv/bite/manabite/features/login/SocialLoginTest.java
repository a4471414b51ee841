package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.register.SocialNetworkData;
import backend.BackendServer;
import backend.FacebookEndpoints;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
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
 * Log in with a Google or Facebook account on the login screen Welcome opens: the
 * sign-in screen answers with the account (its token is one the stand-in knows); the account of a
 * user logs in and asks for a PIN, an account nobody registered opens the registration pre-filled
 * with it.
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

    /**
     * Facebook: the SDK's login screen answers with a token of a user's Facebook account; the SDK's
     * Graph call (to the Graph stand-in) gives the account's id and e-mail; the user logs in.
     */
    @Test
    public void facebookAccountOfAUserLogsIn() throws Exception {
        FacebookEndpoints.routeGraphHere(backend);
        Activity login = chooseAndContinue("Facebook");
        ShadowActivity.IntentForResult facebook = waitFor(() -> shadowOf(login).getNextStartedActivityForResult());
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginClient.Request request = facebook.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("facebook-token-tester-one", request.getApplicationId(), "fb-1001",
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        assertEquals(SetPinActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /graph/v16.0/me -> 200"));
    }

    /** Chooses the social network on the login screen Welcome opens, then continues. */
    private static Activity chooseAndContinue(String network) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        waitForText(login, "Socialinis tinklas");
        click(login, "Socialinis tinklas");
        waitForText(login, network);
        click(login, network);
        click(login, "Prisijungti");
        return login;
    }

    /** Chooses Google on the login screen and answers its sign-in screen with the account. */
    private static void signInWithGoogle(String id, String token, String email) throws Exception {
        Activity login = chooseAndContinue("Google");
        ShadowActivity.IntentForResult signIn = waitFor(() -> shadowOf(login).getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the sign-in screen
        // the library's factory of an account: id, id token, e-mail, names, photo, expiry, obfuscated id, scopes
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, token, email, null, null, null, null, 0L, id, Collections.emptySet());
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }
}
