package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.FenlaLinTestManager;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.AutoCaptureTestResultFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.FiducialMirrorTestFragment;
import com.fenvilix.healthchecker.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Auto-capture (the screen capture only), launched through the hub as its card launches it, on a
 * device that kept its tag code, its IMEI and the server's config (AutoCapture enabled) from an
 * earlier run: the licence stand-in refuses every key, so the flow starts behind the gate. The
 * photo taken once the device is held upright is uploaded and its analysis shown.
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
    public void launchCapturesTheScreenInTheFaultCheckSessionAndShowsTheUploadedPhotosAnalysis() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sensor accelerometer = DeviceTestSequenceTest.frontCameraWithAccelerometer(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").putInt("AutoCapture.state", 2).commit();

        assertTrue(Hub.getInstance(app).launch("AutoCapture"));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof FiducialMirrorTestFragment);
        assertTrue(DiagnosticsSession.get(app).getTestSessionManager() instanceof FenlaLinTestManager);

        DeviceTestSequenceTest.holdUpright(accelerometer);
        assertTrue(FileUtils.getScreenTestFile(app).exists());

        // the upload follows by itself; the analysis of the device's stored screen: cracked
        waitFor(() -> player.getCurrentFragment() instanceof AutoCaptureTestResultFragment ? true : null);
        assertTrue(backend.requests().toString(),
                backend.requests().contains("POST /api/v5/diagnostics/device/HC-DEMO-0001/screen -> 200"));
        assertEquals(app.getString(R.string.health_checker__screen_damage_detected),
                ((TextView) player.getCurrentFragment().getView().findViewById(R.id.result_textview)).getText().toString());
        assertEquals("FAILED", new TestResultProvider(app).getScreenTestResult().getState());
    }
}
