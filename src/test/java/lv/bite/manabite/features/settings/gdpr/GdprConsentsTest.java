package lv.bite.manabite.features.settings.gdpr;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.openFromSettingsMenu;
import static lv.bite.manabite.features.settings.Screens.setSwitch;
import static lv.bite.manabite.features.settings.Screens.viewShowing;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import backend.BackendServer;
import lt.bite.manobite.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * GDPR consents per account and number from the program's start (dashboard ->
 * settings -> "Sutikimai"): the selected number's consents are switches with info tooltips;
 * saving with one switched off asks first, and the confirmed save stores them (PUT v1/gdpr).
 */
@RunWith(RobolectricTestRunner.class)
public class GdprConsentsTest {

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
    public void tooltipExplainsAndTheConfirmedSaveStoresTheSwitches() throws Exception {
        Activity screen = Robolectric.buildActivity(DorleRexActivity.class,
                openFromSettingsMenu("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1", "Sutikimai")).setup().get();
        waitForText(screen, "Pasiūlymai skambučiu");

        // the info button beside the first switch
        View firstSwitch = viewShowing(screen, "Pasiūlymai skambučiu");
        while (!(firstSwitch instanceof lv.bite.manabite.customviews.defaultswitch.DefaultSwitch)) firstSwitch = (View) firstSwitch.getParent();
        ((ViewGroup) firstSwitch.getParent()).getChildAt(1).performClick();
        TextView info = waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.d_custom_tv_message));
        assertEquals("Paskambinsime, kai turėsime jums pasiūlymą", info.getText().toString());
        // the dialog takes its frameless full-window style (set before the dialog is made)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
        ShadowDialog.getLatestDialog().dismiss();

        setSwitch(screen, "Pasiūlymai skambučiu", true);
        setSwitch(screen, "Pasiūlymai SMS žinute", true);
        setSwitch(screen, "Pasiūlymai el. paštu", false);
        click(screen, "Išsaugoti");
        AlertDialog confirm = (AlertDialog) waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        synchronized (backend.state()) {
            assertNull(consent("PromotionsByCall", "37060000001"));
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.isFinishing() ? Boolean.TRUE : null);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        synchronized (backend.state()) {
            assertEquals(Boolean.TRUE, consent("PromotionsByCall", "37060000001"));
            assertEquals(Boolean.TRUE, consent("PromotionsBySMS", "37060000001"));
            assertEquals(Boolean.FALSE, consent("PromotionsByEmail", "37060000001"));
            assertNull(consent("PromotionsByCall", "37060000002"));
        }
    }

    private static Boolean consent(String group, String msisdn) {
        for (JsonElement e : backend.state().object("gdpr").getAsJsonArray("consents")) {
            JsonObject c = e.getAsJsonObject();
            if (group.equals(c.get("group").getAsString()) && "100200300".equals(c.get("account").getAsString())
                    && msisdn.equals(c.get("msisdn").getAsString())) {
                return c.get("agreed").getAsBoolean();
            }
        }
        return null;
    }
}
