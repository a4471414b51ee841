package com.fenvilix.framework.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.common.state.SettingsAdapter;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (the Application) activates the SDK with the app's API key against the
 * licence server stand-in, which refuses it: the SDK stays unactivated, without a tag code.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkActivationAtStartTest {
    private static BackendServer backend;

    /** Before the Application is made: its start finds the stand-in and a hub not yet built. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = SdkFlowStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void startAsksTheLicenceServerAndIsRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 10_000;
        String request = null;
        while (request == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String sent : backend.requests()) {
                if (sent.startsWith("GET /api/v5/subscription/apikey/")) request = sent;
            }
            Thread.sleep(20);
        }
        assertNotNull(backend.requests().toString(), request);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Hub.getInstance(app).isActivated());
        assertEquals("", new SettingsAdapter(app).getTagCode());
    }
}
