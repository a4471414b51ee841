package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobScheduler;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.fenvilix.common.state.SettingsAdapter;

import com.fenvilix.features.metrics.database.dao.OutcomeDao;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.imei.ImeiFromSettingsFragment;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.collection.services.ResultsIntentService;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.ui.adapters.ConditionRecyclerAdapter;
import com.fenvilix.healthchecker.ui.fragments.CheckMirrorFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.BatteryDrainTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.HomeButtonWaitService;
import com.fenvilix.healthchecker.ui.fragments.tests.audio.AudioTestBaseFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraManualConfirm;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.ManualCameraTest;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.FiducialMirrorTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.ImagePreviewFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.ScreenTestResultFragment;
import com.fenvilix.healthchecker.utils.FileUtils;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The device tests of an activated device (stored tag code; the licence stand-in refuses every
 * key, so the tests start behind the gate), whose device-tests feature fetched the tests the SDK
 * backend enables: the host's call TestSequencePlay.runSequence for one test (its intro, Go, the
 * test under Robolectric's device shadows, the result where TestResultProvider reads it, the
 * tests-complete broadcast), and the feature's results summary and IMEI capture scenes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTestSequenceTest {
    private BackendServer backend;
    private Application app;
    /** The player that shows the page openImeiEntry opened. */
    private ActivityController<PlayerActivity> imeiCapture;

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

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Runs the host's sequence of one test and presses Go on the test's intro (if it has one). */
    static PlayerActivity runTest(TestType test) {
        return pressGo(Robolectric.buildActivity(PlayerActivity.class, startedSequence(test)).setup());
    }

    static Intent startedSequence(TestType test) {
        assertTrue(TestSequencePlay.runSequence(RuntimeEnvironment.getApplication(), List.of(test)));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static PlayerActivity pressGo(ActivityController<PlayerActivity> controller) {
        PlayerActivity player = controller.get();
        idleFor(0);
        if (player.findViewById(R.id.introButton) != null) {
            player.findViewById(R.id.introButton).performClick();
            idleFor(0);
        }
        return player;
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String shown(Activity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The sequence's complete event is raised on the hub's event thread: wait for its broadcast. */
    private boolean testsCompleteSent() throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (System.nanoTime() < deadline) {
            idleFor(1);
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (TestSequencePlay.TEST_COMPLETED_BROADCAST_RECEIVER.equals(intent.getAction())) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void speakerTestPassesWhenTheSoundsArePickedInTheOrderPlayed() throws Exception {
        PlayerActivity player = runTest(TestType.DEVICE_AUDIO_SPEAKER);
        AudioTestBaseFragment test = (AudioTestBaseFragment) player.getCurrentFragment();
        idleFor(7);

        int[] answers = {R.id.buttonDay0, R.id.buttonDay1, R.id.buttonDay2, R.id.buttonDay3};
        for (int sound : new int[] {test.desiredSound, test.desiredSound2, test.desiredSound3}) {
            assertTrue(player.findViewById(answers[sound]).isEnabled());
            player.findViewById(answers[sound]).performClick();
            idleFor(0);
        }

        assertEquals(app.getString(R.string.health_checker__nice_work), shown(player, R.id.statusTextView));
        assertEquals("PASSED", new TestResultProvider(app).getAudioSpeakerTestResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void microphoneTestPassesWhenTheRecognisedWordIsTodaysName() throws Exception {
        PlayerActivity player = runTest(TestType.DEVICE_MICROPHONE);
        ShadowActivity shadow = shadowOf(player);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        String today = asked.getStringExtra(RecognizerIntent.EXTRA_PROMPT);

        // another word asks again
        shadow.receiveResult(asked, Activity.RESULT_OK, heard("Someday"));
        idleFor(0);
        Intent askedAgain = shadow.getNextStartedActivityForResult().intent;
        assertEquals(today, askedAgain.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

        shadow.receiveResult(askedAgain, Activity.RESULT_OK, heard(today.toLowerCase()));
        idleFor(0);
        assertEquals(app.getString(R.string.health_checker__nice_work), shown(player, R.id.statusTextView));
        assertEquals("PASSED", new TestResultProvider(app).getMicrophoneTestResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void headphoneTestAsksForAWiredHeadsetThenPlays() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        PlayerActivity player = runTest(TestType.DEVICE_AUDIO_HEADPHONE);
        AudioTestBaseFragment test = (AudioTestBaseFragment) player.getCurrentFragment();
        idleFor(1);
        assertEquals(app.getString(R.string.health_checker__connect_headphones), dialogMessage());

        audio.setWiredHeadsetOn(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        player.findViewById(R.id.button_replaysound_retry_test).performClick();
        idleFor(7);
        int[] answers = {R.id.buttonDay0, R.id.buttonDay1, R.id.buttonDay2, R.id.buttonDay3};
        for (int sound : new int[] {test.desiredSound, test.desiredSound2, test.desiredSound3}) {
            player.findViewById(answers[sound]).performClick();
            idleFor(0);
        }

        assertEquals("PASSED", new TestResultProvider(app).getAudioHeadphoneTestResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void earpieceTestPlaysOnTheCallStreamAndPassesWhenTheSoundsArePicked() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        PlayerActivity player = runTest(TestType.DEVICE_AUDIO_EARPIECE);
        AudioTestBaseFragment test = (AudioTestBaseFragment) player.getCurrentFragment();
        // a 2 s pause, then the sounds at three tenths of the call stream's volume
        idleFor(9);
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 0.3f),
                audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        int[] answers = {R.id.buttonDay0, R.id.buttonDay1, R.id.buttonDay2, R.id.buttonDay3};
        for (int sound : new int[] {test.desiredSound, test.desiredSound2, test.desiredSound3}) {
            player.findViewById(answers[sound]).performClick();
            idleFor(0);
        }

        assertEquals(app.getString(R.string.health_checker__nice_work), shown(player, R.id.statusTextView));
        assertEquals("PASSED", new TestResultProvider(app).getAudioEarpieceTestResult().getState());
        assertTrue(testsCompleteSent());
    }

    /** A front camera, the overlay the mirror test draws, and the accelerometer that tells it the device is upright. */
    static Sensor frontCameraWithAccelerometer(Application app) {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        return accelerometer;
    }

    /** The device held upright long enough for the mirror test to take its photo. */
    static void holdUpright(Sensor accelerometer) {
        ShadowSensorManager sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        SensorEvent upright = SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 9.8f, 0f}).build();
        sensors.sendSensorEventToListeners(upright);
        idleFor(3);
        sensors.sendSensorEventToListeners(upright);
        idleFor(0);
    }

    @Test
    public void mirrorTestTakesThePhotoOnceTheDeviceIsHeldUprightAndRecordsItsAnalysis() throws Exception {
        Sensor accelerometer = frontCameraWithAccelerometer(app);

        PlayerActivity player = runTest(TestType.DEVICE_MIRROR);
        // the intro checks the device's screen-test limits, then asks for the camera
        ShadowActivity.PermissionsRequest asked = waitFor(() -> shadowOf(player).getLastRequestedPermission());
        assertTrue(backend.requests().contains("GET /api/v5/diagnostics/device/HC-DEMO-0001/screen/limit -> 200"));
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        waitFor(() -> player.getCurrentFragment() instanceof FiducialMirrorTestFragment ? true : null);

        holdUpright(accelerometer);
        assertTrue(FileUtils.getScreenTestFile(app).exists());

        // the thank-you screen goes on to the photo's preview by itself; Continue uploads the photo
        idleFor(3);
        waitFor(() -> player.getCurrentFragment() instanceof ImagePreviewFragment ? true : null);
        player.getCurrentFragment().getView().findViewById(R.id.result_agree_button).performClick();
        waitFor(() -> player.getCurrentFragment() instanceof ScreenTestResultFragment ? true : null);
        // the analysis follows the device's stored screen: cracked, no LCD faults
        assertEquals(app.getString(R.string.health_checker__screen_damage_detected),
                ((TextView) player.getCurrentFragment().getView().findViewById(R.id.result_textview)).getText().toString());
        TestResultProvider results = new TestResultProvider(app);
        assertEquals("FAILED", results.getScreenTestResult().getState());
        assertEquals("PASSED", results.getLcdBlackInkSpotResult().getState());
        assertTrue(backend.requests().toString(),
                backend.requests().contains("POST /api/v5/diagnostics/device/HC-DEMO-0001/screen -> 200"));
        JsonObject device = backend.state().object("sdk").getAsJsonObject("devices").getAsJsonObject("HC-DEMO-0001");
        JsonObject photo = device.getAsJsonArray("screenImages").get(0).getAsJsonObject();
        assertEquals(FileUtils.getScreenTestFile(app).getName(), photo.get("fileName").getAsString());
        assertTrue(photo.get("bytes").getAsInt() > 0);
        assertEquals(2, device.getAsJsonObject("screenLimits").get("failures").getAsInt());
    }

    @Test
    public void mirrorTestWithOnlyAFailureLimitRunsAndItsRepeatGoesToTheMirrorCheck() throws Exception {
        // the server sets no error limit (0) and a failure limit far from the device's failures
        JsonObject limits = backend.state().object("sdk").getAsJsonObject("devices")
                .getAsJsonObject("HC-DEMO-0001").getAsJsonObject("screenLimits");
        limits.addProperty("errorLimit", 0);
        limits.addProperty("failureLimit", 10);
        Sensor accelerometer = frontCameraWithAccelerometer(app);

        PlayerActivity player = runTest(TestType.DEVICE_MIRROR);
        // the intro runs the test: it asks for the camera
        ShadowActivity.PermissionsRequest asked = waitFor(() -> shadowOf(player).getLastRequestedPermission());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        waitFor(() -> player.getCurrentFragment() instanceof FiducialMirrorTestFragment ? true : null);
        holdUpright(accelerometer);
        idleFor(3);
        waitFor(() -> player.getCurrentFragment() instanceof ImagePreviewFragment ? true : null);
        player.getCurrentFragment().getView().findViewById(R.id.result_agree_button).performClick();
        waitFor(() -> player.getCurrentFragment() instanceof ScreenTestResultFragment ? true : null);

        // Repeat on the damaged screen's result goes to the mirror check, no limit reached
        int limitChecks = (int) backend.requests().stream().filter(r -> r.contains("/screen/limit")).count();
        player.getCurrentFragment().getView().findViewById(R.id.result_disagree_button).performClick();
        waitFor(() -> backend.requests().stream().filter(r -> r.contains("/screen/limit")).count() > limitChecks ? true : null);
        waitFor(() -> player.getCurrentFragment() instanceof CheckMirrorFragment ? true : null);
    }

    @Test
    public void chargingTestAsksForTheChargerAndPassesWhenPluggedIn() throws Exception {
        PlayerActivity player = runTest(TestType.DEVICE_BATTERY_CHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        idleFor(0);
        assertEquals(app.getString(R.string.health_checker__connect_charger), dialogMessage());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idleFor(0);
        assertEquals(app.getString(R.string.health_checker__nice_work), shown(player, R.id.statusTextView));
        assertEquals("PASSED", new TestResultProvider(app).getBatteryChargingResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void chargerDialogClosesWhenTheChargerIsPluggedIn() throws Exception {
        runTest(TestType.DEVICE_BATTERY_CHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        idleFor(0);
        AlertDialog charger = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.health_checker__connect_charger), dialogMessage());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idleFor(0);
        // the dialog does not stay over the next test, where its buttons would record a skip
        assertFalse(charger.isShowing());
        assertEquals("PASSED", new TestResultProvider(app).getBatteryChargingResult().getState());
    }

    @Test
    public void batteryStatusTestReadsHealthAndTemperature() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        PlayerActivity player = runTest(TestType.DEVICE_BATTERY_STATUS);

        TestResultProvider results = new TestResultProvider(app);
        assertEquals("FAILED", results.getBatteryHealthResult().getState());
        assertEquals("PASSED", results.getBatteryTempResult().getState());
        assertEquals(app.getString(R.string.health_checker__battery_status_over_heat),
                ((TextView) player.findViewById(R.id.health_result_view).findViewById(R.id.test_result_text)).getText().toString());
    }

    @Test
    public void batteryDrainPassesWhenTheLevelFallsNoMoreThanAllowedUnderLoad() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.sendStickyBroadcast(batteryAt(80));
        PlayerActivity player = runTest(TestType.DEVICE_BATTERY_DRAIN);
        // the load runs for the configured two minutes: vibration, full brightness, the countdown
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        idleFor(60);
        assertEquals("01:01", shown(player, R.id.textViewCountDown));

        app.sendStickyBroadcast(batteryAt(71));
        idleFor(61);
        // 9 points down, within the 10 allowed
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(app.getString(R.string.health_checker__nice_work), shown(player, R.id.statusTextView));
        assertEquals("PASSED", new TestResultProvider(app).getBatteryDrainResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void batteryDrainStartedByTheCameraGrantKeepsRunningWhenThePlayerResumes() throws Exception {
        app.sendStickyBroadcast(batteryAt(80));
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, startedSequence(TestType.DEVICE_BATTERY_DRAIN)).setup();
        PlayerActivity player = pressGo(controller);
        // the test asks for the camera first; the system prompt pauses the player
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.PermissionsRequest asked = waitFor(() -> shadowOf(player).getLastRequestedPermission());
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        controller.resume();
        idleFor(1);
        assertTrue(player.getCurrentFragment() instanceof BatteryDrainTestFragment);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        idleFor(121);
        assertEquals("PASSED", new TestResultProvider(app).getBatteryDrainResult().getState());
    }

    private static Intent batteryAt(int percent) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @Test
    public void backFlashTestPassesWhenTheFlashesAreCounted() throws Exception {
        Camera.Parameters torch = backCameraWithTorch();

        PlayerActivity player = runTest(TestType.DEVICE_CAMERA_BACK_FLASH);
        int flashes = countFlashes(player, torch);
        int[] answers = {R.id.buttonAnswer1, R.id.buttonAnswer2, R.id.buttonAnswer3, R.id.buttonAnswer4};
        player.findViewById(answers[flashes - 1]).performClick();
        idleFor(0);

        assertEquals(app.getString(R.string.health_checker__nice_work), shown(player, R.id.statusTextView));
        assertEquals("PASSED", new TestResultProvider(app).getCameraBackFlashTestResult().getState());
        assertTrue(testsCompleteSent());
    }

    /** Camera permission granted, and the device's back camera has a torch. */
    private Camera.Parameters backCameraWithTorch() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera back = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        Camera.Parameters torch = back.getParameters();
        shadowOf(torch).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        back.release();
        return torch;
    }

    /** The flashes the test shows until it asks for their count. */
    private static int countFlashes(PlayerActivity player, Camera.Parameters torch) {
        idleFor(2);
        int flashes = 0;
        boolean lit = false;
        while (player.findViewById(R.id.buttonAnswer1).getVisibility() != View.VISIBLE && flashes < 10) {
            boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(torch.getFlashMode());
            if (on && !lit) flashes++;
            lit = on;
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
        return flashes;
    }

    @Test
    public void backFlashTestPausedWhileFlashingShowsAllTheFlashesWhenItStartsAgain() throws Exception {
        Camera.Parameters torch = backCameraWithTorch();
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, startedSequence(TestType.DEVICE_CAMERA_BACK_FLASH)).setup();
        PlayerActivity player = pressGo(controller);
        // the first flash is lit when the app goes to the background; back in front the test starts again
        idleFor(2);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getFlashMode());
        controller.pause().resume();

        int flashes = countFlashes(player, torch);
        assertTrue(flashes > 0);
        int[] answers = {R.id.buttonAnswer1, R.id.buttonAnswer2, R.id.buttonAnswer3, R.id.buttonAnswer4};
        player.findViewById(answers[flashes - 1]).performClick();
        idleFor(0);

        assertEquals("PASSED", new TestResultProvider(app).getCameraBackFlashTestResult().getState());
    }

    @Test
    public void frontCameraTestTakesAPhotoTheUserConfirms() throws Exception {
        // without Google Play services (no face detector) the camera test is the manual CameraX one
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PlayerActivity player = runTest(TestType.DEVICE_CAMERA_FRONT);
        assertTrue(player.getCurrentFragment() instanceof ManualCameraTest);

        player.findViewById(R.id.imageView_capture).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!(player.getCurrentFragment() instanceof CameraManualConfirm) && System.currentTimeMillis() < deadline) {
            idleFor(0);
            Thread.sleep(20);
        }
        ImageView photo = player.findViewById(R.id.image_preview);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        player.findViewById(R.id.button_yes).performClick();
        idleFor(0);

        assertEquals(app.getString(R.string.health_checker__nice_work), shown(player, R.id.statusTextView));
        assertEquals("PASSED", new TestResultProvider(app).getCameraFrontTestResult().getState());
        assertTrue(testsCompleteSent());
    }

    @Test
    public void powerButtonTestPassesWhenTheScreenGoesOffAndTheResultOutlivesTheSession() throws Exception {
        runTest(TestType.DEVICE_BUTTON_POWER);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(0);

        assertEquals("PASSED", new TestResultProvider(app).getPowerButtonResult().getState());
        assertTrue(testsCompleteSent());
        // the session keeps the results in the Metrics database's outcomes, where the next
        // session (the app started again) reads them
        Outcome stored = new OutcomeDao(app).getItem("STORED_USAGE_SUMMARY");
        String summary = stored.getValue("STORED_USAGE_SUMMARY_OBJ");
        assertTrue(summary, summary.contains("\"PowerButton\":\"PASS"));
        SdkFlowStart.freshSession();
        assertEquals("PASSED", new TestResultProvider(app).getPowerButtonResult().getState());
    }

    @Test
    public void volumeUpButtonTestPassesAndItsResultGoesToTheDevicesTestSession() throws Exception {
        // JobIntentService keeps each service's enqueuer (with the scheduler of the first
        // application that used it) for the process: start it afresh for this test's application
        Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("journeyId", "TJ-1").commit();
        PlayerActivity player = runTest(TestType.DEVICE_BUTTON_VOLUME_UP);
        player.findViewById(R.id.test_instructions).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idleFor(5);
        assertEquals("PASSED", new TestResultProvider(app).getVolumeUpButtonResult().getState());
        assertTrue(testsCompleteSent());

        // the session hands the result to the results upload job, which the job scheduler runs
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertTrue(jobs.getAllPendingJobs().stream()
                .anyMatch(job -> job.getService().getClassName().equals(ResultsIntentService.class.getName())));
        ResultsIntentService upload = Robolectric.buildService(ResultsIntentService.class).create().get();
        upload.onHandleWork(new Intent());
        assertTrue(backend.requests().toString(), backend.requests().stream()
                .anyMatch(r -> r.startsWith("POST /api/v5/diagnostics/device/HC-DEMO-0001/results/TJ-1 -> 200")));
        assertEquals(1, new DiagnosticsSettingsAdapter(app).getTestSessionId());

        // a later upload adds to the session the first one opened
        upload.onHandleWork(new Intent());
        assertTrue(backend.requests().toString(), backend.requests().stream()
                .anyMatch(r -> r.startsWith("PUT /api/v5/diagnostics/results/1/TJ-1 -> 200")));
    }

    @Test
    public void homeButtonTestPassesOnTheHomeKeyAndShowsTheWaitOverlay() throws Exception {
        // a Samsung whose serial (captured earlier) names a model with a home key
        ShadowBuild.setManufacturer("samsung");
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("serialNumber", "R58G1234").commit();
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, startedSequence(TestType.DEVICE_BUTTON_HOME)).setup();
        pressGo(controller);

        // the home key: the system closes its dialogs for "homekey", the launcher comes to the top
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(launcher));
        controller.pause();
        idleFor(1);

        assertEquals("PASSED", new TestResultProvider(app).getHomeButtonResult().getState());
        Intent wait = shadowOf(app).getNextStartedService();
        assertEquals(HomeButtonWaitService.class.getName(), wait.getComponent().getClassName());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        int shown = windows.getViews().size();
        ServiceController<HomeButtonWaitService> service = Robolectric.buildService(HomeButtonWaitService.class, wait).create().startCommand(0, 1);
        assertEquals(shown + 1, windows.getViews().size());
        idleFor(5);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // the app comes back to the front
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void rearPhotoIsTakenWithTheCameraAppAndUploaded() throws Exception {
        PlayerActivity player = runRearCaptureWithACameraApp();

        player.findViewById(R.id.openCameraButton).performClick();
        Intent capture = shadowOf(player).getNextStartedActivityForResult().intent;
        // the camera app writes its photo to the file the SDK's provider shares
        Uri shared = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", shared.getAuthority());
        File[] taken = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, taken.length);
        writePhoto(taken[0]);
        shadowOf(player).receiveResult(capture, Activity.RESULT_OK, null);
        idleFor(0);
        player.findViewById(R.id.continueButton).performClick();

        JsonObject uploaded = rearCaptureUploaded();
        assertEquals("screen_test.jpg", uploaded.get("fileName").getAsString());
        assertTrue(uploaded.get("bytes").getAsInt() > 0);
        assertTrue(testsCompleteSent());
    }

    @Test
    public void rearPhotoShownIsUploadedWhenARetakeIsCancelledInTheCameraApp() throws Exception {
        PlayerActivity player = runRearCaptureWithACameraApp();
        player.findViewById(R.id.openCameraButton).performClick();
        Intent capture = shadowOf(player).getNextStartedActivityForResult().intent;
        File photo = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        writePhoto(photo);
        shadowOf(player).receiveResult(capture, Activity.RESULT_OK, null);
        idleFor(0);

        // Retake, then back out of the camera app: the photo shown is the one that goes
        player.findViewById(R.id.retakeButton).performClick();
        Intent retake = shadowOf(player).getNextStartedActivityForResult().intent;
        shadowOf(player).receiveResult(retake, Activity.RESULT_CANCELED, null);
        idleFor(0);
        player.findViewById(R.id.continueButton).performClick();

        JsonObject uploaded = rearCaptureUploaded();
        assertEquals(photo.length(), uploaded.get("bytes").getAsLong());
    }

    /** The rear capture test, with camera permission and a camera app on the device. */
    private PlayerActivity runRearCaptureWithACameraApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        return runTest(TestType.DEVICE_REAR_IMAGE_CAPTURE);
    }

    /** What the camera app writes: a JPEG photo in the file the SDK shares. */
    private static void writePhoto(File file) throws Exception {
        try (OutputStream photo = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
    }

    /** Waits for the rear capture's result, which is a pass, and gives the image the server got. */
    private JsonObject rearCaptureUploaded() throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!new TestResultProvider(app).getRearCaptureResult().getState().endsWith("ED") && System.currentTimeMillis() < deadline) {
            idleFor(0);
            Thread.sleep(20);
        }
        assertEquals("PASSED", new TestResultProvider(app).getRearCaptureResult().getState());
        return backend.state().object("sdk").getAsJsonObject("devices").getAsJsonObject("HC-DEMO-0001")
                .getAsJsonArray("enclosureImages").get(0).getAsJsonObject();
    }

    @Test
    public void summaryRerunsATestFromItsRowAndShowsItsNewResult() throws Exception {
        PlayerActivity.run(app, Hub.getInstance(app).getScene("DeviceTests", "RESULTS"));
        ActivityController<PlayerActivity> summary =
                Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idleFor(0);
        String pixels = app.getString(R.string.health_checker__display_functions_properly);
        assertEquals(app.getString(R.string.sdk__generic_indeterminate), row(summary.get(), pixels).icon.getContentDescription());

        // the row's chevron opens the pixel test's intro in a player of its own
        row(summary.get(), pixels).itemView.performClick();
        PlayerActivity rerun = pressGo(Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        for (int colour = 0; colour < 5; colour++) {
            rerun.findViewById(R.id.pixel_colour_view).performClick();
            idleFor(0);
        }
        rerun.findViewById(R.id.pixel_no_button).performClick();
        idleFor(1);
        assertEquals("PASSED", new TestResultProvider(app).getPixelsResult().getState());

        summary.pause().resume();
        idleFor(0);
        assertEquals(app.getString(R.string.health_checker__test_result_pass), row(summary.get(), pixels).icon.getContentDescription());
    }

    @Test
    public void imeiIsTypedInCheckedAndStoredForTheDevice() throws Exception {
        View page = openImeiEntry();
        EditText imei = page.findViewById(R.id.imei);
        imei.setText("356938035643801");
        page.findViewById(R.id.continue_button).performClick();
        idleFor(0);
        // not an IMEI (its check digit is wrong): nothing is sent
        assertFalse(page.findViewById(R.id.continue_button).isEnabled());
        assertFalse(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.contains("/imei/")));

        imei.setText("356938035643809");
        page.findViewById(R.id.continue_button).performClick();
        idleFor(4);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /api/v5/device/HC-DEMO-0001/imei/validate -> 200"));
        assertEquals("356938035643809", backend.state().object("sdk").getAsJsonObject("devices")
                .getAsJsonObject("HC-DEMO-0001").get("imei").getAsString());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.fenvilix.framework.imei.FETCH_COMPLETE".equals(sent.getAction())));
    }

    /** A CDMA device with no phone slots shows one field, which takes the MEID. */
    @Test
    public void aMeidTypedInTheOnlyFieldOfACdmaDeviceWithoutSlotsIsStored() throws Exception {
        View page = openCdmaImeiEntry(0);
        assertEquals(View.GONE, page.findViewById(R.id.imei2).getVisibility());
        ((EditText) page.findViewById(R.id.imei)).setText("99000012345678");
        page.findViewById(R.id.continue_button).performClick();
        idleFor(4);
        assertEquals("99000012345678", new SettingsAdapter(app).getMeid());
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("PUT /api/v5/device/HC-DEMO-0001")));
    }

    /** A CDMA device with a phone slot shows two fields: the IMEI, then the MEID. */
    @Test
    public void theImeiTypedBesideTheMeidOfACdmaDeviceWithSlotsIsStored() throws Exception {
        View page = openCdmaImeiEntry(1);
        ((EditText) page.findViewById(R.id.imei)).setText("356938035643809");
        ((EditText) page.findViewById(R.id.imei2)).setText("99000012345678");
        page.findViewById(R.id.continue_button).performClick();
        idleFor(4);
        assertEquals("356938035643809", new SettingsAdapter(app).getImei());
        assertEquals("99000012345678", new SettingsAdapter(app).getMeid());
    }

    /** A device without a phone radio takes its serial number, which is submitted without an IMEI check. */
    @Test
    public void leavingTheEntryPageWhileItsSubmissionWaitsDoesNotCrash() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        View page = openImeiEntry();
        ((EditText) page.findViewById(R.id.imei)).setText("R58G1234");
        page.findViewById(R.id.continue_button).performClick();
        idleFor(1);
        // the user leaves before the three seconds the page waits after submitting are up
        imeiCapture.pause().stop().destroy();
        idleFor(3);
    }

    /** A GSM device has the server check the IMEI typed in; its reply is run on the main thread. */
    @Test
    public void leavingTheEntryPageBeforeTheServerChecksTheImeiDoesNotCrash() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        View page = openImeiEntry();
        ((EditText) page.findViewById(R.id.imei)).setText("356938035643809");
        page.findViewById(R.id.continue_button).performClick();
        String check = "POST /api/v5/device/HC-DEMO-0001/imei/validate -> 200";
        long deadline = System.currentTimeMillis() + 5_000;
        while (!backend.requests().contains(check) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(backend.requests().toString(), backend.requests().contains(check));
        Thread.sleep(200);
        // the user leaves before the reply is run, and well before the page's three-second wait is up
        imeiCapture.pause().stop().destroy();
        idleFor(0);
    }

    /** Opens the IMEI entry page on a CDMA device with the given number of phone slots. */
    private View openCdmaImeiEntry(int phoneCount) throws Exception {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        telephony.setPhoneCount(phoneCount);
        return openImeiEntry();
    }

    /** Starts the IMEI capture from its scene and goes through its intro to the page that takes the IMEI typed in. */
    private View openImeiEntry() throws Exception {
        PlayerActivity.run(app, Hub.getInstance(app).getScene("DeviceTests", "IMEICAPTURE"));
        PlayerActivity confirm = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleFor(0);
        confirm.findViewById(R.id.confirmIdBtn).performClick();
        imeiCapture = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PlayerActivity capture = imeiCapture.get();
        idleFor(0);
        // above Android 11 the intro's Continue goes to typing the IMEI in
        capture.findViewById(R.id.new_work_profile).performClick();
        idleFor(0);
        assertTrue(capture.getCurrentFragment() instanceof ImeiFromSettingsFragment);
        return capture.getCurrentFragment().getView();
    }

    static ConditionRecyclerAdapter.ConditionViewHolder row(PlayerActivity summary, String title) {
        RecyclerView rows = summary.findViewById(R.id.condition_recycler_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idleFor(0);
            ConditionRecyclerAdapter.ConditionViewHolder row = (ConditionRecyclerAdapter.ConditionViewHolder) rows.findViewHolderForAdapterPosition(i);
            if (row != null && title.contentEquals(row.title.getText())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theButtonsTestRunsWhenTheSdkDropsTheTestBeforeIt() {
        // the backend enables no noise cancellation test: only the buttons test is left to run
        assertTrue(TestSequencePlay.runSequence(app, List.of(TestType.DEVICE_NOISE_CANCELLATION, TestType.DEVICE_BUTTON_ALL_BUTTONS)));
    }

    private static Intent heard(String word) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(word)));
    }

    @Test
    public void speakerTestRetriedAfterAHeadsetIsPluggedInMidTestPassesOnTheSoundsPickedAgain() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        PlayerActivity player = runTest(TestType.DEVICE_AUDIO_SPEAKER);
        AudioTestBaseFragment test = (AudioTestBaseFragment) player.getCurrentFragment();
        idleFor(7);
        int[] answers = {R.id.buttonDay0, R.id.buttonDay1, R.id.buttonDay2, R.id.buttonDay3};
        player.findViewById(answers[test.desiredSound]).performClick();

        // a headset plugged in before the second pick: the dialog asks to take it out, which is done before Retry
        audio.setWiredHeadsetOn(true);
        player.findViewById(answers[test.desiredSound2]).performClick();
        assertEquals(app.getString(R.string.health_checker__disconnect_headphones), dialogMessage());
        audio.setWiredHeadsetOn(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(7);
        for (int sound : new int[] {test.desiredSound, test.desiredSound2, test.desiredSound3}) {
            player.findViewById(answers[sound]).performClick();
            idleFor(0);
        }

        assertEquals("PASSED", new TestResultProvider(app).getAudioSpeakerTestResult().getState());
    }
}
