package com.fenvilix.framework.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenvilix.framework.player.components.webview.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SDK player runs a play from the code (the web page play of common.WebView): the part's
 * fragment is shown with its title, and completing the only play closes the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void opensThePlayAndClosesWhenItCompletes() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity.run(app, com.fenvilix.common.WebView.getPlay("Find a store", "http://127.0.0.1/stores"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        PlayerActivity player = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.getCurrentFragment() instanceof WebViewFragment);
        assertEquals("Find a store", player.getSupportActionBar().getTitle());
        WebView webView = player.findViewById(com.fenvilix.R.id.webview);
        assertEquals("http://127.0.0.1/stores", shadowOf(webView).getLastLoadedUrl());

        player.nav().complete();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
