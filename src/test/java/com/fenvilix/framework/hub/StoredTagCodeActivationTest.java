package com.fenvilix.framework.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.BackendServer;
import com.fenvilix.healthchecker.SdkFlowStart;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A device that kept its tag code from an earlier run: at start the SDK fetches the device config
 * (the features' states are stored from it and the enabled features read their part), then the licence check of the API key is refused,
 * which clears the tag code and the activation and is broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredTagCodeActivationTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void configIsStoredThenTheRefusedKeyClearsTheTagCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("SuperheroPrefsFile", 0);
        prefs.edit().putString("tagcode", "HC-DEMO-0001").commit();
        List<String> refusals = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refusals.add(intent.getStringExtra("PIN_LICENSE_ERROR_MESSAGE"));
            }
        }, new IntentFilter("com.fenvilix.healthchecker.PIN_LICENSE_MESSAGE"), Context.RECEIVER_EXPORTED);

        Hub.getInstance(app).activateApiKey("sdk-key-0042");

        long deadline = System.currentTimeMillis() + 10_000;
        while (refusals.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(backend.requests().toString(), 1, refusals.size());
        assertTrue(backend.requests().get(0).startsWith("GET /api/v5/device/HC-DEMO-0001/settings"));
        assertTrue(backend.requests().get(1).startsWith("GET /api/v5/subscription/apikey/sdk-key-0042/verify"));
        // ENABLED, DISABLED as the server config says
        assertEquals(2, prefs.getInt("TradeIn.state", -1));
        assertEquals(0, prefs.getInt("Lease.state", -1));
        // the enabled Fraud feature read its part of the config
        assertEquals("15", prefs.getString("signalFlareLowLevel", null));
        assertEquals("", prefs.getString("tagcode", null));
        assertFalse(prefs.getBoolean("CLIENT_ID_ACTIVATED", true));
        assertFalse(Hub.getInstance(app).isActivated());
    }
}
