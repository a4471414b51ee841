package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.fenvilix.healthchecker.SdkFlowStart;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.ui.fragments.ImeiCaptureResultFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.scenes.QRCodeScene;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.SingleQrCodeFragment;
import com.fenvilix.framework.player.data.Play;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.List;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device tests in the SDK's player, each recording its result where TestResultProvider reads
 * it. The device is not activated (the licence stand-in refuses every key), so the tests start
 * behind the licence gate: on the test screen the sequence (TestSequencePlay, TestLauncher) would
 * show, in the player, with the session the device-tests feature opens at start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTestsTest {
    private BackendServer backend;
    private Application app;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Before
    public void freshSession() throws Exception {
        backend = SdkFlowStart.startBackend();
        app = RuntimeEnvironment.getApplication();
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
    public void qrCodeTestShowsTheTopCodeAndWatchesTheFrontCamera() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the scene needs the tag code of a device activated earlier
        assertNull(QRCodeScene.get(app));
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();

        PlayerActivity.run(app, QRCodeScene.get(app));
        PlayerActivity player = startedPlayer();

        assertTrue(player.getCurrentFragment() instanceof SingleQrCodeFragment);
        ImageView top = player.findViewById(R.id.qr_top_linear_layout);
        ImageView bottom = player.findViewById(R.id.qr_bottom_linear_layout);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        // the top code shows the code it is matched against when the camera reads it
        Bitmap code = ((BitmapDrawable) top.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String shown = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(top.getTag(), shown);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void qrCodeTestReleasesTheCameraWhilePausedAndOpensItAgainOnResume() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();
        PlayerActivity.run(app, QRCodeScene.get(app));
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        SingleQrCodeFragment test = (SingleQrCodeFragment) controller.get().getCurrentFragment();
        Camera watching = test.camera;

        controller.pause();
        assertTrue(shadowOf(watching).isReleased());
        controller.resume();
        idle();
        assertTrue(shadowOf(test.camera).isPreviewing());
    }

    @Test
    public void sequenceOfTheHostsImmutableListFollowsTheConfiguredOrder() throws Exception {
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();
        List<TestType> hostTests = List.of(TestType.DEVICE_PIXELS, TestType.DEVICE_TOUCH);

        Play play = new TestSequencePlay(hostTests).getPlay(app);

        // R.array.testOrder puts the touch test before the pixel test
        assertEquals(List.of(TestType.DEVICE_PIXELS, TestType.DEVICE_TOUCH), hostTests);
        assertEquals(app.getString(R.string.health_checker__touch_screen_test_title), play.getParts().get(0).getTitle());
        assertEquals(app.getString(R.string.health_checker__pixels_screen_title), play.getParts().get(1).getTitle());
    }

    @Test
    public void imeiResultScreenPublishesThePassedCapture() throws Exception {
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("imei", "356938035643809").commit();
        List<TestResult> published = new ArrayList<>();
        TestResultBus.TestResultInterface listener = published::add;
        TestResultBus.subscribeToTestResults(listener);
        try {
            PlayBuilder play = new PlayBuilder();
            play.addPart(new PartBuilder().fragment(ImeiCaptureResultFragment.class, "ImeiResultScreen").build());
            PlayerActivity.run(app, play.build());
            assertTrue(startedPlayer().getCurrentFragment() instanceof ImeiCaptureResultFragment);
        } finally {
            TestResultBus.unsubscribeFromTestResults(listener);
        }
        assertEquals(1, published.size());
        assertEquals(TestResultType.DEVICE_IMEI_CAPTURE, published.get(0).getTestResultType());
        assertEquals("PASSED", published.get(0).getState());
    }
}
