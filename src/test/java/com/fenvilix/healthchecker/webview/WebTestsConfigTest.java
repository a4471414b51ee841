package com.fenvilix.healthchecker.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.BackendServer;

import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.feature.DiagnosticsFeature;
import com.google.gson.JsonParser;

import jaltaria.webtests.WebTestsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server config of a device that kept its tag code enables the Diagnostics component with its
 * "WebTests" feature: at start the SDK fetches that config, the Diagnostics feature is initialised
 * and its web tests parser starts the web tests, but only on a device activated earlier. The API
 * key's licence check is then refused and clears that activation.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTestsConfigTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
        backend.state().object("sdk").getAsJsonObject("devices").getAsJsonObject("HC-DEMO-0001")
                .getAsJsonArray("components").add(JsonParser.parseString(
                        "{\"name\":\"Diagnostics\",\"state\":\"ENABLED\","
                                + "\"features\":[{\"feature\":\"WebTests\",\"enabled\":true}]}"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The start's activation with the app's API key; answers the player it started, if any. */
    private Intent start(Application app, boolean activatedEarlier) throws InterruptedException {
        SharedPreferences prefs = app.getSharedPreferences("SuperheroPrefsFile", 0);
        prefs.edit().putString("tagcode", "HC-DEMO-0001").putBoolean("CLIENT_ID_ACTIVATED", activatedEarlier).commit();
        Hub.getInstance(app).activateApiKey("sdk-key-0042");
        long deadline = System.currentTimeMillis() + 10_000;
        while ((!backend.requests().toString().contains("/verify") || prefs.getBoolean("CLIENT_ID_ACTIVATED", false))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.requests().toString(), backend.requests().get(0).startsWith("GET /api/v5/device/HC-DEMO-0001/settings"));
        assertTrue(FeatureCollection.getInstance(app).getFeature(DiagnosticsFeature.ID) instanceof DiagnosticsFeature);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void configuredWebTestsStartOnAnActivatedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = start(app, true);
        // the refused licence check has cleared the earlier activation
        assertFalse(Hub.getInstance(app).isActivated());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof WebTestsFragment);
    }

    @Test
    public void configuredWebTestsWaitForTheActivation() throws Exception {
        assertNull(start(RuntimeEnvironment.getApplication(), false));
    }
}
