package lv.bite.manabite.features.login;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.onboarding.OnBoardingActivity;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log in with e-mail and password, from the Welcome screen the start opens on a
 * fresh install: the typed e-mail and password are taken and the login asks for a PIN; with the
 * PIN set, the first login shows the onboarding slides, whose last one leads on.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The form's own checks: a malformed address and an emptied password are marked and
     * keep the button off; a wrong password is refused.
     */
    @Test
    public void malformedAddressAndWrongPasswordShowTheirMessages() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        waitForText(login, "Pamiršote slaptažodį?");
        DefaultButton button = waitFor(() -> MoneyScreens.find(login, DefaultButton.class, shown -> "Prisijungti".equals(shown.getText()) && shown.isShown()));
        type(login, "El. pašto adresas", "tester.two@");
        waitFor(() -> marked(login, "El. pašto adresas", "Neteisingas formatas") ? Boolean.TRUE : null);

        type(login, "El. pašto adresas", "tester.two@mail.example");
        type(login, "Slaptažodis", "x");
        waitFor(() -> button.isEnabled() ? Boolean.TRUE : null);
        type(login, "Slaptažodis", "");
        waitFor(() -> marked(login, "Slaptažodis", "Neteisingas formatas") && !button.isEnabled() ? Boolean.TRUE : null);

        type(login, "Slaptažodis", "not the password");
        waitFor(() -> {
            click(login, "Prisijungti");
            return texts(login).contains("Neteisingas el. paštas arba slaptažodis") ? Boolean.TRUE : null;
        });
    }

    /** An address replaced by a malformed one of the same length is checked again and marked. */
    @Test
    public void anEqualLengthReplacementIsCheckedAgain() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        waitForText(login, "Pamiršote slaptažodį?");
        type(login, "El. pašto adresas", "tester.two@mail.example");
        type(login, "El. pašto adresas", "tester.two.mail.example");
        waitFor(() -> marked(login, "El. pašto adresas", "Neteisingas formatas") ? Boolean.TRUE : null);
    }

    @Test
    public void typedCredentialsLogInAndAskForAPin() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup().get();
        waitForText(welcome, "Prisijungti");
        click(welcome, "Prisijungti");
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The PIN set (PinTest), the first login shows the onboarding slides, then GDPR or the dashboard.
        Intent toOnBoarding = logInAndSetPin(toLogin);
        assertEquals(OnBoardingActivity.class.getName(), toOnBoarding.getComponent().getClassName());
        Activity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, toOnBoarding).setup().get();
        waitForText(onBoarding, "Į programėlę");
        Intent after = waitFor(() -> {
            click(onBoarding, texts(onBoarding).contains("Toliau") ? "Toliau" : "Į programėlę");
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        });
        assertTrue(after.getComponent().getClassName(), after.getComponent().getClassName().endsWith("DashboardActivity")
                || after.getComponent().getClassName().endsWith("GdprIntroActivity"));
    }

    /**
     * The onboarding slides come with the first login only (the flag GetIsOnBoardingShownInteractor
     * writes and reads): the next login opens GDPR or the dashboard.
     */
    @Test
    public void onlyTheFirstLoginShowsTheOnboarding() throws Exception {
        Intent toLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        assertEquals(OnBoardingActivity.class.getName(), logInAndSetPin(toLogin).getComponent().getClassName());
        String next = logInAndSetPin(toLogin).getComponent().getClassName();
        assertTrue(next, next.endsWith("DashboardActivity") || next.endsWith("GdprIntroActivity"));
    }

    /** Logs in with typed credentials on the login screen and sets the PIN it asks for; the screen opened next. */
    private static Intent logInAndSetPin(Intent toLogin) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        waitForText(login, "Pamiršote slaptažodį?");
        type(login, "El. pašto adresas", "tester.one@mail.example");
        type(login, "Slaptažodis", "PASSWORD_PLACEHOLDER_1");
        click(login, "Prisijungti");
        Intent toPin = nextStarted();
        assertEquals(SetPinActivity.class.getName(), toPin.getComponent().getClassName());
        shadowOf(login).receiveResult(toPin, Activity.RESULT_OK, null);
        return nextStarted();
    }

    /** Whether the form's input with the hint shows the message under it. */
    private static boolean marked(Activity activity, String hint, String message) {
        DefaultInputWithImage input = MoneyScreens.find(activity, DefaultInputWithImage.class, widget -> shows(widget, hint, true));
        return input != null && shows(input, message, false);
    }

    private static boolean shows(View view, String text, boolean hint) {
        if (view instanceof TextView && text.contentEquals(hint ? String.valueOf(((TextView) view).getHint()) : ((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text, hint)) return true;
        }
        return false;
    }
}
