package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvilix.healthchecker.SdkFlowStart;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.features.provider.ProvidersFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.trade.EstimationFragment;

import flags.FeatureFlags;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The trade-in flow in the SDK player, behind the licence gate (the stand-in refuses every
 * licence): a device that kept its tag code from an earlier run. Its first step, the test
 * selection, fetches the trade-in config (tests, journey, providers) and opens the provider picker.
 * With the provider and the IMEI known, the estimation prices the provider's channel on the SDK
 * backend; going on from there needs a valid licence PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeFlowTest {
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
    public void testSelectionFetchesTheTradeConfigAndMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();

        PlayerActivity.run(app, new TradeFlow().getPlay(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!(player.getCurrentFragment() instanceof ProvidersFragment) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the provider picker follows the test selection
        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof ProvidersFragment);
        assertTrue(backend.requests().toString(),
                backend.requests().stream().anyMatch(r -> r.startsWith("GET /api/v5/tradein/device/HC-DEMO-0001/config -> 200")));
        FeatureFlags flags = new FeatureFlags(app);
        assertEquals("TJ-1", flags.getJourneyId());
        assertEquals("display-touch", flags.getStoredTestConfig().get(0).getName());
        assertTrue(flags.isConfigDone());
        // the providers are kept for the provider picker that follows
        assertTrue(Hub.getSettings(app).getTradeProviders().contains("\"Operator\""));
    }

    @Test
    public void estimationShowsTheProvidersPriceAndStartingNeedsTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider was picked and the IMEI captured earlier (their screens have tests of their own)
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").putString("tradeProviderId", "Operator").commit();

        PlayerActivity.run(app, new TradeFlow().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        long deadline = System.currentTimeMillis() + 10_000;
        TextView price = null;
        while ((price == null || price.getText().length() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            price = player.findViewById(R.id.primaryPriceText);
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof EstimationFragment);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /api/v5/tradein/device/HC-DEMO-0001/pricing -> 200"));
        assertTrue(price.getText().toString(), price.getText().toString().contains("120"));

        // getting started needs a valid licence PIN: the refused licence asks for one
        player.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.registration__pin_required),
                ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
