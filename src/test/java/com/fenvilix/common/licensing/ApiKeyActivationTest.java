package com.fenvilix.common.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import backend.BackendServer;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.Hub;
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
 * The start's activation of the SDK with its API key: the licence server refuses the key, the
 * refusal is broadcast as PIN_LICENSE_MESSAGE, and the SDK stays unactivated without a tag code.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiKeyActivationTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // the hub is a process-wide singleton: start it afresh on this test's application
        backend = SdkFlowStart.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void refusedKeyIsBroadcastAndLeavesTheSdkUnactivated() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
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
        assertEquals(1, refusals.size());
        assertTrue(refusals.get(0), refusals.get(0).startsWith("Error code: 404"));
        assertTrue(backend.requests().toString(),
                backend.requests().get(0).startsWith("GET /api/v5/subscription/apikey/sdk-key-0042/server-config"));
        assertFalse(Hub.getInstance(app).isActivated());
        assertEquals("", new SettingsAdapter(app).getTagCode());
    }
}
