package lv.bite.manabite.features.settings.appsettings;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import app.logging.AppLogger;
import app.pin.GetIsPinCorrectInteractor;
import app.pin.SetPinSetInteractor;
import app.settings.SettingsModule;
import app.user.AppUserModule;
import app.user.AppUserRepository;
import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;
import lt.bite.manobite.R;
import lv.bite.manabite.features.disablefingerprint.DisableFingerprintActivity;
import lv.bite.manabite.features.settings.Screens;
import lv.bite.manabite.features.settings.appsettings.changepin.ChangePinActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * App settings, opened as the settings menu opens it: the screen speaks the
 * build's one language and offers no language choice; the PIN set at the first
 * login is changed on the change-PIN screen (current, new, repeat), and fingerprint sign-in is
 * switched on and, through the disable-fingerprint screen (the enrolled finger confirms), off again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // fonts keep their style (the highlighted titles' bold)
public class AppSettingsTest {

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
    public void changesThePinAndSwitchesFingerprintOnAndOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUserModule appUserModule = new AppUserModule();
        AppUserRepository appUsers = appUserModule.provideAppUserRepository(new AppLogger(),
                appUserModule.provideAppUserStore(appUserModule.provideAppUserDatabase(context)));
        new SetPinSetInteractor(new AppLogger(), appUsers).request("1234").subscribeOn(Schedulers.io()).blockingAwait();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        Activity settings = Robolectric.buildActivity(AppSettingsActivity.class, new Intent(context, AppSettingsActivity.class)).setup().get();
        waitForText(settings, "Keisti PIN kodą");
        // a Lithuanian-only build: the language choice (LV, RU) is not shown, as on the welcome screen
        assertFalse(settings.findViewById(R.id.l_default_expandable_tv_title).isShown());
        assertFalse(settings.findViewById(R.id.l_app_settings_language_selector_tv_title).isShown());
        click(settings, "Keisti PIN kodą");
        Intent changePin = nextStarted();
        assertEquals(ChangePinActivity.class.getName(), changePin.getComponent().getClassName());

        Activity pinScreen = Robolectric.buildActivity(ChangePinActivity.class, changePin).setup().get();
        for (String pin : new String[] {"1234", "5678", "5678"}) {
            ((EditText) pinScreen.findViewById(R.id.l_code_view_et_code)).setText(pin);
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(pinScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
        shadowOf(settings).receiveResult(changePin, Activity.RESULT_OK, null);
        waitForText(settings, "PIN kodas pakeistas");
        SettingsModule settingsModule = new SettingsModule();
        GetIsPinCorrectInteractor check = new GetIsPinCorrectInteractor(new AppLogger(),
                settingsModule.provideSettingsRepository(new AppLogger(), settingsModule.providePreferencesStore(context, new AppLogger())), appUsers);
        assertTrue(check.getStream("5678").subscribeOn(Schedulers.io()).blockingFirst());

        CompoundButton fingerprint = settings.findViewById(R.id.l_default_switch_sc_switch);
        fingerprint.setChecked(true);
        waitForText(settings, "Prisijungimas piršto atspaudu įjungtas");
        fingerprint.setChecked(false);
        Intent disable = nextStarted();
        assertEquals(DisableFingerprintActivity.class.getName(), disable.getComponent().getClassName());
        // the disable screen asks for the enrolled finger and, once it is on the sensor, closes with OK
        Activity confirm = Robolectric.buildActivity(DisableFingerprintActivity.class, disable).setup().get();
        fingerprints.authenticationSucceeds();
        Screens.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return confirm.isFinishing() ? Boolean.TRUE : null;
        });
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(settings).receiveResult(disable, shadowOf(confirm).getResultCode(), null);
        waitForText(settings, "Prisijungimas piršto atspaudu išjungtas");
    }

    /** A tap on the PIN view while another view has focus focuses the field before asking for the keyboard. */
    @Test
    public void tapOnThePinViewFocusesTheFieldBeforeTheKeyboard() {
        Context context = RuntimeEnvironment.getApplication();
        Activity pinScreen = Robolectric.buildActivity(ChangePinActivity.class, new Intent(context, ChangePinActivity.class)).setup().get();
        EditText field = pinScreen.findViewById(R.id.l_code_view_et_code);
        View back = pinScreen.findViewById(R.id.l_default_app_bar_ibtn_back);
        back.setFocusableInTouchMode(true);
        assertTrue(back.requestFocus());
        InputMethodManager keyboard = context.getSystemService(InputMethodManager.class);
        keyboard.hideSoftInputFromWindow(field.getWindowToken(), 0);
        List<Boolean> focusedWhenShown = new ArrayList<>();
        shadowOf(keyboard).setSoftInputVisibilityHandler(visible -> focusedWhenShown.add(field.isFocused()));
        pinScreen.findViewById(R.id.l_code_view_cl_root).performClick();
        assertEquals(List.of(true), focusedWhenShown);
    }
}
