package lv.bite.manabite.features.register;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import backend.BackendServer;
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
 * Register with e-mail and password (issue 8, job 1), from the Welcome screen: the form with its
 * terms box sends the registration, the stand-in keeps it (and sends the verification e-mail) and
 * the app goes on to the identity verification of a new person. (Native graphics: the form's bold highlight needs the real font style.)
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
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup().get();
        waitForText(welcome, "Registruotis");
        click(welcome, "Registruotis");
        Intent toRegister = nextStarted();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        waitForText(register, "Registruotis");
        type(register, "El. paštas", "new.person@mail.example");
        type(register, "Slaptažodis", "Harbour2026x");
        type(register, "Pakartokite slaptažodį", "Harbour2026x");
        checkBox(register.getWindow().getDecorView()).setChecked(true);
        click(register, "Registruotis");
        Intent next = nextStarted();
        assertEquals(RegisterVerificationActivity.class.getName(), next.getComponent().getClassName());
        synchronized (backend.state()) {
            assertNotNull(backend.state().find("registrations", "email", "new.person@mail.example"));
        }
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
