package com.fenvilix.healthchecker.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.diagnostics.DiagnosticsTestSessionManager;

import backend.BackendServer;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.feature.LibraryAllTestsFeature;
import com.fenvilix.healthchecker.session.DiagnosticsSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's "all tests" feature as its hub card launches it, for a device whose tests the SDK
 * backend configures (the stored tag code of an earlier activation; the licence stand-in refuses
 * every key, so the tests start behind the gate): the player runs the configured tests in the SDK's
 * test order, in the all-tests session.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryAllTestsTest {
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
    public void launchRunsTheConfiguredTestsInTheAllTestsSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkFlowStart.fetchConfiguredTests(app, backend);
        shadowOf(app).clearNextStartedActivities();

        assertTrue(new LibraryAllTestsFeature(app).launch());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DiagnosticsSession.get(app).getTestSessionManager() instanceof DiagnosticsTestSessionManager);
        // the configured tests in the SDK's test order: the battery status comes first
        assertEquals(String.valueOf(player.getCurrentFragment()),
                app.getString(R.string.health_checker__battery_status_screen_title), player.getPart().getTitle());
    }
}
