package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.features.payment.MoneyScreens;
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

/**
 * Log in by bank link, with mobile e-signature and with Smart-ID on the
 * login screen that Welcome opens (EmailLoginTest). Bank link: the chosen bank's page opens in the
 * screen's WebView and its return to the success URL names the transaction that logs in. E-signature
 * and Smart-ID: the personal code starts a session at the stand-in, the screen shows the code the
 * phone shows, the session's state is polled until the person confirms. Each login asks for a PIN;
 * a confirmed person without a login is taken to the registration instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginMethodsTest {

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
    public void eSignatureLogsInOnceConfirmedOnThePhone() throws Exception {
        Activity login = openLogin("Mobilusis parašas");
        typeWhenShown(login, "Telefono numeris", "61234567");
        typeWhenShown(login, "Asmens kodas", "38001010001");
        click(login, "Prisijungti");
        confirmAndAskForPin(login, "m-signature");
    }

    @Test
    public void smartIdLogsInOnceConfirmedInTheApp() throws Exception {
        Activity login = openLogin("Smart-ID");
        // the button is off while no code is typed, and on once the typed code is valid
        DefaultButton button = waitFor(() -> MoneyScreens.find(login, DefaultButton.class, shown -> "Prisijungti".equals(shown.getText()) && shown.isShown()));
        waitFor(() -> button.isEnabled() ? null : Boolean.TRUE);
        typeWhenShown(login, "Asmens kodas", "38001010001");
        waitFor(() -> button.isEnabled() ? Boolean.TRUE : null);
        click(login, "Prisijungti");
        confirmAndAskForPin(login, "smartid");
    }

    /** Smart-ID is behind its feature: while the stand-in's "smart-id-login-button" is off, the login does not offer it. */
    @Test
    public void smartIdIsNotOfferedWithoutItsFeature() throws Exception {
        setSmartIdFeature(false);
        try {
            Activity login = openLogin("Mobilusis parašas");
            waitFor(() -> backend.requests().contains("GET /api/v1/utils/features -> 200") ? Boolean.TRUE : null);
            for (int i = 0; i < 50; i++) { // the feature's answer reaches the screen
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(texts(login).toString(), texts(login).contains("Smart-ID"));
        } finally {
            setSmartIdFeature(true);
        }
    }

    private static void setSmartIdFeature(boolean enabled) {
        synchronized (backend.state()) {
            backend.state().find("features", "name", "smart-id-login-button").addProperty("enabled", enabled);
        }
    }

    /** A confirmed person without a login is taken to the registration, already identified. */
    @Test
    public void smartIdOfAPersonWithoutLoginOpensThePreauthorisedRegistration() throws Exception {
        Activity login = openLogin("Smart-ID");
        typeWhenShown(login, "Asmens kodas", "49002020002");
        click(login, "Prisijungti");
        waitFor(() -> lastSession("smartid"));
        Intent toRegister = nextStarted();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        assertTrue(toRegister.getBooleanExtra("EXTRA_PREAUTHORIZED", false));
    }

    @Test
    public void bankPageReturnsTheTransactionThatLogsIn() throws Exception {
        Activity login = openLogin("Bankas");
        WebView page = openSwedbankPage(login);
        JsonObject session = waitFor(() -> lastSession("bank"));
        // the bank's page sends the browser back to the app's success URL with its transaction
        MoneyScreens.follow(page, Uri.parse(session.get("successUrl").getAsString()).buildUpon()
                .appendQueryParameter("transaction", session.get("transaction").getAsString()).build().toString());
        Intent toPin = nextStarted();
        assertEquals(SetPinActivity.class.getName(), toPin.getComponent().getClassName());
    }

    /** The bank's page sends the browser back to the failure URL: the page closes, the failure shows, nothing logs in. */
    @Test
    public void bankPageFailureShowsItsMessage() throws Exception {
        Activity login = openLogin("Bankas");
        WebView page = openSwedbankPage(login);
        MoneyScreens.follow(page, waitFor(() -> lastSession("bank")).get("failureUrl").getAsString());
        waitForText(login, "Prisijungti per banką nepavyko");
        waitFor(() -> page.isShown() ? null : Boolean.TRUE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Picks Swedbank on the bank login and continues: the bank's page it opens. */
    private static WebView openSwedbankPage(Activity login) throws InterruptedException {
        waitForText(login, "Swedbank");
        click(login, "Swedbank");
        click(login, "Prisijungti");
        return waitFor(() -> MoneyScreens.find(login, WebView.class, View::isShown));
    }

    /** The login screen as Welcome opens it, with the login method chosen. */
    private static Activity openLogin(String method) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        waitForText(login, method);
        click(login, method);
        return login;
    }

    /** The stand-in's latest identity session of the kind (bank, m-signature, smartid). */
    private static JsonObject lastSession(String kind) {
        synchronized (backend.state()) {
            JsonArray sessions = backend.state().array("identitySessions");
            for (int i = sessions.size() - 1; i >= 0; i--) {
                if (kind.equals(sessions.get(i).getAsJsonObject().get("kind").getAsString())) {
                    return sessions.get(i).getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }

    /** Types into the input once the method's page shows it. */
    private static void typeWhenShown(Activity activity, String hint, String text) throws InterruptedException {
        waitFor(() -> {
            try {
                type(activity, hint, text);
                return Boolean.TRUE;
            } catch (AssertionError | NullPointerException notYet) { // not shown, or its hint not set yet
                return null;
            }
        });
    }

    /** The code of the stand-in's session is shown; once confirmed the login asks for a PIN. */
    private static void confirmAndAskForPin(Activity login, String kind) throws InterruptedException {
        String code = waitFor(() -> lastSession(kind)).get("code").getAsString();
        waitFor(() -> texts(login).stream().anyMatch(text -> text.contains(code)) ? Boolean.TRUE : null);
        Intent toPin = nextStarted();
        assertEquals(SetPinActivity.class.getName(), toPin.getComponent().getClassName());
    }
}
