package com.fenvilix.healthchecker.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.imei.ImeiFromSettingsFragment;
import com.fenvilix.framework.imei.ImeiIntroFragment;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.components.webview.WebViewFragment;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.lease.scenes.LeaseAssessmentScene;
import com.fenvilix.healthchecker.lease.scenes.LeaseUpdatedScene;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.state.config.LeaseConfigParser;
import com.fenvilix.healthchecker.ui.plays.TestSequencePlay;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.healthcheck.QuestionStorage;
import app.util.LeasePrefs;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import jaltaria.lease.EmployeeIdFragment;
import jaltaria.lease.LeaseCompletedFragment;
import jaltaria.lease.LeaseIneligibleFragment;
import jaltaria.lease.LeaseIntroFragment;
import jaltaria.lease.QuestionAnswerFragment;
import jaltaria.lease.StepsLeaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lease device check in the SDK player, behind the licence gate (a device that kept its tag
 * code): its first page fetches the lease tests from the SDK backend stand-in and moves on to the
 * intro, whose Continue opens the next steps (or first the store employee's sign-in, when the
 * server config asks for it); their Submit stops at the licence PIN. A check completed on an
 * earlier run opens at the completed screen, which validates the uploaded test session and
 * uploads the condition answers. What the Submit does past the gate (the licence stand-in refuses
 * every PIN) the tests start by running the next steps' own step after it.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseFlowTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void waitFor(PlayerActivity player, Class<?> page) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!page.isInstance(player.getCurrentFragment()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(player.getCurrentFragment()), page.isInstance(player.getCurrentFragment()));
    }

    @Test
    public void testsAreFetchedThenTheIntroLeadsToTheNextStepsWhichAskForTheLicencePin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device identifier was captured on an earlier run
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").commit();

        PlayerActivity.run(app, LeaseUpdatedScene.get().getPlay(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        waitFor(player, LeaseIntroFragment.class);

        assertTrue(backend.requests().contains("GET /api/v5/lease/v2/device/HC-DEMO-0001/tests -> 200"));
        // the lease check's tests are the session's tests now
        assertTrue(DiagnosticsSession.get(app).getTestSessionManager() instanceof LeaseTestManager);
        assertEquals(2, DiagnosticsSession.get(app).getTestSessionManager().getStoredTestConfig().size());
        TextView title = player.getCurrentFragment().getView().findViewById(R.id.title);
        assertEquals(app.getString(R.string.lease__audit_home_title), title.getText().toString());

        player.getCurrentFragment().getView().findViewById(R.id.continue_button).performClick();
        waitFor(player, StepsLeaseFragment.class);

        // Submit: R.bool.showLicenceKeyScreen is on and the refused licence left the key invalid
        player.getCurrentFragment().getView().findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.common__enter_pin),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(backend.requests().toString(), backend.requests().stream()
                .anyMatch(r -> r.contains("/eligibility") || r.contains("/questions")));
    }

    @Test
    public void withoutAKnownImeiTheCheckFirstCapturesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();

        PlayerActivity.run(app, LeaseUpdatedScene.get().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        captureImei(player);
        // the capture completes after its 3 s progress
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);

        // then the lease check goes on with its tests and intro
        waitFor(player, LeaseIntroFragment.class);
        assertTrue(backend.requests().contains("GET /api/v5/lease/v2/device/HC-DEMO-0001/tests -> 200"));
    }

    /** The IMEI capture: the identifier typed from the settings page and validated by the server. */
    private void captureImei(PlayerActivity player) throws InterruptedException {
        waitFor(player, ImeiIntroFragment.class);
        player.findViewById(R.id.new_work_profile).performClick();
        waitFor(player, ImeiFromSettingsFragment.class);
        View page = player.getCurrentFragment().getView();
        ((TextView) page.findViewById(R.id.imei)).setText("356938035643809");
        page.findViewById(R.id.continue_button).performClick();
        waitForRequest("POST /api/v5/device/HC-DEMO-0001/imei/validate -> 200");
    }

    private void waitForRequest(String request) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!backend.requests().contains(request) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(backend.requests().toString(), backend.requests().contains(request));
    }

    @Test
    public void theEmployeeSignInFlagIsKeptWhenTheFlowTypeComesInAnEarlierFeature() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentDTO lease = new Gson().fromJson("{\"name\":\"Lease\",\"state\":\"ENABLED\",\"features\":["
                + "{\"feature\":\"LeaseFlow\",\"enabled\":true,\"properties\":{\"flowType\":\"audit\"}},"
                + "{\"feature\":\"LeaseCheck\",\"enabled\":true,\"properties\":{\"gatherAgentId\":true}}]}", ComponentDTO.class);
        new LeaseConfigParser().onEvent(app, Collections.singletonMap("Lease", lease));
        assertEquals("audit", new SettingsAdapter(app).getLeaseFlowType());
        assertTrue(new SettingsAdapter(app).getGatherAgentId());
    }

    @Test
    public void theConfiguredEmployeeSignInAssignsTheStoreEmployee() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.state().object("sdk").getAsJsonObject("devices").getAsJsonObject("HC-DEMO-0001")
                .getAsJsonArray("components").set(2, JsonParser.parseString("{\"name\":\"Lease\",\"state\":\"ENABLED\","
                        + "\"features\":[{\"feature\":\"LeaseCheck\",\"enabled\":true,"
                        + "\"properties\":{\"gatherAgentId\":true,\"flowType\":\"audit\"}}]}"));
        SharedPreferences prefs = app.getSharedPreferences("SuperheroPrefsFile", 0);
        prefs.edit().putString("tagcode", "HC-DEMO-0001").commit();
        // the start: the device config is fetched, then the API key's licence check is refused
        Hub.getInstance(app).activateApiKey("sdk-key-0042");
        long deadline = System.currentTimeMillis() + 10_000;
        while (!prefs.getString("tagcode", "").isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /api/v5/subscription/apikey/sdk-key-0042/verify -> 403"));
        assertTrue(new SettingsAdapter(app).getGatherAgentId());
        // the refusal cleared the tag code; the lease check runs on a device that kept it
        prefs.edit().putString("tagcode", "HC-DEMO-0001").putString("imei", "356938035643809").commit();

        assertTrue(Hub.getInstance(app).launch("Lease"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(player, LeaseIntroFragment.class);
        player.getCurrentFragment().getView().findViewById(R.id.continue_button).performClick();
        waitFor(player, EmployeeIdFragment.class);

        View page = player.getCurrentFragment().getView();
        // an id the store does not know is refused and the sign-in stays
        ((TextView) page.findViewById(R.id.employee_id_field)).setText("E-9999");
        page.findViewById(R.id.employee_sign_in).performClick();
        deadline = System.currentTimeMillis() + 10_000;
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(backend.requests().contains("GET /api/v5/device/HC-DEMO-0001/store/agent/E-9999 -> 404"));
        assertEquals(app.getString(R.string.lease__employee_id_blank),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(player.getCurrentFragment() instanceof EmployeeIdFragment);

        ((TextView) page.findViewById(R.id.employee_id_field)).setText("E-1024");
        page.findViewById(R.id.employee_sign_in).performClick();
        waitFor(player, StepsLeaseFragment.class);

        assertTrue(backend.requests().contains("GET /api/v5/device/HC-DEMO-0001/store/agent/E-1024 -> 204"));
        assertEquals("E-1024", backend.state().object("sdk").getAsJsonObject("devices")
                .getAsJsonObject("HC-DEMO-0001").get("agent").getAsString());
        assertTrue(LeasePrefs.getFlag(app, "isEmployeeIDVErified"));
        assertEquals(LeaseUpdatedFlow.CheckPoint.NextSteps, LeaseUpdatedFlow.create(app).getCheckPointState().checkPoint);
    }

    @Test
    public void aSignInAnsweredAfterTheScreenWasLeftIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();
        PlayerActivity.run(app, PlayBuilder.Builder()
                .addPart(PartBuilder.Builder().fragment(EmployeeIdFragment.class, "Lease/EmployeeId").build()).build());
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(screen.get(), EmployeeIdFragment.class);
        View page = screen.get().getCurrentFragment().getView();
        ((TextView) page.findViewById(R.id.employee_id_field)).setText("E-1024");
        page.findViewById(R.id.employee_sign_in).performClick();
        screen.pause().stop().destroy();
        waitForRequest("GET /api/v5/device/HC-DEMO-0001/store/agent/E-1024 -> 204");
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(LeasePrefs.getFlag(app, "isEmployeeIDVErified"));
    }

    /**
     * A lease check completed on an earlier run: its device tests uploaded test session 1 (kept by
     * the stand-in with these results) and its condition answer was stored.
     */
    private PlayerActivity openCompletedCheck(String results) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        seedTestSession(results);
        QuestionStorage.instance = null;
        QuestionStorage.getInstance(app).saveQuestions(Arrays.asList(new Gson().fromJson(
                "{\"questionId\":\"screen\",\"label\":\"Screen\",\"answers\":[{\"answerId\":\"a1\",\"answerValue\":\"intact\"}],"
                        + "\"selectedAnswer\":{\"answerId\":\"a1\",\"answerValue\":\"intact\"}}", Question.class)));
        LeasePrefs.saveFlag(app, "isLeaseUpdateComplete", true);

        PlayerActivity.run(app, LeaseUpdatedScene.get().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(player, LeaseCompletedFragment.class);
        waitForRequest("GET /api/v5/lease/v2/device/HC-DEMO-0001/results/1/validate -> 200");
        return player;
    }

    /** The device tests of this check uploaded test session 1, which the stand-in keeps with these results. */
    private void seedTestSession(String results) {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject session = new JsonObject();
        session.addProperty("testSessionId", 1);
        session.addProperty("tagCode", "HC-DEMO-0001");
        session.add("results", JsonParser.parseString(results));
        JsonArray sessions = new JsonArray();
        sessions.add(session);
        backend.state().object("sdk").add("resultSessions", sessions);
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").commit();
        new DiagnosticsSettingsAdapter(app).setTestSessionId(1);
    }

    @Test
    public void aCompletedCheckIsValidatedAndItsAnswersUploaded() throws Exception {
        PlayerActivity player = openCompletedCheck("[{\"Name\":\"display-touch\",\"Result\":\"PASSED\"}]");
        waitForRequest("POST /api/v5/lease/v2/device/HC-DEMO-0001/results/1/validation -> 200");

        assertEquals("[{\"QuestionId\":\"screen\",\"Answer\":\"intact\"}]", backend.state().object("sdk")
                .getAsJsonArray("resultSessions").get(0).getAsJsonObject().get("conditionAnswers").toString());
        assertTrue(LeasePrefs.getFlag(player, "isLeaseEligible"));
        View page = player.getCurrentFragment().getView();
        assertEquals(player.getString(R.string.fault_check__what_next),
                ((TextView) page.findViewById(R.id.screenTitleTxt)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.textLink).getVisibility());

        // the punch-out button opens the lease form of this test session
        page.findViewById(R.id.punch_out_button).performClick();
        PlayerActivity form = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(form, WebViewFragment.class);
        assertEquals("https://shop.example/lease/form?lease_id=1", form.getCurrentFragment().getArguments().getString("URL"));
    }

    @Test
    public void aFailedTestMakesTheCompletedCheckIneligible() throws Exception {
        openCompletedCheck("[{\"Name\":\"display-touch\",\"Result\":\"FAILED\"}]");
        Application app = RuntimeEnvironment.getApplication();
        // the validation answer reaches the main thread a little after the stand-in logs the request
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(LeasePrefs.getFlag(app, "isLeaseEligible"));

        PlayerActivity ineligible = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(ineligible, LeaseIneligibleFragment.class);
    }

    /**
     * The assessment the next steps launch once the licence is valid and the tests are done (the
     * licence stand-in refuses every PIN, so the test launches it): the stored cosmetic question is
     * asked, its answer is stored for the answers upload, and the assessment completes.
     */
    @Test
    public void theAssessmentStoresTheCosmeticAnswerAndCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuestionStorage.instance = null;
        QuestionStorage.getInstance(app).saveQuestions(Arrays.asList(new Gson().fromJson(
                "{\"questionId\":\"screen\",\"label\":\"Screen\",\"answers\":[{\"answerId\":\"a1\",\"answerValue\":\"intact\",\"label\":\"Intact\"},"
                        + "{\"answerId\":\"a2\",\"answerValue\":\"cracked\",\"label\":\"Cracked\"}]}", Question.class)));

        PlayerActivity.run(app, LeaseAssessmentScene.get().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(player, QuestionAnswerFragment.class);
        RecyclerView answers = player.findViewById(R.id.answerRecyclerView);
        answers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.answerButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals("cracked", QuestionStorage.getInstance(app).getQuestions().get(0).getSelectedAnswer().getAnswerValue());
        long deadline = System.currentTimeMillis() + 5_000;
        while (!player.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(player.isFinishing());
    }

    /**
     * Behind the licence gate (the test runs what the Submit runs past it): the eligible device's
     * questions are fetched and the device tests launched; a test run's end opens the assessment in
     * the next steps' player, whose end brings the next steps back, ready to continue; then
     * proceedAfterAssessment replaces them with the final part, which validates the test session
     * and uploads the answer given.
     */
    @Test
    public void afterTheAssessmentTheNextStepsOpenTheFinalPartWhichUploadsTheAnswerGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkFlowStart.fetchConfiguredTests(app, backend);
        seedTestSession("[{\"Name\":\"display-touch\",\"Result\":\"PASSED\"}]");
        PlayerActivity.run(app, LeaseUpdatedScene.get().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(player, LeaseIntroFragment.class);
        player.getCurrentFragment().getView().findViewById(R.id.continue_button).performClick();
        waitFor(player, StepsLeaseFragment.class);

        // past the gate, the audit flow's Submit checks the eligibility, then stores the fetched
        // questions and launches the device tests
        QuestionStorage.instance = null;
        ((StepsLeaseFragment) player.getCurrentFragment()).checkLeaseEligibility();
        long deadline = System.currentTimeMillis() + 10_000;
        while (QuestionStorage.getInstance(app).getQuestions().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(backend.requests().containsAll(Arrays.asList("GET /api/v5/lease/v2/device/HC-DEMO-0001/eligibility -> 200",
                "GET /api/v5/lease/v2/device/HC-DEMO-0001/questions -> 200")));
        // the end of a device test run opens the assessment of the fetched question here
        app.sendBroadcast(new Intent(TestSequencePlay.TEST_COMPLETED_BROADCAST_RECEIVER));
        waitFor(player, QuestionAnswerFragment.class);
        RecyclerView answers = player.findViewById(R.id.answerRecyclerView);
        answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.answerButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFor(player, StepsLeaseFragment.class);
        assertEquals(app.getString(R.string.common__continue),
                ((TextView) player.getCurrentFragment().getView().findViewById(R.id.submitButton)).getText().toString());

        ((StepsLeaseFragment) player.getCurrentFragment()).proceedAfterAssessment();
        waitFor(player, LeaseCompletedFragment.class);
        waitForRequest("GET /api/v5/lease/v2/device/HC-DEMO-0001/results/1/validate -> 200");
        waitForRequest("POST /api/v5/lease/v2/device/HC-DEMO-0001/results/1/validation -> 200");
        assertEquals("[{\"QuestionId\":\"screen\",\"Answer\":\"intact\"}]", backend.state().object("sdk")
                .getAsJsonArray("resultSessions").get(0).getAsJsonObject().get("conditionAnswers").toString());
        assertTrue(LeasePrefs.getFlag(app, "isLeaseEligible"));
        assertTrue(LeasePrefs.getFlag(app, "isLeaseUpdateComplete"));
    }

    /**
     * The return flow (the server config's lease flowType) starts without the device identifier;
     * past the gate, proceedAfterAssessment first captures it, and the capture's end opens the
     * final part, which tells the checks are completed.
     */
    @Test
    public void inTheReturnFlowTheFinalPartFollowsTheImeiCapture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity player = openReturnFlowSteps(app);
        assertEquals(View.VISIBLE, player.findViewById(R.id.view2).getVisibility());

        ((StepsLeaseFragment) player.getCurrentFragment()).proceedAfterAssessment();
        captureImei(player);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);

        waitFor(player, LeaseCompletedFragment.class);
        waitForRequest("GET /api/v5/lease/v2/device/HC-DEMO-0001/results/1/validate -> 200");
        // the answers are posted once the views show the status
        waitForRequest("POST /api/v5/lease/v2/device/HC-DEMO-0001/results/1/validation -> 200");
        assertEquals(app.getString(R.string.lease__checks_completed_title),
                ((TextView) player.findViewById(R.id.screenTitleTxt)).getText().toString());
    }

    /** A passed check in the return flow, with no device identifier saved, opened to its next steps. */
    private PlayerActivity openReturnFlowSteps(Application app) throws Exception {
        seedTestSession("[{\"Name\":\"display-touch\",\"Result\":\"PASSED\"}]");
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().remove("imei").commit();
        new SettingsAdapter(app).setLeaseFlowType("return");
        PlayerActivity.run(app, LeaseUpdatedScene.get().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(player, LeaseIntroFragment.class);
        player.getCurrentFragment().getView().findViewById(R.id.continue_button).performClick();
        waitFor(player, StepsLeaseFragment.class);
        return player;
    }

    /**
     * The return flow again, past the gate: the phone permission granted while no device
     * identifier is saved opens the capture, and the capture's end opens the final part.
     */
    @Test
    public void aGrantedPhonePermissionLeadsThroughTheImeiCaptureToTheFinalPart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity player = openReturnFlowSteps(app);

        player.getCurrentFragment().onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        captureImei(player);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);

        waitFor(player, LeaseCompletedFragment.class);
    }

    /** A lease check whose server configures no tests gets the error, with no progress left up. */
    @Test
    public void anEmptyTestListShowsTheErrorAndRemovesTheProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.state().object("sdk").getAsJsonObject("lease").remove("tests");
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").commit();

        PlayerActivity.run(app, LeaseUpdatedScene.get().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(backend.requests().contains("GET /api/v5/lease/v2/device/HC-DEMO-0001/tests -> 200"));
        assertEquals(app.getString(R.string.common__internal_server_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(player.getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG"));
    }

    /** Past the gate, a device the server finds ineligible gets the ineligible screen and no questions. */
    @Test
    public void anIneligibleDeviceGetsTheIneligibleScreenWithoutQuestions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.state().object("sdk").getAsJsonObject("lease").getAsJsonArray("ineligibleDevices").add("HC-DEMO-0001");
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").commit();
        PlayerActivity.run(app, LeaseUpdatedScene.get().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(player, LeaseIntroFragment.class);
        player.getCurrentFragment().getView().findViewById(R.id.continue_button).performClick();
        waitFor(player, StepsLeaseFragment.class);

        ((StepsLeaseFragment) player.getCurrentFragment()).checkLeaseEligibility();
        Intent started = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while ((started = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        waitFor(Robolectric.buildActivity(PlayerActivity.class, started).setup().get(), LeaseIneligibleFragment.class);
        assertTrue(backend.requests().contains("GET /api/v5/lease/v2/device/HC-DEMO-0001/eligibility -> 200"));
        assertFalse(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.contains("/questions")));
    }

    /** The lease check's results summary reports the front flash test by its own result. */
    @Test
    public void theSummarysFrontFlashRowShowsTheFrontFlashResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DiagnosticsSession.get(app).setTestSessionManager(new LeaseTestManager(app));
        new TestStateStorage(app).setCameraFrontFlashTestRan(true);
        TestResult frontFlash = new TestResult(TestResultType.DEVICE_CAMERA_FRONT_FLASH_TEST);
        frontFlash.setState("PASSED");
        TestResultBus.onTestResult(frontFlash);

        assertEquals("PASSED", DiagnosticsSession.get(app).getTestSessionManager().getResultSummaryItems().stream()
                .filter(item -> "CAMERA_FRONT_FLASH".equals(item.id)).findFirst().get().state);
    }
}
