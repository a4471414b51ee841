package lv.bite.manabite.features.register;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import backend.BackendServer;
import backend.State;
import lv.bite.manabite.features.onboarding.OnBoardingActivity;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import lv.bite.manabite.features.register.verifyemail.VerifyEmailActivity;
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
 * The link of the verification e-mail: after a registration through the
 * form, the link opens the e-mail verification screen, the stand-in makes the user, and continuing
 * logs the new user in, asks for a PIN and opens onboarding; an unknown link returns to the form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyEmailTest {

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
    public void emailLinkVerifiesThenPinAndOnboarding() throws Exception {
        String email = "link.person@mail.example";
        RegisterTest.registerFromWelcome(email);
        String hash;
        synchronized (backend.state()) {
            hash = State.string(backend.state().find("registrations", "email", email), "emailHash");
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.operator-lt.example/verify-email/" + hash));
        ResolveInfo opens = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(VerifyEmailActivity.class.getName(), opens.activityInfo.name);

        Activity screen = Robolectric.buildActivity(VerifyEmailActivity.class, link).setup().get();
        waitForText(screen, "El. paštas patvirtintas");
        synchronized (backend.state()) {
            assertNotNull(backend.state().find("users", "username", email));
        }
        click(screen, "Tęsti");
        Intent pin = nextStarted();
        assertEquals(SetPinActivity.class.getName(), pin.getComponent().getClassName());
        synchronized (backend.state()) {
            assertNotNull(backend.state().find("sessions", "username", email));
        }
        shadowOf(screen).receiveResult(pin, Activity.RESULT_OK, null);
        assertEquals(OnBoardingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A link the stand-in does not know returns to the registration, which shows why. */
    @Test
    public void unknownLinkReturnsToTheRegistrationWithTheReason() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.operator-lt.example/verify-email/no-such-link"));
        Robolectric.buildActivity(VerifyEmailActivity.class, link).setup();
        Intent register = nextStarted();
        if (register.getComponent().getClassName().equals(WelcomeActivity.class.getName())) register = nextStarted(); // Welcome under it
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        waitForText(screen, "Nuoroda negalioja: užsiregistruokite dar kartą");
    }
}
