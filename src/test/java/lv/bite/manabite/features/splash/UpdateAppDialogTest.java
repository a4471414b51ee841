package lv.bite.manabite.features.splash;

import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The backend compatibility check at the start: when the stand-in says this
 * app version is no longer compatible, Splash opens no screen but the update-app dialog, whose
 * button opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        synchronized (backend.state()) {
            backend.state().object("compatibility").getAsJsonObject("minAppVersion").addProperty("lt", "99.0.0");
            backend.state().object("compatibility").getAsJsonObject("minAppVersion").addProperty("lv", "99.0.0");
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void incompatibleVersionShowsTheUpdateDialog() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("Ši programėlės versija nebepalaikoma. Atsisiųskite naujausią versiją.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
    }
}
