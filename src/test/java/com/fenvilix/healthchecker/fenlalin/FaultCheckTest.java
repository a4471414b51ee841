package com.fenvilix.healthchecker.fenlalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvilix.healthchecker.SdkFlowStart;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;

import jaltaria.fenlalin.FenlaLinFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The fault check form in the SDK player, for a device that kept its tag code and IMEI from an
 * earlier run: sending a fault report needs a valid licence PIN, which the licence stand-in never
 * grants, so submitting asks for the PIN and no report reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultCheckTest {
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
    public void submittingAFaultAsksForTheLicencePin() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit()
                .putString("tagcode", "HC-DEMO-0001").putString("imei", "356938035643809").commit();

        PlayerActivity.run(app, new FenlaLinPlay().getFenlaLinFormPlay(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getCurrentFragment() instanceof FenlaLinFragment);

        player.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.fault_check__pin_required),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(backend.requests().toString(),
                backend.requests().stream().anyMatch(r -> r.contains("/report")));
    }
}
