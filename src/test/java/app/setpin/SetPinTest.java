package app.setpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import app.logging.Logger;
import app.pin.GetIsPinCorrectInteractor;
import app.pin.SetPinSetInteractor;
import app.settings.SettingsModule;
import app.settings.SettingsRepository;
import app.user.AppUserModule;
import app.user.AppUserRepository;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import translations.Translations;

/**
 * Setting the PIN after the first login: the PIN is typed twice on the set-PIN key pad, the
 * repeat must match, and the stored PIN is the one that unlocks afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPinTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void log(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    private static void type(SetPinViewModel viewModel, String pin) {
        for (char digit : pin.toCharArray()) {
            viewModel.onNumberClicked(digit - '0');
        }
        viewModel.onActionClicked();
    }

    private static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void pinTypedTwiceIsStoredAndUnlocks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUserModule appUserModule = new AppUserModule();
        AppUserRepository appUsers = appUserModule.provideAppUserRepository(LOGGER,
                appUserModule.provideAppUserStore(appUserModule.provideAppUserDatabase(context)));
        SettingsModule settingsModule = new SettingsModule();
        SettingsRepository settings = settingsModule.provideSettingsRepository(LOGGER,
                settingsModule.providePreferencesStore(context, LOGGER));
        SetPinViewModel viewModel = new SetPinViewModel(LOGGER, () -> Observable.just(new Translations()),
                new SetPinSetInteractor(LOGGER, appUsers));
        SetPinState state = (SetPinState) viewModel.getViewData().getValue();

        type(viewModel, "1234");
        assertTrue(state.getRepeatPin());
        type(viewModel, "4321");
        assertEquals("app_settings_set_pin_doesnt_match", state.getMessage().getKey());
        type(viewModel, "1234");

        waitFor(() -> state.getPinConfirmed() ? Boolean.TRUE : null);
        GetIsPinCorrectInteractor check = new GetIsPinCorrectInteractor(LOGGER, settings, appUsers);
        assertTrue(check.getStream("1234").subscribeOn(Schedulers.io()).blockingFirst());
        assertFalse(check.getStream("4321").subscribeOn(Schedulers.io()).blockingFirst());
    }
}
