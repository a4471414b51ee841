package com.fenvilix.healthchecker.fenlalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.collection.services.ResultsIntentService;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.google.gson.JsonParser;

import app.prefs.FenlaLinPrefs;

import jaltaria.fenlalin.ExpiredReturnFragment;
import jaltaria.fenlalin.FenlaLinCompleteFragment;
import jaltaria.fenlalin.FaultResultsSummaryFragment;
import jaltaria.fenlalin.FenlaLinFragment;
import jaltaria.fenlalin.GetTariffPlanInteractor;
import jaltaria.fenlalin.ProviderSelectionFragment;
import jaltaria.fenlalin.ReturnDeviceRaFragment;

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
 * The fault check, launched through the hub as its card launches it, on a device that kept its tag
 * code, its IMEI and the server's config (FenlaLin enabled) from an earlier run. The provider is
 * chosen before the form (or was chosen on an earlier run). Sending a fault
 * report needs a valid licence PIN, which the licence stand-in never grants: the form asks for it,
 * and new reports are sent by the step a granted PIN runs. The return screens are reached from a
 * report the device kept from an earlier run, as the program stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultCheckTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").putInt("FenlaLin.state", 2).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(backend.requests().toString(), condition.getAsBoolean());
    }

    private PlayerActivity launchedPlayer() {
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private String events() {
        synchronized (backend.state()) {
            return backend.state().object("sdk").getAsJsonObject("fenlalin").getAsJsonArray("reports")
                    .get(0).getAsJsonObject().get("events").toString();
        }
    }

    @Test
    public void launchFetchesTheFaultCodesAndSubmittingAsksForTheLicencePin() throws Exception {
        SdkFlowStart.faultCheckProviderChosenEarlier(app, backend);
        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity player = launchedPlayer();
        assertTrue(player.getCurrentFragment() instanceof FenlaLinFragment);

        // the form fetches the fault codes the server configures and offers them after its prompt
        Spinner codes = player.findViewById(R.id.faultCodeSpinner);
        waitFor(() -> codes.getCount() == 3);
        assertTrue(backend.requests().contains("GET /api/v5/fenlalin/device/HC-DEMO-0001/config -> 200"));
        assertEquals("FJ-1", new FenlaLinPrefs(app).getJourneyId());
        codes.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fault_check__screen", new FenlaLinPrefs(app).getSelectedCode());

        player.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.fault_check__pin_required),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(backend.requests().toString(),
                backend.requests().stream().anyMatch(r -> r.contains("/report")));
    }

    /**
     * Provider selection (R.bool.showProvidersForFenlaLin): a device that has not chosen its provider
     * first reads the providers the server configures, then picks its country, whose one provider
     * is confirmed, sent to the server and kept; the player closes, and the next launch opens the
     * fault form.
     */
    @Test
    public void theProviderIsChosenBeforeTheFormAndSentToTheServer() throws Exception {
        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity player = launchedPlayer();
        assertTrue(player.getCurrentFragment() instanceof ProviderSelectionFragment);
        waitFor(() -> player.getCurrentFragment() instanceof GetTariffPlanInteractor);
        Spinner regions = player.findViewById(R.id.regionSpinner);
        assertEquals("Latvia", regions.getItemAtPosition(1).toString());
        regions.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        confirmTheProvider(player);
        assertEquals("Operator", new FenlaLinPrefs(app).getProviderName());
        assertEquals("store", new FenlaLinPrefs(app).getChannelType());
        assertEquals("OPERATOR-LV", sentProviderId());
        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        assertTrue(launchedPlayer().getCurrentFragment() instanceof FenlaLinFragment);
    }

    /** A country with two providers: the provider's exact name typed, not picked, is the one sent. */
    @Test
    public void aTypedProviderNameIsSentToTheServer() throws Exception {
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("fenlalin").getAsJsonArray("providers").add(JsonParser.parseString(
                    "{\"providerId\":\"OTHER-LV\",\"name\":\"Other\",\"region\":\"LV\",\"testSelectionEnabled\":false,"
                            + "\"channels\":[{\"name\":\"store\",\"type\":\"store\"}]}"));
        }
        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity player = launchedPlayer();
        waitFor(() -> player.getCurrentFragment() instanceof GetTariffPlanInteractor);
        ((Spinner) player.findViewById(R.id.regionSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) player.findViewById(R.id.providerMultiAutoTextView)).setText("Operator");
        shadowOf(Looper.getMainLooper()).idle();
        confirmTheProvider(player);
        assertEquals("Operator", new FenlaLinPrefs(app).getProviderName());
        assertEquals("OPERATOR-LV", sentProviderId());
    }

    /** Continue, then the confirm dialog's yes: the choice is saved and the player closes. */
    private void confirmTheProvider(PlayerActivity player) throws Exception {
        player.findViewById(R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(player::isFinishing);
    }

    private String sentProviderId() {
        synchronized (backend.state()) {
            return backend.state().object("sdk").getAsJsonObject("devices")
                    .getAsJsonObject("HC-DEMO-0001").get("fenlaLinProviderId").getAsString();
        }
    }

    /**
     * A new report behind the licence gate: its submit asks for the PIN the licence stand-in never
     * grants, so the test takes the step a granted PIN runs (the form's checks passed, the report
     * sent). The touch test ticked on the form runs, its result is uploaded (the job scheduler's
     * run stood in for), and the form's player shows the report's result for that test session.
     */
    @Test
    public void aNewReportRunsTheTickedTestAndShowsTheResultOfItsTestSession() throws Exception {
        SdkFlowStart.faultCheckProviderChosenEarlier(app, backend);
        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity player = launchedPlayer();
        FenlaLinFragment form = (FenlaLinFragment) player.getCurrentFragment();
        Spinner codes = player.findViewById(R.id.faultCodeSpinner);
        waitFor(() -> codes.getCount() == 3);
        codes.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // the code's own tests are ticked on its selection (none here); the user ticks the touch test
        player.findViewById(R.id.touchTestCheckedTextView).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        form.checkPermissionsAndSubmit();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("fault_check__screen", backend.state().object("sdk").getAsJsonObject("fenlalin")
                .getAsJsonArray("reports").get(0).getAsJsonObject().get("faultCode").getAsString());
        assertEquals(1, new FenlaLinPrefs(app).getReportId());
        PlayerActivity tests = launchedPlayer();
        tests.findViewById(R.id.introButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SdkFlowStart.rubTheWholeScreen(tests.findViewById(R.id.drawingview));
        waitFor(() -> new TestResultProvider(app).getTouchTestResult() != null
                && "PASSED".equals(new TestResultProvider(app).getTouchTestResult().getState()));
        Robolectric.buildService(ResultsIntentService.class).create().get().onHandleWork(new Intent());

        waitFor(() -> player.getCurrentFragment() instanceof FenlaLinCompleteFragment);
        assertTrue(tests.isFinishing());
        assertTrue(backend.requests().contains("POST /api/v5/diagnostics/device/HC-DEMO-0001/results/FJ-1 -> 200"));
        assertTrue(backend.requests().contains("GET /api/v5/fenlalin/report/1/results/1/response -> 200"));
        assertEquals("RET-1-1", new FenlaLinPrefs(app).getReturnCode());
        assertEquals(app.getString(R.string.fault_check__fault_found_retail_subtitle),
                ((TextView) player.findViewById(R.id.bodyTextView)).getText().toString());
    }

    /**
     * The same step with no test ticked: the report is sent and the form goes to its next page; it
     * is its play's last page (the play has no complete event), so the player closes.
     */
    @Test
    public void aNewReportWithNoTestTickedEndsTheFormsPlay() throws Exception {
        SdkFlowStart.faultCheckProviderChosenEarlier(app, backend);
        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity player = launchedPlayer();
        Spinner codes = player.findViewById(R.id.faultCodeSpinner);
        waitFor(() -> codes.getCount() == 3);
        codes.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        ((FenlaLinFragment) player.getCurrentFragment()).checkPermissionsAndSubmit();

        waitFor(player::isFinishing);
        assertTrue(backend.requests().contains("POST /api/v5/fenlalin/device/HC-DEMO-0001/report -> 200"));
        assertEquals(1, new FenlaLinPrefs(app).getReportId());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aKeptReportShowsTheFaultAndTheReturnReferenceOnceSignedOut() throws Exception {
        SdkFlowStart.keptFaultReport(app, backend, "fault_check__screen", true, System.currentTimeMillis() + 14 * DAY);

        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity player = launchedPlayer();
        waitFor(() -> player.getCurrentFragment() instanceof FenlaLinCompleteFragment);
        assertEquals(app.getString(R.string.fault_check__tests_complete),
                ((TextView) player.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(app.getString(R.string.fault_check__fault_found_retail_subtitle),
                ((TextView) player.findViewById(R.id.bodyTextView)).getText().toString());
        // the provider's store channel: its store locator and its call centre
        assertEquals(View.VISIBLE, player.findViewById(R.id.findStoreButton).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.callUsButton).getVisibility());
        assertEquals("+37100000000", new FenlaLinPrefs(app).getCallCentreNumber());
        // no Google account on the device: the first visit reports it signed out before and after
        // (two separate posts, which may arrive in either order)
        waitFor(() -> events().contains("{\"event\":\"account-signed-out-before\",\"value\":\"TRUE\"}")
                && events().contains("{\"event\":\"account-signed-out-after\",\"value\":\"TRUE\"}"));

        player.findViewById(R.id.furtherReviewLinkText).performClick();
        waitFor(() -> events().contains("options-link-clicked"));
        PlayerActivity returnPlayer = launchedPlayer();
        waitFor(() -> returnPlayer.getCurrentFragment() instanceof ReturnDeviceRaFragment);
        // without Google Play services the device counts as Huawei: the user confirms the sign-out
        assertEquals(app.getString(R.string.fault_check__huawei_sign_out_explanation),
                ((TextView) returnPlayer.findViewById(R.id.bodyTextView)).getText().toString());
        TextView reference = returnPlayer.findViewById(R.id.referenceTextView);
        assertEquals(View.GONE, reference.getVisibility());
        confirmSignedOut(returnPlayer);
        // a short countdown, then the reference and how long it stays valid
        waitFor(() -> reference.getVisibility() == View.VISIBLE);
        assertEquals("RET-1-7", reference.getText().toString());
        assertEquals(View.VISIBLE, returnPlayer.findViewById(R.id.returnValidUntil).getVisibility());
        assertEquals(app.getString(R.string.fault_check__ra_code_subtitle),
                ((TextView) returnPlayer.findViewById(R.id.bodyTextView)).getText().toString());

        // the result screen also opens the check's results summary
        player.findViewById(R.id.reviewSummaryText).performClick();
        waitFor(() -> player.getCurrentFragment() instanceof FaultResultsSummaryFragment);
    }

    @Test
    public void anExpiredReturnStartsTheCheckOver() throws Exception {
        SdkFlowStart.keptFaultReport(app, backend, "fault_check__screen", true, System.currentTimeMillis() - DAY);

        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity player = launchedPlayer();
        waitFor(() -> player.getCurrentFragment() instanceof ExpiredReturnFragment);
        player.findViewById(R.id.return_restart_button).performClick();
        waitFor(() -> player.getCurrentFragment() instanceof FenlaLinFragment);
        // the kept report and its return are gone
        assertEquals(-1, new FenlaLinPrefs(app).getReportId());
        assertEquals("", new FenlaLinPrefs(app).getReturnCode());
    }

    private static void confirmSignedOut(PlayerActivity returnPlayer) {
        shadowOf(Looper.getMainLooper()).idle();
        returnPlayer.findViewById(R.id.settingsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
