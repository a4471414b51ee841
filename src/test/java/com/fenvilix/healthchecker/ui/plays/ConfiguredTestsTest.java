package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jaltaria.fenlalin.AutoTestsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The device tests the SDK backend configures for a device (the stored tag code of an earlier
 * activation; the licence stand-in refuses every key, so the tests start behind the gate): the
 * device-tests feature fetches them, then the host's insurance check and the automatic tests page
 * run what the config enables.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguredTestsTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void fetchConfiguredTests() throws Exception {
        backend = SdkFlowStart.startBackend();
        app = RuntimeEnvironment.getApplication();
        SdkFlowStart.fetchConfiguredTests(app, backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private PlayerActivity startedPlayer() {
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static String shownTitle(PlayerActivity player) {
        Fragment page = player.getCurrentFragment();
        TextView title = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.titleTextView);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void insuranceCheckRunsTheConfiguredTouchAndMirrorTests() throws Exception {
        assertTrue(TestSequencePlay.runSequence(app, List.of(TestType.DEVICE_TOUCH, TestType.DEVICE_MIRROR)));

        PlayerActivity player = startedPlayer();
        // the touch test's intro opens the sequence
        assertEquals(app.getString(R.string.health_checker__touch_screen_test_title), shownTitle(player));

        // Go, then the whole screen rubbed
        player.findViewById(R.id.introButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View scratch = player.findViewById(R.id.drawingview);
        assertTrue(scratch.getWidth() > 0);
        SdkFlowStart.rubTheWholeScreen(scratch);
        // a second later the test's play completes (its event comes from the hub's event thread)
        // and the mirror test's intro is next; the finger is still down
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        String mirror = app.getString(R.string.health_checker__mirror_test_title);
        waitFor(() -> mirror.equals(shownTitle(player)) ? true : null);
        assertEquals("PASSED", new TestResultProvider(app).getTouchTestResult().getState());
    }

    @Test
    public void automaticTestsPageRunsTheEnabledSensorTest() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);

        TestLauncher.launchTest(app, TestType.DEVICE_AUTOMATIC_TESTS);
        PlayerActivity player = startedPlayer();
        AutoTestsFragment page = (AutoTestsFragment) player.getCurrentFragment();
        // the page lists only the automatic tests the config enables (not the gyroscope)
        assertEquals(1, page.resultsRecycler.getAdapter().getItemCount());
        // the page asks for location and Bluetooth through the player; the system's answer starts the run
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertFalse(page.runStarted);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertTrue(page.runStarted);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 9.8f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals("PASSED", new TestResultProvider(app).getAccelerometerResult().getState());
        assertEquals("PASSED", page.testItems.get(0).state);
    }
}
