package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.ui.fragments.pixeltest.PixelQuestionFragment;
import com.fenvilix.healthchecker.ui.fragments.pixeltest.PixelTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.BatteryStatusTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.ButtonTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.TouchTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.FiducialMirrorTestFragment;
import com.fenvilix.healthchecker.utils.FileUtils;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * The device tests in the SDK's player, each recording its result where TestResultProvider reads
 * it. The device is not activated (the licence stand-in refuses every key), so the tests start
 * behind the licence gate: on the test screen the sequence (TestSequencePlay, TestLauncher) would
 * show, in the player, with the session the device-tests feature opens at start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTestsTest {
    private static BackendServer backend;
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void freshSession() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the results session is a process singleton: start it afresh for this application
        Field field = DiagnosticsSession.class.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        if (old != null) TestResultBus.unsubscribeFromTestResults((TestResultBus.TestResultInterface) old);
        field.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PlayerActivity startedPlayer() {
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        idle();
        return player;
    }

    /** Opens the player on the test screens, as the test's intro launches them. */
    private PlayerActivity openBehindTheGate(Part... parts) {
        DiagnosticsSession.get(app);
        PlayBuilder play = new PlayBuilder();
        for (Part part : parts) play.addPart(part);
        PlayerActivity.run(app, play.addEvent(TestSequencePlay.AllTestsSceneCompleteEvent.class).build());
        return startedPlayer();
    }

    /** The player's complete event is raised on the hub's event thread: wait for its broadcast. */
    private boolean testsCompleteSent() throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (System.nanoTime() < deadline) {
            idle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (TestSequencePlay.TEST_COMPLETED_BROADCAST_RECEIVER.equals(intent.getAction())) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void insuranceCheckSequenceNeedsAnActivatedDevice() throws Exception {
        // the tariff page's insurance check runs the touch and mirror tests; the SDK build runs
        // only the tests of the test config fetched for the activated device, and the intros need
        // the tag code only an accepted licence gives
        assertFalse(TestSequencePlay.runSequence(app, Arrays.asList(TestType.DEVICE_TOUCH, TestType.DEVICE_MIRROR)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void volumeUpButtonTestPassesOnTheKeyPress() throws Exception {
        PlayerActivity player = openBehindTheGate(PartBuilder.Builder().name("VOLUME_UP_TEST")
                .fragment(ButtonTestFragment.class, "DeviceTests/DEVICE_BUTTON_VOLUME_UP")
                .param("BUTTON_TEST", "button-volume-up").build());

        player.findViewById(R.id.test_instructions).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        assertEquals("PASSED", new TestResultProvider(app).getVolumeUpButtonResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void batteryStatusTestReadsHealthAndTemperature() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        app.sendStickyBroadcast(battery);

        PlayerActivity player = openBehindTheGate(PartBuilder.Builder().name("BATTERY_STATUS_TEST")
                .fragment(BatteryStatusTestFragment.class, "BatteryStatusTestFragment").build());

        TestResultProvider results = new TestResultProvider(app);
        assertEquals("FAILED", results.getBatteryHealthResult().getState());
        assertEquals("PASSED", results.getBatteryTempResult().getState());
        View health = player.findViewById(R.id.health_result_view);
        assertEquals(player.getString(R.string.health_checker__battery_status_over_heat),
                ((android.widget.TextView) health.findViewById(R.id.test_result_text)).getText().toString());
    }

    @Test
    public void pixelTestRecordsTheAnswer() throws Exception {
        PlayerActivity player = openBehindTheGate(
                PartBuilder.Builder().name("DEAD_PIXEL_TEST").fragment(PixelTestFragment.class, "DeviceTests/DEVICE_PIXELS").build(),
                PartBuilder.Builder().name("PIXEL_QUESTION_SCREEN").fragment(PixelQuestionFragment.class, "DeviceTests/DEVICE_PIXELS/Question").build());

        for (int colour = 0; colour < 5; colour++) {
            player.findViewById(R.id.pixel_colour_view).performClick();
            idle();
        }
        player.findViewById(R.id.pixel_yes_button).performClick();
        idle();

        assertEquals("FAILED", new TestResultProvider(app).getPixelsResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void touchTestPassesWhenTheWholeScreenIsRubbed() throws Exception {
        PlayerActivity player = openBehindTheGate(
                PartBuilder.Builder().name("TOUCH_TEST").fragment(TouchTestFragment.class, "DeviceTests/DEVICE_TOUCH").build());
        View scratch = player.findViewById(R.id.drawingview);
        assertTrue(scratch.getWidth() > 0);

        long now = SystemClock.uptimeMillis();
        scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (float y = 0; y <= scratch.getHeight() + 20; y += 20) {
            for (float x = 0; x <= scratch.getWidth() + 20; x += 20) {
                scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals("PASSED", new TestResultProvider(app).getTouchTestResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void mirrorTestTakesThePhotoOnceTheDeviceIsHeldUpright() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);

        openBehindTheGate(PartBuilder.Builder().name("MIRROR_TEST").fragment(FiducialMirrorTestFragment.class, "DeviceTests/DEVICE_MIRROR").build());
        SensorEvent upright = SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 9.8f, 0f}).build();
        shadowSensors.sendSensorEventToListeners(upright);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        shadowSensors.sendSensorEventToListeners(upright);
        idle();

        assertTrue(FileUtils.getScreenTestFile(app).exists());
        assertTrue(testsCompleteSent());
    }
}
