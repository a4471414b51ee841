package com.fenvilix.healthchecker.ui.plays;

import static com.fenvilix.healthchecker.ui.plays.DeviceTestSequenceTest.dialogMessage;
import static com.fenvilix.healthchecker.ui.plays.DeviceTestSequenceTest.idleFor;
import static com.fenvilix.healthchecker.ui.plays.DeviceTestSequenceTest.runTest;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.ui.fragments.tests.ButtonTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraFrontTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraManualConfirm;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraTestFallback;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.ManualCameraTest;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera and button tests of DeviceTestSequenceTest's activated device, whose SDK backend also
 * enables the back camera and front flash tests: the back camera's manual (CameraX) test, the
 * front flash on a camera without a torch, the camera test TalkBack users get (the Camera1
 * face-detector screen, in its fallback without Google Play services) and the all-buttons test.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAndButtonSequenceTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void fetchConfiguredTests() throws Exception {
        backend = SdkFlowStart.startBackend();
        JsonArray tests = backend.state().object("sdk").getAsJsonObject("devices")
                .getAsJsonObject("HC-DEMO-0001").getAsJsonArray("libraryTests");
        for (String name : new String[] {"camera-back", "camera-front-flash"}) {
            JsonObject test = new JsonObject();
            test.addProperty("Name", name);
            test.addProperty("Enabled", true);
            tests.add(test);
        }
        app = RuntimeEnvironment.getApplication();
        SdkFlowStart.fetchConfiguredTests(app, backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void backCameraPhotoTheUserRejectsFailsTheBackCameraTest() throws Exception {
        // without Google Play services the back camera test is the manual CameraX one too
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PlayerActivity player = runTest(TestType.DEVICE_CAMERA_BACK);
        assertTrue(player.getCurrentFragment() instanceof ManualCameraTest);

        player.findViewById(R.id.imageView_capture).performClick();
        waitFor(() -> player.getCurrentFragment() instanceof CameraManualConfirm ? true : null);
        View confirm = player.getCurrentFragment().getView();
        assertEquals(app.getString(R.string.health_checker__back_camera_intro_title),
                ((TextView) confirm.findViewById(R.id.title_text_view)).getText().toString());
        confirm.findViewById(R.id.button_no).performClick();
        idleFor(0);

        assertEquals(app.getString(R.string.health_checker__inconclusive_result),
                ((TextView) confirm.findViewById(R.id.statusTextView)).getText().toString());
        TestResultProvider results = new TestResultProvider(app);
        assertEquals("FAILED", results.getCameraBackTestResult().getState());
        assertEquals("STATE_NOT_RUN", results.getCameraFrontTestResult().getState());
    }

    @Test
    public void frontFlashTestOnACameraWithoutATorchSaysSoAndRecordsNoVerdict() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PlayerActivity player = runTest(TestType.DEVICE_CAMERA_FRONT_FLASH);
        idleFor(0);
        assertEquals(app.getString(R.string.health_checker__no_flash_detected), dialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("INDETERMINATE", new TestResultProvider(app).getCameraFrontFlashTestResult().getState());
        // and the sequence goes on (here: ends) without waiting for an answer
        waitFor(() -> player.isFinishing() ? true : null);
    }

    @Test
    public void talkBackUsersGetTheFaceDetectorScreenInItsFallbackAndCanFailIt() throws Exception {
        // TalkBack skips the animated intro and takes the SDK's own front camera screen (Camera1
        // and the vision face detector); without Google Play services it shows its fallback
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        shadowOf(app.getSystemService(AccessibilityManager.class)).setTouchExplorationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PlayerActivity player = runTest(TestType.DEVICE_CAMERA_FRONT);
        assertEquals(CameraFrontTestFragment.class, player.getCurrentFragment().getClass());
        View page = player.getCurrentFragment().getView();
        assertEquals(app.getString(R.string.health_checker__front_camera_fallback_intro_caption),
                ((TextView) page.findViewById(R.id.test_instructions)).getText().toString());

        page.findViewById(R.id.camera_fallback_skip).performClick();
        assertEquals(app.getString(R.string.health_checker__did_you_hold_camera_fallback), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);

        assertEquals("FAILED", new TestResultProvider(app).getCameraFrontTestResult().getState());
        // with TalkBack the page waits for the user's tap to go on
        idleFor(5);
        assertTrue(player.getCurrentFragment() instanceof CameraFrontTestFragment);
        page.findViewById(R.id.camera_test_skip_button).performClick();
        waitFor(() -> player.isFinishing() ? true : null);
    }

    @Test
    public void fallbackCaptureReportedAfterTheUserDeclinesToSkipPassesTheTest() throws Exception {
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        shadowOf(app.getSystemService(AccessibilityManager.class)).setTouchExplorationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(front)).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", front);
        PlayerActivity player = runTest(TestType.DEVICE_CAMERA_FRONT);
        View page = player.getCurrentFragment().getView();
        page.findViewById(R.id.camera_test_start).performClick();
        idleFor(0);

        // the user opens the skip question and answers No: the capture goes on
        page.findViewById(R.id.camera_fallback_skip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        app.sendBroadcast(new Intent(CameraTestFallback.ACTION_VERIFY_COMPLETE).setPackage(app.getPackageName())
                .putExtra("getBroadcastMessage", "success"));
        idleFor(3);

        assertEquals("PASSED", new TestResultProvider(app).getCameraFrontTestResult().getState());
    }

    @Test
    public void allButtonsTestRunsVolumeUpVolumeDownAndPowerAfterItsIntro() throws Exception {
        PlayerActivity player = runTest(TestType.DEVICE_BUTTON_ALL_BUTTONS);
        View intro = player.getCurrentFragment().getView();
        assertEquals(app.getString(R.string.health_checker__button_test_intro),
                ((TextView) intro.findViewById(R.id.intro_subtitle)).getText().toString());
        intro.findViewById(R.id.intro_go_button).performClick();
        idleFor(0);

        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            assertTrue(player.getCurrentFragment() instanceof ButtonTestFragment);
            player.getCurrentFragment().getView().findViewById(R.id.test_instructions)
                    .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            idleFor(5);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(5);

        TestResultProvider results = new TestResultProvider(app);
        assertEquals("PASSED", results.getVolumeUpButtonResult().getState());
        assertEquals("PASSED", results.getVolumeDownButtonResult().getState());
        assertEquals("PASSED", results.getPowerButtonResult().getState());
    }
}
