package com.fenvilix.healthchecker.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The web based tests in the SDK player (the diagnostics feature plays them once the licence is
 * activated, behind the gate): the browser tests page loads only while the camera is allowed;
 * without it the page asks for the camera, storage and phone permissions first.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewFlowTest {

    private static PlayerActivity open(Application app) {
        PlayerActivity.run(app, new WebviewFlow().getPlay(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void theTestsPageLoadsWithTheCameraAllowedAndAsksForItOtherwise() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity player = open(app);
        assertNull(shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        player = open(app);
        assertEquals(app.getString(R.string.browser_tests_url),
                shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void grantingTheAskedPermissionsLoadsTheTestsPage() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity player = open(app);
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        int granted = android.content.pm.PackageManager.PERMISSION_GRANTED;
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {granted, granted, granted});
        assertEquals(app.getString(R.string.browser_tests_url),
                shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
