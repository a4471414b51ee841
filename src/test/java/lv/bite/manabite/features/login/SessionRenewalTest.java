package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static org.junit.Assert.assertEquals;

import app.authentication.di.AuthenticationRepository;
import app.authentication.di.RegistrationCredentials;
import backend.BackendServer;
import com.google.gson.JsonObject;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Method;
import lv.bite.manabite.app.ManaBiteApplication;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The user's token (issue 7, job 9), on the e-mail change link's call (PUT v1/user/email; the
 * link's screen itself: PasswordAndEmailLinksTest): when the server takes neither the access token
 * nor its renewal, the user is logged out and Welcome opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionRenewalTest {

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
    public void refusedRenewalLogsOutToWelcome() throws Exception {
        String hash = logInAndMailAnEmailChange("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
        synchronized (backend.state()) { // the session ended on the server
            backend.state().array("sessions").remove(backend.state().find("sessions", "username", "tester.one@mail.example"));
        }
        Robolectric.buildActivity(LoginActivity.class, PasswordAndEmailLinksTest.link("/change-email/" + hash)).setup();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Logs in through the program's e-mail login (tokens stored) and records an e-mail change. */
    private static String logInAndMailAnEmailChange(String username, String password) throws Exception {
        Object component = ManaBiteApplication.Companion.getAppComponent();
        Method repository = component.getClass().getDeclaredMethod("getAuthenticationRepository");
        repository.setAccessible(true);
        ((AuthenticationRepository) repository.invoke(component))
                .loginEmailUser(new RegistrationCredentials(username, password)).subscribeOn(Schedulers.io()).blockingAwait();
        String hash = "change-" + System.nanoTime();
        synchronized (backend.state()) {
            JsonObject change = new JsonObject();
            change.addProperty("hash", hash);
            change.addProperty("username", username);
            change.addProperty("email", "renamed." + System.nanoTime() + "@mail.example");
            backend.state().array("emailChanges").add(change);
        }
        return hash;
    }
}
