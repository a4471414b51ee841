package lv.bite.manabite.features.register;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import backend.BackendServer;
import backend.FacebookEndpoints;
import backend.State;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.features.register.registersuccess.RegisterSuccessActivity;
import lv.bite.manabite.features.register.registerverification.RegisterVerificationActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Registration from the Welcome screen: the e-mail form with its terms box
 * sends the registration, the stand-in keeps it (and sends the verification e-mail) and the app
 * goes on to the identity verification of a new person; a Google or Facebook account fills the form; a
 * customer's e-mail ends on the success screen, which sends the e-mail again. (Native graphics: the form's bold highlight needs the real font style.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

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
    public void emailFormRegistersAndTheVerificationMailIsSent() throws Exception {
        Intent next = registerFromWelcome("new.person@mail.example");
        assertEquals(RegisterVerificationActivity.class.getName(), next.getComponent().getClassName());
        synchronized (backend.state()) {
            assertNotNull(backend.state().find("registrations", "email", "new.person@mail.example"));
        }
    }

    /** The Google account picked on the social tab fills the form, which registers with its connection. */
    @Test
    public void googleAccountFillsTheFormAndRegistersWithItsConnection() throws Exception {
        Activity register = openRegister();
        click(register, "Per socialinį tinklą");
        waitForText(register, "Google");
        click(register, "Google");
        Intent signIn = nextStarted();
        // what the Google sign-in screen hands back for the account the person picked
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-7007", "google-id-token", "g.person@mail.example",
                null, null, null, null, 0L, "g-7007", java.util.Collections.emptySet());
        shadowOf(register).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(() -> texts(register).contains("g.person@mail.example") ? Boolean.TRUE : null);

        fillAndSend(register, null);
        assertEquals(RegisterVerificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        synchronized (backend.state()) {
            JsonObject registration = backend.state().find("registrations", "email", "g.person@mail.example");
            assertEquals("google", State.string(registration, "socialNetwork"));
            assertEquals("g-7007", State.string(registration, "socialId"));
        }
    }

    /**
     * The same with Facebook: Facebook's sign-in screen answers the SDK's login request with a token;
     * the SDK's Graph call (to the stand-in) gives the account's e-mail for the form, which
     * registers with the Facebook connection.
     */
    @Test
    public void facebookAccountFillsTheFormAndRegistersWithItsConnection() throws Exception {
        Activity register = signInWithFacebook("facebook-token-new-person", "fb-3003");
        waitFor(() -> texts(register).contains("fb.person@mail.example") ? Boolean.TRUE : null);

        fillAndSend(register, null);
        assertEquals(RegisterVerificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        synchronized (backend.state()) {
            JsonObject registration = backend.state().find("registrations", "email", "fb.person@mail.example");
            assertEquals("facebook", State.string(registration, "socialNetwork"));
            assertEquals("fb-3003", State.string(registration, "socialId"));
        }
    }

    /** A Facebook account that gives no e-mail cannot register: the screen says so. */
    @Test
    public void facebookAccountWithoutAnEmailIsRefused() throws Exception {
        Activity register = signInWithFacebook("facebook-token-no-email", "fb-4004");
        waitForText(register, "Socialinio tinklo paskyra nepateikė el. pašto adreso");
    }

    /** Chooses Facebook on the social tab; Facebook's sign-in screen answers the SDK's login request with the token. */
    private static Activity signInWithFacebook(String accessToken, String userId) throws Exception {
        FacebookEndpoints.routeGraphHere(backend);
        Activity register = openRegister();
        click(register, "Per socialinį tinklą");
        waitForText(register, "Facebook");
        click(register, "Facebook");
        Intent signIn = nextStarted();
        assertEquals(FacebookActivity.class.getName(), signIn.getComponent().getClassName());
        LoginClient.Request request = signIn.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken(accessToken, request.getApplicationId(), userId,
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        shadowOf(register).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        return register;
    }

    /** The stand-in refuses an e-mail that already has a login (422): the form shows the refusal and stays. */
    @Test
    public void takenEmailIsRefusedWithItsMessage() throws Exception {
        Activity register = openRegister();
        fillAndSend(register, "tester.two@mail.example");
        waitFor(() -> texts(register).stream().anyMatch(t -> t.startsWith("Šis el. pašto adresas jau užregistruotas")) ? Boolean.TRUE : null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The form's rules: the strength bar rates the password as it is typed; a malformed or emptied
     * e-mail and a repeated password that differs show their messages; the button stays off until
     * all is valid and the terms are ticked.
     */
    @Test
    public void formRatesThePasswordAndShowsItsValidationMessages() throws Exception {
        Activity register = openRegister();
        DefaultButton send = RegisterVerificationTest.find(register, DefaultButton.class);
        type(register, "El. paštas", "form.person@mail");
        waitForText(register, "Neteisingas el. pašto adresas");
        type(register, "Slaptažodis", "harbour");
        waitForText(register, "Per silpnas slaptažodis");
        type(register, "Slaptažodis", "harbour2026");
        waitForText(register, "Minimalus slaptažodis");
        type(register, "Slaptažodis", "Harbour2026x");
        waitForText(register, "Geras slaptažodis");
        type(register, "Pakartokite slaptažodį", "Harbour2026");
        waitForText(register, "Slaptažodžiai nesutampa");

        type(register, "El. paštas", "form.person@mail.example");
        type(register, "Pakartokite slaptažodį", "Harbour2026x");
        CheckBox terms = checkBox(register.getWindow().getDecorView());
        terms.setChecked(true);
        waitFor(() -> send.isEnabled() ? Boolean.TRUE : null);
        terms.setChecked(false);
        waitFor(() -> send.isEnabled() ? null : Boolean.TRUE);
        terms.setChecked(true);
        type(register, "El. paštas", "");
        waitFor(() -> send.isEnabled() ? null : Boolean.TRUE); // an empty e-mail
    }

    /** A customer's e-mail needs no identity check; the success screen sends the verification e-mail again. */
    @Test
    public void customerRegistrationEndsOnTheSuccessScreenThatResendsTheMail() throws Exception {
        Intent success = registerFromWelcome("customer.only@mail.example");
        assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup().get();
        waitForText(screen, "Siųsti laišką dar kartą");
        int before = backend.requests().size();
        click(screen, "Siųsti laišką dar kartą");
        waitForText(screen, "Laiškas išsiųstas dar kartą");
        assertTrue(backend.requests().subList(before, backend.requests().size()).stream()
                .anyMatch(r -> r.contains("v1/registration/resend-verification-email")));
    }

    /** The register form, opened from the Welcome screen as the start opens it for a new user. */
    static Activity openRegister() throws InterruptedException {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup().get();
        waitForText(welcome, "Registruotis");
        click(welcome, "Registruotis");
        Intent toRegister = nextStarted();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        Activity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        waitForText(register, "Registruotis");
        return register;
    }

    /** Registers the e-mail through the form from the Welcome screen; the screen the app opens next. */
    static Intent registerFromWelcome(String email) throws InterruptedException {
        Activity register = openRegister();
        fillAndSend(register, email);
        return nextStarted();
    }

    static void fillAndSend(Activity register, String email) {
        if (email != null) type(register, "El. paštas", email);
        type(register, "Slaptažodis", "Harbour2026x");
        type(register, "Pakartokite slaptažodį", "Harbour2026x");
        checkBox(register.getWindow().getDecorView()).setChecked(true);
        click(register, "Registruotis");
    }

    private static CheckBox checkBox(View view) {
        if (view instanceof CheckBox) return (CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                CheckBox found = checkBox(((ViewGroup) view).getChildAt(index));
                if (found != null) return found;
            }
        }
        return null;
    }
}
