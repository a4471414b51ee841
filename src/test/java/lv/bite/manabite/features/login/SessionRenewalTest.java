package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.authentication.di.AuthenticationRepository;
import app.authentication.di.RegistrationCredentials;
import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Method;
import android.app.Activity;
import android.content.Intent;
import lv.bite.manabite.features.dashboard.DashboardActivity;
import lv.bite.manabite.features.login.forgotpassword.ForgotPasswordActivity;
import lv.bite.manabite.features.payment.MoneyScreens;
import org.robolectric.RuntimeEnvironment;
import java.util.List;
import java.util.UUID;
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
 * The user's token. An expired token on the dashboard's calls is renewed with the
 * refresh token and the refused calls are sent again. When the server takes neither the access
 * token nor its renewal (on the e-mail change link's call, PUT v1/user/email; the link's screen
 * itself: PasswordAndEmailLinksTest), the user is logged out and Welcome opens.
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

    /**
     * The access token expired on the server before the dashboard opened (after the calls the
     * program makes on a login: the user and the accounts it keeps): the dashboard's calls are
     * refused, the program renews the token once with its refresh token and repeats the refused
     * calls, and the dashboard shows what they answer.
     */
    @Test
    public void expiredTokenIsRenewedAndTheRefusedCallRepeated() throws Exception {
        MoneyScreens.startAndLogIn("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        MoneyScreens.waitFor(() -> backend.requests().containsAll(List.of("GET /api/v1/user -> 200", "GET /api/v1/user/access-rights -> 200")) ? true : null);
        int before = backend.requests().size();
        synchronized (backend.state()) { // the access token expired; its refresh token still holds
            backend.state().find("sessions", "username", "tester.two@mail.example").addProperty("token", UUID.randomUUID().toString());
        }
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup().get();
        MoneyScreens.waitForText(dashboard, "Smart 30 GB"); // the number's plan, which the repeated msisdn-info call answered
        // the token is renewed once; before that, the calls the expired token carried are refused
        // (the start's calls under utils/ carry the limited token), and each is sent again after it
        List<String> requests = MoneyScreens.waitFor(() -> {
            List<String> all = backend.requests().subList(before, backend.requests().size());
            int renewal = all.indexOf("POST /auth/token -> 200");
            return renewal > 0 && all.subList(0, renewal).stream().filter(call -> call.endsWith(" -> 401")).allMatch(call -> all.subList(renewal, all.size())
                    .stream().anyMatch(again -> again.startsWith(call.substring(0, call.length() - 3)) && !again.endsWith(" -> 401"))) ? all : null;
        });
        int renewal = requests.indexOf("POST /auth/token -> 200");
        assertTrue(requests.toString(), requests.lastIndexOf("POST /auth/token -> 200") == renewal);
        assertTrue(requests.toString(), requests.subList(0, renewal).stream().anyMatch(call -> call.endsWith(" -> 401")));
        for (String call : requests.subList(0, renewal)) {
            assertTrue(requests.toString(), call.endsWith(" -> 401") || call.matches("\\S+ /api(/v1)?/utils/.*"));
        }
    }

    /**
     * The calls made without a login carry the limited token (LimitedAuthInterceptor). When the
     * server no longer knows it, the "forgot password" call is refused; the program fetches a new
     * limited token and sends the call again, and the link is sent.
     */
    @Test
    public void expiredLimitedTokenIsRenewedAndTheRefusedCallRepeated() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        waitForText(login, "Pamiršote slaptažodį?");
        click(login, "Pamiršote slaptažodį?");
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, nextStarted()).setup().get();
        waitForText(forgot, "Siųsti nuorodą");
        int before = backend.requests().size();
        synchronized (backend.state()) { // the limited (client) sessions ended on the server
            JsonArray sessions = backend.state().array("sessions");
            for (int i = sessions.size() - 1; i >= 0; i--) {
                if (sessions.get(i).getAsJsonObject().get("username").isJsonNull()) sessions.remove(i);
            }
        }
        type(forgot, "El. paštas", "tester.two@mail.example");
        click(forgot, "Siųsti nuorodą");
        waitForText(forgot, "Nuoroda išsiųsta adresu tester.two@mail.example");
        List<String> requests = MoneyScreens.waitFor(() -> {
            List<String> all = backend.requests();
            List<String> since = all.subList(before, all.size());
            return since.contains("POST /api/v1/user/password/reset -> 204") ? since : null;
        });
        int refused = requests.indexOf("POST /api/v1/user/password/reset -> 401");
        int renewal = requests.indexOf("POST /auth/token -> 200");
        assertTrue(requests.toString(), refused >= 0 && renewal > refused
                && requests.subList(renewal, requests.size()).contains("POST /api/v1/user/password/reset -> 204"));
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
