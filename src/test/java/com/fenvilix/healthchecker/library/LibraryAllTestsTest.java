package com.fenvilix.healthchecker.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.FenlaLinPrefs;
import app.prefs.FenlaLinTestsPrefs;

import app.diagnostics.DiagnosticsTestSessionManager;
import app.healthcheck.QuestionStorage;

import backend.BackendServer;

import com.diagnosticssdk.communicator.Result;
import com.diagnosticssdk.communicator.TestSuite;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.feature.LibraryAllTestsFeature;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.sdk.CommonSdkTestsFragment;
import com.fenvilix.healthchecker.sdk.TestResultsAdapter;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.FenlaLinTestManager;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import jaltaria.fenlalin.FenlaLinCompleteFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The library's "all tests" feature as its hub card launches it, for a device whose tests the SDK
 * backend configures (the stored tag code of an earlier activation; the licence stand-in refuses
 * every key, so the tests start behind the gate): the player runs the configured tests in the SDK's
 * test order, in the all-tests session. Where the server config enables the vendor diagnostics SDK
 * (USDK), a fault check's results open the vendor tests screen instead: it lists the configured
 * vendor tests, and opening one asks for the licence first.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryAllTestsTest {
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
    public void launchRunsTheConfiguredTestsInTheAllTestsSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkFlowStart.fetchConfiguredTests(app, backend);
        shadowOf(app).clearNextStartedActivities();

        assertTrue(new LibraryAllTestsFeature(app).launch());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DiagnosticsSession.get(app).getTestSessionManager() instanceof DiagnosticsTestSessionManager);
        // the configured tests in the SDK's test order: the battery status comes first
        assertEquals(String.valueOf(player.getCurrentFragment()),
                app.getString(R.string.health_checker__battery_status_screen_title), player.getPart().getTitle());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the vendor tests screen from a fault check's results and returns its one-row list. */
    private static RecyclerView openVendorTests(Application app, BackendServer backend) throws Exception {
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").putInt("FenlaLin.state", 2).commit();
        // a fault check sent on an earlier run, whose config enabled the vendor SDK's display test
        FenlaLinPrefs prefs = SdkFlowStart.keptFaultReport(app, backend, "fault_check__screen", true,
                System.currentTimeMillis() + 14L * 24 * 60 * 60 * 1000);
        prefs.setUsdkEnabled(true);
        new FenlaLinTestsPrefs(app).saveFenlaLinTestsConfig(Arrays.asList(new Gson().fromJson(
                "[{\"Name\":\"display-crack\",\"Usdk\":true,\"Mode\":\"DEDICATED\",\"Enabled\":true}]", TestConfigDTO[].class)));

        assertTrue(Hub.getInstance(app).launch("FenlaLin"));
        PlayerActivity check = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> check.getCurrentFragment() instanceof FenlaLinCompleteFragment);
        check.findViewById(R.id.reviewSummaryText).performClick();

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> player.getCurrentFragment() instanceof CommonSdkTestsFragment && player.getCurrentFragment().getView() != null);
        RecyclerView tests = player.getCurrentFragment().getView().findViewById(R.id.test_results_recycler);
        waitFor(() -> tests.getChildCount() == 1);
        return tests;
    }

    @Test
    public void withTheVendorSdkAFaultChecksResultsListItsTestsBehindTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView tests = openVendorTests(app, backend);
        assertTrue(DiagnosticsSession.get(app).getTestSessionManager() instanceof FenlaLinTestManager);
        tests.getChildAt(0).findViewById(R.id.test_result_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // no licence PIN kept: the test waits for one
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.fault_check__pin_required),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Long-pressing a vendor test's row shows that test's details. */
    @Test
    public void longPressingAVendorTestsRowShowsItsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openVendorTests(app, backend).getChildAt(0).findViewById(R.id.test_result_title).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("\nTest ID: "));
    }

    /** A lease check's one condition question is listed once on the vendor tests screen, however often results arrive. */
    @Test
    public void aLeaseChecksOneQuestionIsListedOnceWhenResultsArriveAgain() {
        Application app = RuntimeEnvironment.getApplication();
        DiagnosticsSession.get(app).setTestSessionManager(new LeaseTestManager(app));
        QuestionStorage.instance = null;
        QuestionStorage.getInstance(app).saveQuestions(Arrays.asList(new Gson().fromJson(
                "{\"questionId\":\"screen\",\"label\":\"Screen\"}", Question.class)));
        TestSuite suite = new TestSuite();
        suite.setTestIdList(Arrays.asList(2051));
        suite.setResultList(new ArrayList<>(Arrays.asList(new Result(2051, 1, 0, null))));

        TestResultsAdapter adapter = new TestResultsAdapter(app, suite);
        adapter.onNewResults(suite);
        assertEquals(2, adapter.getItemCount());
    }

    /** A parent test's child results are inserted as rows after the parent, and the view is told so. */
    @Test
    public void aParentsChildResultIsReportedInsertedBelowTheParent() {
        Application app = RuntimeEnvironment.getApplication();
        TestSuite suite = new TestSuite();
        suite.setTestIdList(Arrays.asList(2002));
        TestResultsAdapter adapter = new TestResultsAdapter(app, suite);
        int[] inserted = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        Result parent = new Result(2002, 1, 0, null);
        parent.getChildTestResult().add(new Result(2051, 1, 0, null));
        suite.setResultList(new ArrayList<>(Arrays.asList(parent)));

        adapter.onNewResults(suite);
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, inserted[0]);
    }
}
