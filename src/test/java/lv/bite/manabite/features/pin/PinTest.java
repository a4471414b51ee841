package lv.bite.manabite.features.pin;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import lt.bite.manobite.R;
import lv.bite.manabite.features.dashboard.DashboardActivity;
import lv.bite.manabite.features.login.LoginActivity;
import lv.bite.manabite.features.pin.checkpin.CheckPinActivity;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import lv.bite.manabite.features.splash.SplashActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The PIN lock: the start asks a signed-in user without a PIN to set
 * one; the next start asks for it, refuses a wrong one and lets the right one (or an enrolled
 * finger, when fingerprint sign-in is on) in; logging out from
 * the lock screen clears the login, so that the start opens Welcome again.
 */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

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
    public void pinSetAtTheStartUnlocksTheNextStart() throws Exception {
        signIn();
        setPin("2580");

        Activity lock = startLocked();
        waitForText(lock, "Įveskite PIN kodą");
        typePin(lock, "1111", false);
        waitForText(lock, "Neteisingas PIN kodas");
        typePin(lock, "2580", false);
        waitFor(() -> lock.isFinishing() ? Boolean.TRUE : null);
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    /** With fingerprint sign-in switched on (AppSettingsTest) and a finger enrolled, the lock screen lets the finger in. */
    @Test
    public void enrolledFingerUnlocksTheNextStart() throws Exception {
        signIn();
        setPin("4826");
        android.content.Context context = RuntimeEnvironment.getApplication();
        app.settings.SettingsModule settings = new app.settings.SettingsModule();
        settings.provideSettingsRepository(new app.logging.AppLogger(), settings.providePreferencesStore(context, new app.logging.AppLogger()))
                .setFingerprintEnabled(true);
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        org.robolectric.shadows.ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(
                context.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        Activity lock = startLocked();
        waitForText(lock, "Įveskite PIN kodą");
        fingerprints.authenticationSucceeds();
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return lock.isFinishing() ? Boolean.TRUE : null;
        });
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void logoutFromTheLockScreenEndsTheLogin() throws Exception {
        signIn();
        setPin("1357");

        Activity lock = startLocked();
        waitForText(lock, "Atsijungti");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(lock, "Atsijungti");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        java.util.List<String> opened = new java.util.ArrayList<>();
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) opened.add(intent.getComponent().getClassName());
            return opened.contains(LoginActivity.class.getName()) ? Boolean.TRUE : null;
        });

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
    }

    /** The e-mail login's call, through the application's own component. */
    private static void signIn() throws Exception {
        Object component = lv.bite.manabite.app.ManaBiteApplication.Companion.getAppComponent();
        java.lang.reflect.Method repository = component.getClass().getDeclaredMethod("getAuthenticationRepository");
        repository.setAccessible(true);
        ((app.authentication.di.AuthenticationRepository) repository.invoke(component))
                .loginEmailUser(new app.authentication.di.RegistrationCredentials("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
    }

    /** The start opens the set-PIN screen; the PIN is typed twice. */
    private static void setPin(String pin) throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = started();
        assertEquals(SetPinActivity.class.getName(), next.getComponent().getClassName());
        Activity setPin = Robolectric.buildActivity(SetPinActivity.class, next).setup().get();
        waitForText(setPin, "Sukurkite PIN kodą");
        typePin(setPin, pin, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(setPin, "Tęsti");
        // the repeat step shows at once, with no digit typed
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(setPin).toString(), texts(setPin).contains("Pakartokite PIN kodą"));
        typePin(setPin, pin, true);
        // the button continues once the PIN is stored
        waitFor(() -> {
            click(setPin, "Tęsti");
            return setPin.isFinishing() ? Boolean.TRUE : null;
        });
        assertEquals(Activity.RESULT_OK, shadowOf(setPin).getResultCode());
        // Splash chose its first screen once: the new PIN opens the Dashboard, not the lock screen too
        shadowOf(splash.get()).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(DashboardActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        splash.pause().stop().destroy();
    }

    /** The start of a user with a PIN: the lock screen. */
    private static Activity startLocked() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = started();
        assertEquals(CheckPinActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CheckPinActivity.class, next).setup().get();
    }

    /** The screen the start opens (the first start of a test run takes its time). */
    private static Intent started() throws InterruptedException {
        for (int i = 0; i < 2000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return nextStarted();
    }

    /** Taps the digits on the key pad, then (if asked) the button under it. */
    private static void typePin(Activity activity, String pin, boolean next) {
        ViewGroup keypad = activity.findViewById(R.id.a_pin_keypad);
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                if (keypad.getChildAt(i) instanceof TextView && ((TextView) keypad.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                    keypad.getChildAt(i).performClick();
                }
            }
        }
        if (next) click(activity, "Tęsti");
    }
}
