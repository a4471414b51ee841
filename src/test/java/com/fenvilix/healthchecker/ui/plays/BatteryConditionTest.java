package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.fragments.BatteryConditionFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The battery condition question: the server config of a device that kept its tag code enables
 * the lease check and the Diagnostics component with both battery cutoffs. At start the SDK
 * fetches that config (the lease feature makes the lease check the session's; the cutoffs are
 * stored), then refuses the API key, which clears the tag code. The results summary (the device
 * tests' RESULTS scene) lists the "powers and holds charge" question; its chevron needs the tag
 * code, so it asks the question (in a player of its own) only behind the gate, and the answer
 * shows in the summary.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryConditionTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
        JsonArray components = backend.state().object("sdk").getAsJsonObject("devices")
                .getAsJsonObject("HC-DEMO-0001").getAsJsonArray("components");
        for (int i = 0; i < components.size(); i++) {
            JsonObject component = components.get(i).getAsJsonObject();
            if (component.get("name").getAsString().equals("Lease")) component.addProperty("state", "ENABLED");
        }
        components.add(JsonParser.parseString("{\"name\":\"Diagnostics\",\"state\":\"ENABLED\",\"features\":["
                + "{\"feature\":\"BatteryUptimeCutoff\",\"enabled\":true},{\"feature\":\"BatteryPercentageCutoff\",\"enabled\":true}]}"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void summaryAsksWhetherTheBatteryHoldsChargeAndShowsTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("SuperheroPrefsFile", 0);
        prefs.edit().putString("tagcode", "HC-DEMO-0001").commit();
        Hub.getInstance(app).activateApiKey("sdk-key-0042");
        waitFor(() -> backend.requests().toString().contains("/verify") && prefs.getString("tagcode", "").isEmpty() ? true : null);
        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(app);
        assertTrue(settings.getBatteryUptimeCutoffEnabled() && settings.getBatteryPercentageCutoffEnabled());
        assertTrue(DiagnosticsSession.get(app).getTestSessionManager() instanceof LeaseTestManager);

        PlayerActivity.run(app, Hub.getInstance(app).getScene("DeviceTests", "RESULTS"));
        ActivityController<PlayerActivity> summary =
                Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String question = app.getString(R.string.health_checker__powers_and_holds_charge_question);
        assertEquals(app.getString(R.string.sdk__generic_indeterminate),
                DeviceTestSequenceTest.row(summary.get(), question).icon.getContentDescription());

        // the refused key cleared the tag code: the chevron's test is not available
        DeviceTestSequenceTest.row(summary.get(), question).itemView.performClick();
        assertEquals("DEVICE_POWERS_UP not available", ShadowToast.getTextOfLatestToast());

        // behind the gate (a device that kept its tag code) the chevron asks the question, under the battery's level
        prefs.edit().putString("tagcode", "HC-DEMO-0001").commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        DeviceTestSequenceTest.row(summary.get(), question).itemView.performClick();
        ActivityController<PlayerActivity> asked =
                Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(asked.get().getCurrentFragment()), asked.get().getCurrentFragment() instanceof BatteryConditionFragment);
        assertEquals(app.getString(R.string.health_checker__battery_info_within_limits, "90"),
                ((TextView) asked.get().getCurrentFragment().getView().findViewById(R.id.questionSubTxt)).getText().toString());
        TextView yes = asked.get().getCurrentFragment().getView().findViewById(R.id.batteryConditionOverrideYesButton);
        assertEquals(app.getString(R.string.common__yes), yes.getText().toString());
        yes.performClick();
        waitFor(() -> asked.get().isFinishing() ? true : null);

        summary.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.health_checker__test_result_pass),
                DeviceTestSequenceTest.row(summary.get(), question).icon.getContentDescription());
    }
}
