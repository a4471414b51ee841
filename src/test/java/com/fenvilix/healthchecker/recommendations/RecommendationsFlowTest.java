package com.fenvilix.healthchecker.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.FenlaLinPrefs;

import backend.BackendServer;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.recommendations.model.RecommendationFreeStorage;
import com.fenvilix.healthchecker.recommendations.model.RecommendationInterface;
import com.fenvilix.healthchecker.recommendations.state.RecommendationThresholdSharedPrefs;
import com.fenvilix.healthchecker.recommendations.webservices.RecommendationManager;
import com.fenvilix.healthchecker.recommendations.webservices.RecommendationSendEmailManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;

import jaltaria.fenlalin.FenlaLinCompleteFragment;
import jaltaria.recommendation.EmailConfirmationFragment;

import recommendations.RecommendationsAdapter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recommendations feature, for a device that kept its tag code: from its hub launch it fetches
 * the newest OS version and the brand's thresholds from the SDK backend stand-in and lists the five
 * recommendations the device is checked against. After a fault check that found no fault, the
 * result screen opens them for the report, with the server's own for the reported fault, and the
 * user can have them mailed.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsFlowTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
        RecommendationManager.instance = null;
        RecommendationSendEmailManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").putInt("FenlaLin.state", 2)
                .putInt("Recommendations.state", 2).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private PlayerActivity launchedPlayer() {
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView listed(PlayerActivity player) throws InterruptedException {
        RecyclerView list = player.findViewById(R.id.recommendationsRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The recommendations a fault check without fault offers, its report sent on an earlier run. */
    private PlayerActivity recommendationsAfterACheckWithoutFault() throws Exception {
        // a report sent on an earlier run that found no fault: the server keeps it, the device its id
        SdkFlowStart.keptFaultReport(app, backend, "fault_check__battery", false,
                System.currentTimeMillis() + 14L * 24 * 60 * 60 * 1000);

        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity check = launchedPlayer();
        waitFor(() -> check.getCurrentFragment() instanceof FenlaLinCompleteFragment);
        check.findViewById(R.id.actionButton).performClick();
        return launchedPlayer();
    }

    /** The mail form the recommendations' e-mail button opens. */
    private PlayerActivity mailForm(PlayerActivity recommendations) throws Exception {
        recommendations.findViewById(R.id.recommendation_email_button).performClick();
        PlayerActivity mail = launchedPlayer();
        waitFor(() -> mail.getCurrentFragment().getView() != null);
        return mail;
    }

    @Test
    public void listsTheRecommendationsAgainstTheServersThresholds() throws Exception {
        assertTrue(Hub.getInstance(app).launch("Recommendations"));
        RecyclerView list = listed(launchedPlayer());

        assertEquals(backend.requests().toString(), 5, list.getAdapter().getItemCount());
        assertTrue(backend.requests().contains("GET /api/v5/recommendations/device/HC-DEMO-0001/maxosversion -> 200"));
        assertTrue(backend.requests().contains("GET /api/v5/recommendations/brand/operator/thresholds -> 200"));
        assertEquals(30f, new RecommendationThresholdSharedPrefs(app)
                .getThreshold(RecommendationThresholdSharedPrefs.RecommendationThresholdType.SCREEN_TIMEOUT_SECONDS), 0f);

        // the restart recommendation opens with the brand's threshold as its tip
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        PlayerActivity detail = launchedPlayer();
        waitFor(() -> detail.getCurrentFragment().getView() != null);
        assertEquals(app.getString(R.string.recommendations__last_restart_message).replace("%1$d", "7"),
                ((TextView) detail.getCurrentFragment().getView().findViewById(R.id.textViewSingleTip)).getText().toString());
    }

    @Test
    public void afterACheckWithoutFaultTheReportsRecommendationsAreMailed() throws Exception {
        // the server's recommendation for the battery fault, then the five checked on the device
        PlayerActivity player = recommendationsAfterACheckWithoutFault();
        RecyclerView list = listed(player);
        assertEquals(backend.requests().toString(), 6, list.getAdapter().getItemCount());
        assertTrue(backend.requests().contains("GET /api/v5/fenlalin/device/HC-DEMO-0001/report/1/recommendations -> 200"));

        PlayerActivity mail = mailForm(player);
        View form = mail.getCurrentFragment().getView();
        ((TextInputLayout) form.findViewById(R.id.emailTextInputLayout)).getEditText().setText("tester.one@mail.example");
        form.findViewById(R.id.recommendation_send_email_button).performClick();
        waitFor(() -> mail.getCurrentFragment() instanceof EmailConfirmationFragment);
        assertEquals("[\"tester.one@mail.example\"]", backend.state().object("sdk").getAsJsonObject("fenlalin")
                .getAsJsonArray("reports").get(0).getAsJsonObject().get("mails").toString());
    }

    /** A second list's adapter leaves the first adapter its own recommendations. */
    @Test
    public void aSecondAdapterLeavesTheFirstItsOwnList() {
        java.util.ArrayList<RecommendationInterface> own = new java.util.ArrayList<>();
        own.add(new RecommendationFreeStorage(500f));
        RecommendationsAdapter first = new RecommendationsAdapter(own, recommendation -> { });
        new RecommendationsAdapter(new java.util.ArrayList<>(), recommendation -> { });

        assertEquals(1, first.getItemCount());
    }

    @Test
    public void aMailThatCannotReachTheServerShowsTheSendError() throws Exception {
        PlayerActivity player = recommendationsAfterACheckWithoutFault();
        listed(player);
        View form = mailForm(player).getCurrentFragment().getView();
        ((TextInputLayout) form.findViewById(R.id.emailTextInputLayout)).getEditText().setText("tester.one@mail.example");

        // the server is gone: the send fails on the network and the form says so
        backend.stop();
        form.findViewById(R.id.recommendation_send_email_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(app.getString(R.string.recommendations__send_email_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
