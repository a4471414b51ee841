package com.fenvilix.healthchecker.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.fenvilix.healthchecker.SdkFlowStart;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.flows.RecommendationsFlow;
import com.fenvilix.healthchecker.recommendations.state.RecommendationThresholdSharedPrefs;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recommendations list in the SDK player, for a device that kept its tag code: it fetches the
 * newest OS version and the brand's thresholds from the SDK backend stand-in and lists the five
 * recommendations the device is checked against.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsFlowTest {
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
    public void listsTheRecommendationsAgainstTheServersThresholds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();

        PlayerActivity.run(app, new RecommendationsFlow().getPlay(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        RecyclerView list = player.findViewById(R.id.recommendationsRecyclerView);
        long deadline = System.currentTimeMillis() + 10_000;
        while (list.getAdapter() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(backend.requests().toString(), 5, list.getAdapter().getItemCount());
        assertTrue(backend.requests().contains("GET /api/v5/recommendations/device/HC-DEMO-0001/maxosversion -> 200"));
        assertTrue(backend.requests().contains("GET /api/v5/recommendations/brand/operator/thresholds -> 200"));
        assertEquals(30f, new RecommendationThresholdSharedPrefs(app)
                .getThreshold(RecommendationThresholdSharedPrefs.RecommendationThresholdType.SCREEN_TIMEOUT_SECONDS), 0f);
    }
}
