package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.FenlaLinTestManager;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.FiducialMirrorTestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Auto-capture (the screen capture only), launched through the hub as its card launches it, on a
 * device that kept its tag code, its IMEI and the server's config (AutoCapture enabled) from an
 * earlier run: the licence stand-in refuses every key, so the flow starts behind the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCaptureFlowTest {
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
    public void launchOpensTheMirrorCaptureWithTheFaultCheckSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").putInt("AutoCapture.state", 2).commit();

        assertTrue(Hub.getInstance(app).launch("AutoCapture"));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof FiducialMirrorTestFragment);
        assertTrue(DiagnosticsSession.get(app).getTestSessionManager() instanceof FenlaLinTestManager);
    }
}
