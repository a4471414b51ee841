package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import backend.BackendServer;
import com.google.gson.JsonObject;
import lv.bite.manabite.features.login.forgotpassword.ForgotPasswordActivity;
import lv.bite.manabite.features.login.resetpassword.ResetPasswordActivity;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The links the stand-in e-mails: "forgot password" on the login screen
 * sends a reset link, whose page sets the new password; the link confirming an e-mail change
 * opens the login screen, which confirms the change and logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordAndEmailLinksTest {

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
    public void resetLinkSetsTheNewPassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        waitForText(login, "Pamiršote slaptažodį?");
        click(login, "Pamiršote slaptažodį?");
        Intent toForgot = nextStarted();
        assertEquals(ForgotPasswordActivity.class.getName(), toForgot.getComponent().getClassName());

        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, toForgot).setup().get();
        waitForText(forgot, "Siųsti nuorodą");
        type(forgot, "El. paštas", "tester.two@mail.example");
        click(forgot, "Siųsti nuorodą");
        waitForText(forgot, "Nuoroda išsiųsta adresu tester.two@mail.example");

        String hash = waitFor(() -> mailed("passwordResets"));
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, link("/reset-password/" + hash)).setup().get();
        waitForText(reset, "Keisti slaptažodį");
        type(reset, "Slaptažodis", "NewSecret2580");
        type(reset, "Pakartokite slaptažodį", "NewSecret2580");
        click(reset, "Keisti slaptažodį");
        Intent back = nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("reset_password_success", back.getStringExtra("success_message"));
        synchronized (backend.state()) {
            assertEquals("NewSecret2580", backend.state().find("users", "username", "tester.two@mail.example").get("password").getAsString());
        }
    }

    @Test
    public void emailChangeLinkConfirmsTheAddressAndLogsOut() throws Exception {
        Screens.signIn(backend, "tester.one@mail.example");
        String hash = "change-" + System.nanoTime();
        synchronized (backend.state()) { // the change the profile asked for, whose link was e-mailed
            JsonObject change = new JsonObject();
            change.addProperty("hash", hash);
            change.addProperty("username", "tester.one@mail.example");
            change.addProperty("email", "tester.renamed@mail.example");
            backend.state().array("emailChanges").add(change);
        }
        Activity login = Robolectric.buildActivity(LoginActivity.class, link("/change-email/" + hash)).setup().get();
        waitForText(login, "El. paštas pakeistas: prisijunkite iš naujo");
        synchronized (backend.state()) {
            assertNotNull(backend.state().find("users", "username", "tester.renamed@mail.example"));
        }
        waitFor(() -> texts(login).contains("Prisijungti") ? Boolean.TRUE : null);
    }

    /** The hash of the last link the stand-in e-mailed from the given section. */
    private static String mailed(String section) {
        synchronized (backend.state()) {
            int size = backend.state().array(section).size();
            return size == 0 ? null : backend.state().array(section).get(size - 1).getAsJsonObject().get("hash").getAsString();
        }
    }

    /** The e-mailed link, opened by the activity the manifest names for it. */
    static Intent link(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.operator-lt.example" + path));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity opens " + path, handler);
        return intent.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
    }
}
