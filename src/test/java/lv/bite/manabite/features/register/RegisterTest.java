package lv.bite.manabite.features.register;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import backend.State;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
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
 * Registration from the Welcome screen (issue 8, jobs 1-3): the e-mail form with its terms box
 * sends the registration, the stand-in keeps it (and sends the verification e-mail) and the app
 * goes on to the identity verification of a new person; a Google account fills the form; a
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

    /** Job 2: the Google account picked on the social tab fills the form, which registers with its connection. */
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

    /** Job 3: a customer's e-mail needs no identity check; the success screen sends the verification e-mail again. */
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
