package com.fenvilix.healthchecker.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.lease.scenes.LeaseUpdatedScene;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;

import jaltaria.lease.LeaseIntroFragment;
import jaltaria.lease.StepsLeaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lease device check in the SDK player, behind the licence gate (a device that kept its tag
 * code): its first page fetches the lease tests from the SDK backend stand-in and moves on to the
 * intro, whose Continue opens the next steps.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseFlowTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void waitFor(PlayerActivity player, Class<?> page) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!page.isInstance(player.getCurrentFragment()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(player.getCurrentFragment()), page.isInstance(player.getCurrentFragment()));
    }

    @Test
    public void testsAreFetchedThenTheIntroLeadsToTheNextSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device identifier was captured on an earlier run
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").commit();

        PlayerActivity.run(app, LeaseUpdatedScene.get().getPlay(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        waitFor(player, LeaseIntroFragment.class);

        assertTrue(backend.requests().contains("GET /api/v5/lease/v2/device/HC-DEMO-0001/tests -> 200"));
        // the lease check's tests are the session's tests now
        assertTrue(DiagnosticsSession.get(app).getTestSessionManager() instanceof LeaseTestManager);
        assertEquals(2, DiagnosticsSession.get(app).getTestSessionManager().getStoredTestConfig().size());
        TextView title = player.getCurrentFragment().getView().findViewById(R.id.title);
        assertEquals(app.getString(R.string.lease__audit_home_title), title.getText().toString());

        player.getCurrentFragment().getView().findViewById(R.id.continue_button).performClick();
        waitFor(player, StepsLeaseFragment.class);
    }
}
