/*
 * Shows the results of diagnostic SDK tests as a list, lets the user rerun a test and sends each
 * finished run to the server. onCreate registers this fragment with DiagnosticsSDK as both
 * registration and result listener. onCreateView builds the list when the SHOW_RESULTS argument is
 * true. A chevron tap builds a per-test config and calls startTests, which arms isChevronClicked;
 * the SDK then calls onComplete(TestSuite), which hands the suite to sendResultToServer and
 * uploadResults to convert and upload it, retry on failure and refresh the adapter. A row tap or
 * long press reads the SDK's device state and opens a dialog with a reason message or the raw
 * result fields, titled from idMap. The flags isChevronClicked and isUploadResultsCalled and the
 * retryAttempt counter are shared between these steps and gate when an upload starts or repeats.
 */
package com.fenvilix.healthchecker.sdk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.ResultChangeEvent;

import com.diagnosticssdk.DiagnosticsSDK;
import com.diagnosticssdk.common.RegistrationListener;
import com.diagnosticssdk.common.ResultListener;
import com.diagnosticssdk.common.SDKTestConfigConstant;
import com.diagnosticssdk.communicator.ErrorModel;
import com.diagnosticssdk.communicator.RegistrationResult;
import com.diagnosticssdk.communicator.Result;
import com.diagnosticssdk.communicator.TestSuite;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.deviceinfo.utils.DeviceDetailsPlay;
import com.fenvilix.features.license.LicensePinFragment;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.recycler.SimpleLineDecoration;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;
import com.fenvilix.healthchecker.fenlalin.webservices.ReturnManager;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.UsdkTestSelectionAdapterDTO;
import com.fenvilix.healthchecker.lease.scenes.LeaseAssessmentScene;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.FenlaLinTestManager;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.session.TradeTestManager;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.callbacks.ItemLongClickListener;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.TradeQuestionEvents;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.RootedCheck;
import com.fenvilix.healthchecker.webservices.TestResultUploadWS;
import com.fenvilix.healthchecker.webservices.dto.TestUploadResponseDTO;

import app.prefs.FenlaLinPrefs;
import app.prefs.FenlaLinTestsPrefs;

import recommendation.RecommendationCache;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the SDK's RegistrationListener and ResultListener, so the SDK calls onComplete and
 * onError here, and TestResultBus.TestResultInterface for the bus that onCreateView subscribes to.
 * The SuppressLint tag silences a lint check about direct use of android.util.Log.
 */
@SuppressLint("LogNotTimber")
public class CommonSdkTestsFragment extends TestBaseFragment implements RegistrationListener, ResultListener, TestResultBus.TestResultInterface {
    /**
     * Passed as the key argument of DiagnosticsSDK.register in onCreate.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String TAG = "CommonSdkTestsFragment";
    /**
     * Prefix for string resource names looked up by reason code; for example reason code 41001
     * gives the name "health_checker__test_reason_code_41001", which getIdentifier then resolves.
     */
    private static final String TEST_REASON_CODE_CMS_KEY_NAME = "health_checker__test_reason_code_";
    private RecyclerView testRecycler;
    private TestResultsAdapter adapter;
    private View view;
    /**
     * Test id to display name map, rebuilt by SdkUtils.getUsdkTestsAndIds in each initRecyclerView
     * call and read for dialog titles and child test names; it stays null until initRecyclerView
     * has run. Lookups pass an int id, which autoboxes to Integer.
     */
    private HashMap<Object, Object> idMap;
    /**
     * Makes syncResultChange subscribe a ResultChangeEvent to the player's events at most once; it
     * stays false if that subscription throws, so the next call tries again.
     */
    private boolean completeEventAdded;
    /**
     * Counts failed upload attempts across both upload branches. onFailure retries while the value
     * is 0, 1 or 2, so a run gets three retries, four attempts in all, before the error dialog.
     * The counter is set back to 0 on a successful updateResults response.
     */
    private int retryAttempt = 0;
    /**
     * Calls syncResultChange when a trade answer changes; subscribed in selected and removed in
     * unSelected.
     */
    private final TradeQuestionEvents.IAnswerUpdatedEvent answerUpdatedEvent;
    /**
     * Set by onChevronClicked. onComplete drops every suite until it is true, so results the SDK
     * reports before the user starts a test are not uploaded; no shown code sets it back to false.
     */
    private boolean isChevronClicked;
    /**
     * Keeps a second uploadResults call from starting while one is in flight. It is cleared on any
     * response, before each retry and after the final failure.
     */
    private boolean isUploadResultsCalled;

    /**
     * Only sets up the answer listener and the two flags; views, the adapter and idMap are created
     * later in onCreateView and initRecyclerView.
     */
    public CommonSdkTestsFragment() {
        answerUpdatedEvent = context -> {
            syncResultChange();
        };

        isChevronClicked = false;
        isUploadResultsCalled = false;
    }

    /**
     * Builds a TestSuite from the enabled test ids plus the stored or SDK results and wraps it in
     * a new adapter. If no tests are enabled, the old adapter, or null, is kept and only idMap is
     * refreshed. It runs from onCreateView when SHOW_RESULTS is true and again after a licence key
     * verifies.
     */
    private void initRecyclerView() {
        List<Integer> enabledUsdkTests = getEnabledUsdkTests();
        TestSuite testSuite = new TestSuite();
        if (!enabledUsdkTests.isEmpty()) {
            testSuite.setTestIdList(enabledUsdkTests);
            testSuite.setResultList(getFeatureSpecificResults());
            // The old adapter's items are cleared before it is replaced.
            if (adapter != null) {
                adapter.clearAdapterItems();
            }
            adapter = new TestResultsAdapter(context, testSuite);
        }
        // Rebuilt even when no tests are enabled, so dialogs opened later still find their titles.
        idMap = new SdkUtils(context).getUsdkTestsAndIds();
        if (adapter != null) {
            adapter.setItemClickListener(getItemClickListener());
            adapter.setItemLongClickListener(getItemLongClickListener());
            if (testRecycler != null) {
                // The layout manager and adapter are set on every rebuild, and the divider
                // decoration is added only once.
                testRecycler.invalidate();
                testRecycler.setLayoutManager(new LinearLayoutManager(context));
                if (testRecycler.getItemDecorationCount() == 0) {
                    testRecycler.addItemDecoration(new SimpleLineDecoration(context));
                }
                testRecycler.setAdapter(adapter);
            }
        }
    }

    /**
     * Registration runs once per fragment creation, using the stored test session id as a string.
     * wipeAllState sets that id to -1, so registering after a wipe sends "-1".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long testSessionId = new DiagnosticsSettingsAdapter(context).getTestSessionId();

        try {
            // Both listeners are set before register, so a registration or result callback that
            // arrives during or soon after registering reaches this fragment.
            DiagnosticsSDK.getInstance().setRegistrationListener(this);
            DiagnosticsSDK.getInstance().setTestResultListener(this);

            // The long session id is turned into a string by concatenation, for example 42 becomes
            // "42".
            DiagnosticsSDK.getInstance().register(
                    getActivity(),
                    API_KEY,
                    testSessionId + "",
                    DeviceUtils.getSavedDeviceIdentifier(context),
                    getResources().getString(R.string.common__server_url
                    ));
        } catch (Exception e) {
            // Any exception from the SDK calls is only logged, and the fragment carries on
            // unregistered.
            Log.e(TAG, "e.getMessage(): " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void selected() {
        super.selected();
        // Answer updates are heard only while this page is selected.
        TradeQuestionEvents.getInstance(context).subscribe(answerUpdatedEvent);
    }

    @Override
    public void unSelected() {
        super.unSelected();
        // Unsubscribes by the listener interface's class, not by the answerUpdatedEvent instance
        // added in selected.
        TradeQuestionEvents.getInstance(context).unsubscribe(TradeQuestionEvents.IAnswerUpdatedEvent.class);
    }

    /**
     * On the "home" channel (compared ignoring case) the ids come, in order, from the tests the
     * user picked in the home flow prefs. On every other channel they come from
     * SdkUtils.getEnabledUsdkTests(false); onChevronClicked uses the same helper with true.
     */
    private List<Integer> getEnabledUsdkTests() {
        List<Integer> enabledUsdkTests = new ArrayList<>();

        if (new FenlaLinPrefs(context).getChannelType().equalsIgnoreCase("home")) {
            List<UsdkTestSelectionAdapterDTO> homeFlowSelectedTests = new FenlaLinTestsPrefs(context).getHomeFlowSelectedTests();
            for (int i = 0; i < homeFlowSelectedTests.size(); i++) {
                enabledUsdkTests.add(homeFlowSelectedTests.get(i).UsdkId());
            }
        } else {
            enabledUsdkTests = new SdkUtils(context).getEnabledUsdkTests(false);
        }

        return enabledUsdkTests;
    }

    /**
     * Loads the results stored for the current feature, keyed by the ConfigFeature name. When none
     * are stored and the SDK holds a non-empty device state, that state is used instead; otherwise
     * the empty stored list is returned.
     */
    private List<Result> getFeatureSpecificResults() {
        ITestSessionManager testSessionManagerRef = DiagnosticsSession.get(context).getTestSessionManager();
        ConfigFeature featureInUse = testSessionManagerRef.getFeatureInUse();
        UsdkTestResults usdkTestResults = new UsdkTestResults();
        List<Result> channelResults = usdkTestResults.getTestResults(context, featureInUse.name());

        if (channelResults.isEmpty() && DiagnosticsSDK.getInstance().getDeviceState() != null
                && DiagnosticsSDK.getInstance().getDeviceState().size() > 0) {
            // Falls back to the SDK's in-memory results, for example right after a run whose
            // upload has not yet stored anything for this feature.
            channelResults = DiagnosticsSDK.getInstance().getDeviceState();
        }

        return channelResults;
    }

    /**
     * Public so the layout inflated in onCreateView can be swapped by overriding this method.
     */
    public int getLayout() {
        return R.layout.common_sdk_tests_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribed here and removed in both onDestroyView and onDestroy, so each view creation
        // is paired with a removal.
        TestResultBus.subscribeToTestResults(this);
        view = inflater.inflate(getLayout(), container, false);

        testRecycler = view.findViewById(R.id.test_results_recycler);

        Button restartButton = view.findViewById(R.id.restartButton);
        ITestSessionManager testSessionManagerRef = DiagnosticsSession.get(context).getTestSessionManager();
        // Only a FenlaLinTestManager session gets the summary title and subtitle, and the restart
        // button is shown only when its channel is not "home". Other managers hide the button.
        if (testSessionManagerRef instanceof FenlaLinTestManager) {
            TextView titleTextView = view.findViewById(R.id.title_text);
            TextView subtitleTextView = view.findViewById(R.id.subtitle_text);
            titleTextView.setText(getString(R.string.fault_check__view_summary_title));
            subtitleTextView.setText(getString(R.string.fault_check__use_pencil_to_repeat_test));
            if (!new FenlaLinPrefs(context).getChannelType().equalsIgnoreCase("home")) {
                if (restartButton != null) {

                    restartButton.setVisibility(View.VISIBLE);
                    // Restart wipes every stored result and session, then replaces the current
                    // play with a fresh FenlaLinPlay, so the flow starts from the beginning
                    // instead of stacking on top.
                    restartButton.setOnClickListener(view -> {
                        wipeAllState();
                        getPlayer().nav().replace(new FenlaLinPlay().getPlay(context));
                    });
                }
            }
        }else {
            restartButton.setVisibility(View.GONE);
        }

        AppCompatButton deviceDetailsButton = view.findViewById(R.id.device_details_button);
        // The rooted check runs at click time, not when the view is built.
        deviceDetailsButton.setOnClickListener(view -> {
            boolean isRooted = new RootedCheck().isDeviceRooted();
            getPlayer().nav().launch(new DeviceDetailsPlay(isRooted).getPlay(context));
        });

        // Needs non-null arguments. A missing SHOW_RESULTS key reads as false and the list is not
        // built here; verifyLicenceKey can build it later.
        if (getArguments().getBoolean("SHOW_RESULTS")) {
            initRecyclerView();
        }

        return view;
    }

    /**
     * Resets the session so the next run starts fresh. It clears prefs, stored test state, the
     * recommendation cache, the session id in settings and in the session manager, the SDK device
     * state, all stored results and the adapter's items. The manager's id of -1 makes the next
     * uploadResults take the uploadAll branch and create a new session.
     */
    private void wipeAllState() {
        FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
        fenlaLinPrefs.clearFenlaLinData();
        TestStateStorage storage = new TestStateStorage(context);
        storage.clearState();
        // Written after clearFenlaLinData, so its value is the last one set.
        fenlaLinPrefs.setFromResults(true);
        RecommendationCache recommendationCache = new RecommendationCache(context);
        recommendationCache.clear();

        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        settingsAdapter.setTestSessionId(-1);
        // The -1 is written first, then the key is removed from settings altogether.
        settingsAdapter.removeKey("testSessionId");
        DiagnosticsSession.get(context).getTestSessionManager().setTestSessionId(-1);
        DiagnosticsSDK.getInstance().clearDeviceState();

        // A failed delete is only logged; the wipe goes on and still clears the adapter.
        if (!DiagnosticsSession.get(context).deleteAllStoredResults()) {
            Log.e(TAG, "results not deleted successfully");
        }

        if (adapter != null) {
            adapter.clearAdapterItems();
        }
    }

    /**
     * The bus subscription from onCreateView delivers results here, but none are acted on.
     */
    @Override
    public void onTestResult(TestResult result) {
    }

    /**
     * Registration success needs no action; tests start from onChevronClicked.
     */
    public void onComplete(RegistrationResult registrationResult) {
    }

    /**
     * Registration and test errors are only logged with their reason code; nothing in the UI
     * changes.
     */
    public void onError(ErrorModel errorModel) {
        Log.i(TAG, "OnComplete() -> USDK results screen");
        Log.e(TAG, "Results error " + errorModel.getReasonCode());
    }

    /**
     * SDK callback when a test suite finishes. It reads only the first result and expects the list
     * to have at least one entry.
     */
    public void onComplete(TestSuite testSuite) {
        Log.i(TAG, "OnComplete() -> USDK results screen");

        // Suites that arrive before the user has started a test through a chevron are ignored.
        if (!isChevronClicked) {
            return;
        }

        // A first result with reason code 116, 117 or 113 ends the callback without uploading; the
        // codes of later results are not checked.
        if (Objects.requireNonNull(testSuite.getResultList().get(0)).getReasonCode() == 116
                || Objects.requireNonNull(testSuite.getResultList().get(0)).getReasonCode() == 117
                || Objects.requireNonNull(testSuite.getResultList().get(0)).getReasonCode() == 113) {
            return;
        }

        Log.d(TAG, "OnComplete(TestSuite testSuite)");
        Log.d(TAG, "OnComplete: has history: " + DiagnosticsSDK.getInstance().getDeviceState());
        sendResultToServer(testSuite);
    }

    /**
     * Uploads a finished suite unless the screen was opened without SHOW_RESULTS and
     * checkIfTestsRun reports the first result as code 116. Each retry from uploadResults comes
     * back through here, so the conversion, the progress dialog and the session id upload run
     * again on every attempt.
     */
    private void sendResultToServer(TestSuite testSuite) {
        List<Result> results = testSuite.getResultList();
        boolean shouldFinish = getArguments().getBoolean("SHOW_RESULTS") || checkIfTestsRun(results);
        if (!shouldFinish) {
            Log.d(TAG, "OnComplete(TestSuite testSuite) skipped, finish()");

            return;
        }

        // SDK results are converted to app TestResult objects once and shared by the session id
        // upload and the results upload.
        List<TestResult> testResults = new SdkUtils(context).convertToTestResults(results);
        // The progress dialog added here is removed in the uploadResults callbacks.
        ProgressDialog.add(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
        ITestSessionManager testSessionManagerRef = DiagnosticsSession.get(context).getTestSessionManager();
        SettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);

        // upload session id
        for (TestResult testResult : testResults) {
            // Only the first DEVICE_SCREEN result with a non-empty session id is sent; the break
            // below stops the loop after that one.
            if (testResult.getTestResultType() == TestResultType.DEVICE_SCREEN && !TextUtils.isEmpty(testResult.getSessionId())) {
                Log.d(TAG, "OnComplete() -> uploadSessionId");

                String tagCode = settingsAdapter.getTagCode();
                // Runs without waiting for the result and separately from the results upload;
                // success and failure are only logged.
                new TestResultUploadWS(context).uploadMirrorTestSessionId(tagCode, testResult.getSessionId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d(TAG, "OnComplete(): uploaded SessionId");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(TAG, "OnComplete() -> onFailure()");
                    }
                });

                break;
            }
        }

        // The flag is set before uploadResults runs and cleared again in its callbacks.
        if (!isUploadResultsCalled) {
            isUploadResultsCalled = true;
            uploadResults(testSuite, testResults, testSessionManagerRef);
        }
    }

    /**
     * Picks one of two uploads. With no adapter, or with session id -1, uploadAll creates a new
     * server session from all results. Otherwise updateResults adds these results to the existing
     * session. Both paths remove the progress dialog on a response, run the follow-up for the
     * session manager's type and refresh the adapter.
     */
    private void uploadResults(TestSuite testSuite, List<TestResult> testResults, ITestSessionManager testSessionManagerRef) {
        // Raw Call and Callback types let one variable hold either the TestUploadResponseDTO or
        // the ResponseBody variant before the single enqueue at the end.
        Call responseBodyCall;
        Callback callback;
        if (adapter == null || testSessionManagerRef.getTestSessionId() == -1) {
            Log.d(TAG, "OnComplete() no test session id, upload all test results.");
            responseBodyCall = new TestResultUploadWS(context).uploadAll(testResults);
            callback = new Callback<TestUploadResponseDTO>() {
                // Clears the in-flight flag first; otherwise the guard in sendResultToServer would
                // block the retry.
                private void resendResults(TestSuite testSuite) {
                    isUploadResultsCalled = false;
                    sendResultToServer(testSuite);
                }

                @Override
                public void onResponse(Call<TestUploadResponseDTO> call, Response<TestUploadResponseDTO> response) {
                    // The dialog and the flag are reset for every response. Retries happen only in
                    // onFailure; an HTTP error response fails the isSuccessful check and nothing
                    // more is done.
                    ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                    isUploadResultsCalled = false;
                    if (response.isSuccessful()) {
                        assert response.body() != null;
                        // The new session id goes into both settings and the session manager, so
                        // the next run of this fragment takes the updateResults branch.
                        new DiagnosticsSettingsAdapter(context).setTestSessionId(response.body().getTestSessionId());
                        DiagnosticsSession.get(context).getTestSessionManager().setTestSessionId(response.body().getTestSessionId());
                        // The follow-up depends on the manager type: FenlaLin marks the flow
                        // complete and fetches return info, Trade requests new quotes, Lease opens
                        // the assessment, and any other type posts the first converted result to
                        // TestResultBus.
                        if (testSessionManagerRef instanceof FenlaLinTestManager) {
                            new FenlaLinPrefs(context).setFenlaLinTestSessionId(response.body().getTestSessionId());
                            FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
                            fenlaLinPrefs.setFenlaLinComplete(true);
                            ReturnManager.getInstance(context).fetchReturnInfo(fenlaLinPrefs.getReportId(), testSessionManagerRef.getTestSessionId());
                        } else if (testSessionManagerRef instanceof TradeTestManager) {
                            Log.d(TAG, "OnComplete() -> fetchNewQuoteForDevice");
                            TradeManager tradeManager = TradeManager.getInstance(context);
                            tradeManager.requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
                        } else if (testSessionManagerRef instanceof LeaseTestManager) {
                            Log.d(TAG, "OnComplete() -> LeaseAssessmentScene.getPlay()");

                            // The lease path returns right after launching, so the adapter is not
                            // refreshed on this route.
                            getPlayer().nav().launch(LeaseAssessmentScene.get().getPlay(context));

                            return;
                        } else {
                            TestResultBus.onTestResult(testResults.get(0));
                        }
                        if (adapter != null) {
                            adapter.onNewResults(testSuite);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TestUploadResponseDTO> call, Throwable t) {
                    // Example: the first three failures see retryAttempt 0, 1 and 2, raise it and
                    // schedule a retry 3000 ms later; the fourth sees 3 and shows the error
                    // dialog. new Handler() with no argument posts to the looper of the thread
                    // running this callback.
                    if (retryAttempt <= 2) {
                        retryAttempt++;
                        new Handler().postDelayed(() -> resendResults(testSuite), 3000);
                    } else {
                        isUploadResultsCalled = false;
                        ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                        // After the retries run out the user can dismiss the message and stay, or
                        // cancel the navigation.
                        alertDialog(ErrorUtils.getErrorMessage(context, t));
                        Log.e(TAG, "onFailure()");
                    }
                }
            };
        } else {
            // Adds the results to the session that already exists, so no new session id comes
            // back.
            responseBodyCall = new TestResultUploadWS(context).updateResults(testSessionManagerRef.getTestSessionId(), testResults);
            callback = new Callback<ResponseBody>() {
                private void resendResults(TestSuite testSuite) {
                    isUploadResultsCalled = false;
                    sendResultToServer(testSuite);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                    isUploadResultsCalled = false;
                    if (response.isSuccessful()) {
                        // A success restarts the retry budget for the next upload.
                        retryAttempt = 0;
                        Log.d(TAG, "after success " + retryAttempt);
                        Log.d(TAG, "OnComplete results usageSummary updateResults");
                        if (testSessionManagerRef instanceof FenlaLinTestManager) {
                            FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
                            fenlaLinPrefs.setFenlaLinComplete(true);
                            ReturnManager.getInstance(context).fetchReturnInfo(fenlaLinPrefs.getReportId(), testSessionManagerRef.getTestSessionId());
                        } else if (testSessionManagerRef instanceof TradeTestManager) {
                            Log.d(TAG, "OnComplete() -> fetchNewQuoteForDevice");
                            TradeManager tradeManager = TradeManager.getInstance(context);
                            tradeManager.requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
                        } else {
                            TestResultBus.onTestResult(testResults.get(0));
                        }

                        if (adapter != null) {
                            // Stores results under the feature name before refreshing;
                            // getFeatureSpecificResults reads them back with the same name. The
                            // uploadAll branch does not call this.
                            ConfigFeature featureInUse = testSessionManagerRef.getFeatureInUse();

                            UsdkTestResults usdkTestResults = new UsdkTestResults();
                            usdkTestResults.storeTestResults(context, featureInUse.name());

                            adapter.onNewResults(testSuite);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Same retry rule as the uploadAll branch, sharing the same counter.
                    if (retryAttempt <= 2) {
                        retryAttempt++;

                        Log.d(TAG, " " + retryAttempt);

                        new Handler().postDelayed(() -> resendResults(testSuite), 3000);
                    } else {
                        isUploadResultsCalled = false;
                        ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                        alertDialog(ErrorUtils.getErrorMessage(context, t));
                        Log.e(TAG, "onFailure()");
                    }
                }
            };
        }
        // Asynchronous; one of the callbacks above runs when the request ends.
        responseBodyCall.enqueue(callback);
    }

    /**
     * Returns false only when the first element of the list has reason code 116, because the loop
     * compares each result by reference with get(0). Examples: codes [116, 200] give false, [200,
     * 116] give true, and an empty list gives true.
     */
    private boolean checkIfTestsRun(List<Result> resultList) {
        boolean testsRun = true;
        for (Result result : resultList) {
            if (result.getReasonCode() == 116 && result == resultList.get(0)) {
                testsRun = false;
            }
        }

        return testsRun;
    }

    /**
     * Row tap: after the licence gate, finds the SDK result for the tapped test id and opens a
     * dialog whose message explains its reason code and whose icon shows pass, fail or
     * indeterminate. The SuppressLint tag silences the lint check for API-level use.
     */
    @SuppressLint("NewApi")
    public ItemClickListener getItemClickListener() {
        return new ItemClickListener() {
            @Override
            public void onItemClicked(int id) {
                // When the licence screen is enabled in resources and the stored key is not marked
                // valid, the tap only starts key verification.
                if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {
                    boolean isValid = new SettingsAdapter(context).isLicenceKeyValid();
                    if (!isValid) {
                        verifyLicenceKey();

                        return;
                    }
                }

                // Defaults for when the branches below find no matching result: the shared dialog
                // at the end then shows an empty message with the indeterminate icon.
                String msg = "";
                int icon = R.drawable.ic_indeterminate_fill;

                // Tests 6002, 9053, 4010, 9051 and 9052 fall through to the shared dialog at the
                // end; 6001 and the default branch open their own dialog and return. In every
                // branch a null device state returns with no dialog.
                if (id == 6002) {
                    ArrayList<Result> resultArrayList = DiagnosticsSDK.getInstance().getDeviceState();
                    if(resultArrayList != null) {
                        for (int i = 0; i < resultArrayList.size(); i++) {
                            if (resultArrayList.get(i).getTestId() == id) {
                                Result result = resultArrayList.get(i);
                                int reasonCode = result.getReasonCode();
                                if (reasonCode == 117 || reasonCode == 116) {
                                    msg = context.getResources().getString(R.string.health_checker__test_skipped);
                                } else if (reasonCode == 6201 || reasonCode == 6251) {
                                    // The data is read as a Gson LinkedTreeMap, where JSON numbers
                                    // come back as Double, so the casts unbox to double; both keys
                                    // must be present.
                                    LinkedTreeMap<?, ?> data = (LinkedTreeMap<?, ?>) result.getData();
                                    double cur = (double) data.get("Current Battery Temperature");
                                    double threshold = (double) data.get("Threshold Battery Temperature");
                                    msg = String.format(context.getString(R.string.health_checker__battery_temp_reason), cur, threshold);
                                } else {
                                    msg = String.format(context.getResources().getString(R.string.health_checker__unknown_result_reason_code), reasonCode);
                                }
                                // Across every branch, test result 0 picks the red cross icon, 1
                                // the green tick and any other value the indeterminate icon.
                                if (result.getTestResult() == 0) {
                                    icon = R.drawable.ic_x_red_fill;
                                } else if (result.getTestResult() == 1) {
                                    icon = R.drawable.ic_tick_green_fill;
                                } else {
                                    icon = R.drawable.ic_indeterminate_fill;
                                }
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                } else if (id == 9053) {
                    ArrayList<Result> resultArrayList = DiagnosticsSDK.getInstance().getDeviceState();
                    if(resultArrayList != null) {
                        for (int i = 0; i < resultArrayList.size(); i++) {
                            if (resultArrayList.get(i).getTestId() == id) {
                                // Get reason code from the data array list
                                Result result = resultArrayList.get(i);
                                int reasonCode = result.getReasonCode();
                                if (reasonCode == 117 || reasonCode == 116) {
                                    msg = context.getResources().getString(R.string.health_checker__test_skipped);
                                } else if (reasonCode == 9153) {
                                    msg = context.getResources().getString(R.string.health_checker__no_performance_issues);
                                } else if(reasonCode == 9103){
                                    LinkedTreeMap<?, ?> map = (LinkedTreeMap<?, ?>) result.getData();
                                    // The RAM samples are a list of Double and must not be empty,
                                    // since the maximum starts from the first entry.
                                    ArrayList<Double> ramData = (ArrayList<Double>) map.get("Ram data set");
                                    SdkUtils sdkUtils = new SdkUtils(context);
                                    // The threshold shown is the stress RAM threshold that
                                    // SdkUtils returns for id 9001.
                                    double ivalueRam = sdkUtils.getStressRamThresholdValue(context, 9001);

                                    // Linear scan for the largest sample; for example [62.0, 81.5,
                                    // 77.0] gives 81.5.
                                    double maxRam = ramData.get(0);
                                    for (int j = 1; j < ramData.size(); j++) {
                                        if (ramData.get(j) > maxRam) {
                                            maxRam = ramData.get(j);
                                        }
                                    }
                                    msg = String.format(context.getResources().getString(R.string.health_checker__performance_test_reason),
                                            maxRam, ivalueRam);
                                } else{
                                    msg = String.format(context.getResources().getString(R.string.health_checker__unknown_result_reason_code),reasonCode);
                                }
                                if (result.getTestResult() == 0) {
                                    icon = R.drawable.ic_x_red_fill;
                                } else if (result.getTestResult() == 1) {
                                    icon = R.drawable.ic_tick_green_fill;
                                } else {
                                    icon = R.drawable.ic_indeterminate_fill;
                                }
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                } else if (id == 4010) {
                    ArrayList<Result> resultArrayList = DiagnosticsSDK.getInstance().getDeviceState();
                    if(resultArrayList != null) {
                        for (int i = 0; i < resultArrayList.size(); i++) {
                            if (resultArrayList.get(i).getTestId() == id) {
                                Result result = resultArrayList.get(i);
                                // The name is built before branching but used only for codes 41001
                                // and 41002.
                                String key = TEST_REASON_CODE_CMS_KEY_NAME + result.getReasonCode();
                                int reasonCode = result.getReasonCode();
                                if (reasonCode == 117 || reasonCode == 116) {
                                    msg = context.getResources().getString(R.string.health_checker__test_skipped);
                                } else if (reasonCode == 41051) {
                                    msg = context.getResources().getString(R.string.health_checker__no_performance_issues);
                                } else if(reasonCode == 41001 || reasonCode == 41002){
                                    LinkedTreeMap<?, ?> map = (LinkedTreeMap<?, ?>) result.getData();
                                    double ram_value = (double) map.get("Ram value");
                                    double ram_thrsh_value = (double) map.get("Ram threshold value");
                                    double disk_value = (double) map.get("Disk value");
                                    double disk_thrsh_value = (double) map.get("Disk threshold value");
                                    double cpu_value = (double) map.get("Cpu value");
                                    double cpu_thrsh_value = (double) map.get("Cpu threshold value");
                                    // getIdentifier returns 0 when no string has that name, and
                                    // getString(0) then throws; unlike the default branch, this
                                    // lookup has no try block.
                                    int resource_id = getResources().getIdentifier(key, "string", context.getPackageName());
                                    // The values are passed as RAM, RAM threshold, CPU, CPU
                                    // threshold, disk, disk threshold, which is not the order they
                                    // were read in; the resource's placeholders follow this order.
                                    msg = String.format(context.getResources().getString(resource_id), ram_value, ram_thrsh_value, cpu_value, cpu_thrsh_value, disk_value, disk_thrsh_value);
                                } else{
                                    msg = String.format(context.getResources().getString(R.string.health_checker__unknown_result_reason_code),reasonCode);

                                }
                                if (result.getTestResult() == 0) {
                                    icon = R.drawable.ic_x_red_fill;
                                } else if (result.getTestResult() == 1) {
                                    icon = R.drawable.ic_tick_green_fill;
                                } else {
                                    icon = R.drawable.ic_indeterminate_fill;
                                }
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                } else if (id == 9051) {
                    ArrayList<Result> resultArrayList = DiagnosticsSDK.getInstance().getDeviceState();
                    if(resultArrayList != null) {
                        for (int i = 0; i < resultArrayList.size(); i++) {
                            if (resultArrayList.get(i).getTestId() == id) {
                                Result result = resultArrayList.get(i);
                                int reasonCode = result.getReasonCode();
                                if (reasonCode == 117 || reasonCode == 116) {
                                    msg = context.getResources().getString(R.string.health_checker__test_skipped);
                                } else if (reasonCode == 9104) {
                                    msg = context.getResources().getString(R.string.health_checker__data_could_not_be_captured);
                                } else if (reasonCode == 9105 || reasonCode == 9106 || reasonCode == 9107) {
                                    msg = context.getResources().getString(R.string.health_checker__test_terminated_abruptly);
                                } else if (reasonCode == 9108) {
                                    msg = context.getResources().getString(R.string.health_checker__failed_to_open_video_cam);
                                } else if (reasonCode == 9102 || reasonCode == 9151) {
                                    LinkedTreeMap<?, ?> map = (LinkedTreeMap<?, ?>) result.getData();
                                    double battery_drain_threshold = (double) map.get("Battery drain threshold");
                                    double battery_drain_max = (double) map.get("Max battery level");
                                    double battery_drain_min = (double) map.get("Min battery level");
                                    // The drain shown is the battery level drop across the test;
                                    // for example a maximum of 95 and a minimum of 82 give 13,
                                    // which is shown next to the threshold.
                                    double drain = battery_drain_max - battery_drain_min;
                                    msg = String.format(context.getResources().getString(R.string.health_checker__battery_drain_reason), drain, battery_drain_threshold);
                                } else {
                                    msg = String.format(context.getResources().getString(R.string.health_checker__unknown_result_reason_code), reasonCode);
                                }
                                if (result.getTestResult() == 0) {
                                    icon = R.drawable.ic_x_red_fill;
                                } else if (result.getTestResult() == 1) {
                                    icon = R.drawable.ic_tick_green_fill;
                                } else {
                                    icon = R.drawable.ic_indeterminate_fill;
                                }
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                } else if (id == 9052) {
                    ArrayList<Result> resultArrayList = DiagnosticsSDK.getInstance().getDeviceState();
                    if(resultArrayList != null) {
                        // Read once before the loop and put into the message as the string stored
                        // in prefs.
                        String batteryHeatingBatteryStatus = new FenlaLinPrefs(context).getStressBattemptThreshold();
                        for (int i = 0; i < resultArrayList.size(); i++) {
                            if (resultArrayList.get(i).getTestId() == id) {
                                Result result = resultArrayList.get(i);
                                int reasonCode = result.getReasonCode();
                                if (reasonCode == 117 || reasonCode == 116) {
                                    msg = context.getResources().getString(R.string.health_checker__test_skipped);
                                } else if (reasonCode == 9104) {
                                    msg = context.getResources().getString(R.string.health_checker__data_could_not_be_captured);
                                } else if (reasonCode == 9105 || reasonCode == 9106 || reasonCode == 9107) {
                                    msg = context.getResources().getString(R.string.health_checker__test_terminated_abruptly);
                                } else if (reasonCode == 9108) {
                                    msg = context.getResources().getString(R.string.health_checker__failed_to_open_video_cam);
                                } else if (reasonCode == 9101 || reasonCode == 9152) {
                                    LinkedTreeMap<?, ?> map = (LinkedTreeMap<?, ?>) result.getData();
                                    // The key ends in a space, and the lookup matches only a data
                                    // key spelled exactly this way.
                                    double maxCurrentTemperature = (double) map.get("Highest Temperature ");
                                    // For a passed test the temperature shown is one lower than
                                    // the recorded maximum; for example 41.0 is shown as 40.0.
                                    if(result.getTestResult() == 1){
                                        maxCurrentTemperature = maxCurrentTemperature - 1;
                                    }
                                    msg = String.format(context.getResources().getString(R.string.health_checker__battery_heating_reason), maxCurrentTemperature, batteryHeatingBatteryStatus);
                                } else {
                                    msg = String.format(context.getResources().getString(R.string.health_checker__unknown_result_reason_code), reasonCode);
                                }
                                if (result.getTestResult() == 0) {
                                    icon = R.drawable.ic_x_red_fill;
                                } else if (result.getTestResult() == 1) {
                                    icon = R.drawable.ic_tick_green_fill;
                                } else {
                                    icon = R.drawable.ic_indeterminate_fill;
                                }
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                } else if (id == 6001) {
                    // Unlike the branches above, 6001 opens its dialog itself, even when no result
                    // matches, using the default message and icon.
                    ArrayList<Result> resultArrayList = DiagnosticsSDK.getInstance().getDeviceState();
                    if(resultArrayList == null) {
                        return;
                    }

                    for (int i = 0; i < resultArrayList.size(); i++) {
                        Result result = resultArrayList.get(i);
                        if (result.getTestId() == id) {
                            int reasonCode = result.getReasonCode();
                            if (reasonCode == 117 || reasonCode == 116) {
                                msg = context.getResources().getString(R.string.health_checker__test_skipped);
                            } else if (reasonCode == 6101) {
                                msg = getResources().getString(R.string.health_checker__battery_disacharging);
                            } else if (reasonCode == 6102) {
                                msg = getResources().getString(R.string.health_checker__battery_not_charging);
                            } else if (reasonCode == 6151) {
                                msg = getResources().getString(R.string.health_checker__battery_charging_as_expected);
                            } else{
                                msg = String.format(context.getResources().getString(R.string.health_checker__unknown_result_reason_code), reasonCode);
                            }
                            // Each icon branch breaks, so only the first result with this id is
                            // used.
                            if (result.getTestResult() == 0) {
                                icon = R.drawable.ic_x_red_fill;
                                break;
                            } else if (result.getTestResult() == 1) {
                                icon = R.drawable.ic_tick_green_fill;
                                break;
                            } else {
                                icon = R.drawable.ic_indeterminate_fill;
                                break;
                            }
                        }
                    }

                    reasonDialog((String) idMap.get(id), msg, icon);

                    return;
                } else {
                    // Every other test id: the dialog opens only when a matching result exists,
                    // and if none matches the method returns without a dialog. The icon is chosen
                    // before the message.
                    ArrayList<Result> resultArrayList = DiagnosticsSDK.getInstance().getDeviceState();
                    if(resultArrayList == null) {
                        return;
                    }
                    for (int i = 0; i < resultArrayList.size(); i++) {
                        Result result = resultArrayList.get(i);
                        if (result.getTestId() == id) {
                            if (result.getTestResult() == 0) {
                                icon = R.drawable.ic_x_red_fill;
                            } else if (result.getTestResult() == 1) {
                                icon = R.drawable.ic_tick_green_fill;
                            } else {
                                icon = R.drawable.ic_indeterminate_fill;
                            }
                            int reasonCode = result.getReasonCode();
                            if (reasonCode == 117 || reasonCode == 116) {
                                msg = context.getResources().getString(R.string.health_checker__test_skipped);
                            } else {
                                // Example: reason code 1103 looks up the string resource
                                // "health_checker__test_reason_code_1103".
                                String key = TEST_REASON_CODE_CMS_KEY_NAME + result.getReasonCode();
                                // Any failure in the special cases, such as a wrong data type, a
                                // missing key, an empty list or a missing resource, is caught and
                                // replaced by the unknown reason code message.
                                try {
                                    if (result.getReasonCode() == 1151) {
                                        LinkedTreeMap<?, ?> map = (LinkedTreeMap<?, ?>) result.getData();
                                        ArrayList<?> array = (ArrayList<?>) map.get("Discovered SSID");
                                        assert array != null;
                                        // Only the first discovered SSID is shown; an empty list
                                        // throws and is caught below.
                                        msg = String.format(getResources().getString(R.string.health_checker__test_reason_code_1151), array.get(0));
                                    } else if (result.getReasonCode() == 1251) {
                                        LinkedTreeMap<?, ?> map = (LinkedTreeMap<?, ?>) result.getData();
                                        ArrayList<?> array = (ArrayList<?>) map.get("Discovered Bluetooth devices");
                                        assert array != null;
                                        msg = String.format(getResources().getString(R.string.health_checker__test_reason_code_1251), array.get(0));
                                    } else if (result.getReasonCode() == 2211) {
                                        msg = getResources().getString(R.string.health_checker__max_screen_errors_reached);
                                    } else if (result.getReasonCode() == 2212) {
                                        msg = getResources().getString(R.string.health_checker__max_screen_failures_reached);
                                    } else if (result.getReasonCode() == 2451) {
                                        LinkedTreeMap<?, ?> map = (LinkedTreeMap<?, ?>) (result.getData());
                                        // The touch point count is a Gson number, so it is read as
                                        // a double.
                                        double noOfPoints = (double) map.get("Total touch points");
                                        msg = String.format(getResources().getString(R.string.health_checker__test_reason_code_2451), noOfPoints);
                                    } else {
                                        // getIdentifier returns 0 for an unknown name; the
                                        // getString call below then throws into the catch.
                                        int resource_id = getResources().getIdentifier(
                                                key,
                                                "string",
                                                context.getPackageName()
                                        );
                                        String temp = context.getResources().getString(resource_id);
                                        msg = temp;
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, "Exception: " + e.getMessage());
                                    msg = String.format(context.getResources().getString(R.string.health_checker__unknown_result_reason_code), result.getReasonCode());
                                }
                            }
                            reasonDialog((String) idMap.get(id), msg, icon);

                            return;
                        }
                    }

                    // No result with this id, so no dialog is shown.
                    return;
                }

                // Shared exit for the explicit-id branches; the title is null if idMap has no
                // entry for the id.
                reasonDialog((String) idMap.get(id), msg, icon);
            }

            @Override
            public void onChevronClicked(int id, String fenlaLinMode) {
                isChevronClicked = true;

                if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {
                    boolean isValid = new SettingsAdapter(context).isLicenceKeyValid();
                    if (!isValid) {
                        verifyLicenceKey();

                        return;
                    }
                }

                // Id 0 starts nothing.
                if (id == 0) {
                    return;
                }

                ArrayList<Integer> idsList = new ArrayList<>();
                UsdkTestArrays usdkTestArrays = new UsdkTestArrays();
                HashMap<String, Object> testConfig = new HashMap<>();

                // Passes true, unlike getEnabledUsdkTests, which passes false; this list decides
                // which child tests are switched off.
                List<Integer> enabledUsdkTests = new SdkUtils(context).getEnabledUsdkTests(true);
                SDKTestConfigConstant sdkTestConfigConstant = new SDKTestConfigConstant();

                Log.d(TAG, "onItemClicked() Test id: " + id);

                // Fixed thresholds per test: 6002 gets a battery temperature threshold of 48; 9001
                // gets the stress config from SdkUtils merged in; 4010 gets CPU 80, RAM 95 and
                // disk 95.
                if (id == 6002) {
                    testConfig.put(sdkTestConfigConstant.getBatteryTemperatureTestThreshold(id), 48);
                } else if (id == 9001) {
                    SdkUtils sdkUtils = new SdkUtils(context);
                    Map<String, Object> config = sdkUtils.stressTestConfig(testConfig, sdkTestConfigConstant);
                    testConfig.putAll(config);
                } else if (id == 4010) {
                    testConfig.put(sdkTestConfigConstant.getPerformanceTestCpuThresholdConfigurationPath(id), 80);
                    testConfig.put(sdkTestConfigConstant.getPerformanceTestRamThresholdConfigurationPath(id), 95);
                    testConfig.put(sdkTestConfigConstant.getPerformanceTestDiskThresholdConfigurationPath(id), 95);
                } else if (Arrays.asList(usdkTestArrays.parentTestArray).contains(id)) {
                    for (int i = 0; i < usdkTestArrays.parentTestArray.length; i++) {
                        if (id == usdkTestArrays.parentTestArray[i]) {
                            Integer[] child_test = usdkTestArrays.getChildTestArray(id);
                            for (int j = 1; j < child_test.length; j++) {
                                if (!enabledUsdkTests.contains(child_test[j])) {
                                    if (usdkTestArrays.parentTestArray[i].equals(2002)) {
                                        testConfig.put(sdkTestConfigConstant.getChildTestIndex(2002, child_test[j]), false);
                                    }
                                    testConfig.put(sdkTestConfigConstant.getChildTestIndex(id, child_test[j]), 0);
                                    Log.d(TAG, sdkTestConfigConstant.getChildTestIndex(id, child_test[j]));

                                    continue;
                                } else {
                                    if (usdkTestArrays.parentTestArray[i].equals(2002)) {
                                        continue;
                                    }
                                }

                                testConfig.put(sdkTestConfigConstant.getChildTestIndex(id, child_test[j]), j);
                                Log.d(TAG, sdkTestConfigConstant.getChildTestIndex(id, child_test[j]));
                            }

                            break;
                        }
                    }
                } else if (Arrays.asList(usdkTestArrays.quickCheckArray).contains(id) && fenlaLinMode.equals("AUTOMATED")) {
                    Integer[] quick_test_array = usdkTestArrays.quickCheckArray;
                    for (int i = 1; i < quick_test_array.length; i++) {
                        if (id != quick_test_array[i]) {
                            testConfig.put(sdkTestConfigConstant.getChildTestIndex(10001, quick_test_array[i]), 0);
                        } else {
                            testConfig.put(sdkTestConfigConstant.getChildTestIndex(10001, quick_test_array[i]), 1);
                        }
                    }
                    id = 10001;
                } else {
                    // single test without extra configuration
                    idsList.add(id);
                    // With a null config, startTests calls the SDK overload that takes no config.
                    startTests(idsList, null);

                    return;
                }

                // Every configured case, including the quick-check case rewritten to 10001, starts
                // a single id with its config.
                idsList.add(id);
                startTests(idsList, testConfig);
            }
        };
    }

    /**
     * Long press shows the raw fields of a test's result for inspection: reason code, data,
     * result, child results, config, exception, execution mode, times and duration. When no result
     * matches, the message says the test was never run.
     */
    public ItemLongClickListener getItemLongClickListener() {
        return new ItemLongClickListener() {
            @Override
            public void onItemLongClicked(int id) {
                String msg;
                int icon = R.drawable.ic_indeterminate_fill;

                String reasonCode;
                String data;
                String testResult;
                String childTestResult = "";
                String testConfigResult;
                String exception;
                String execution_mode;
                String testStartTime;
                String testEndTime;
                String testDuration;

                // These defaults stay in place when the device state is null or has no entry for
                // the id.
                reasonCode = "\n\n" + "Test Was Never Run";
                data = "";
                testResult = "";
                childTestResult = "";
                testConfigResult = "";
                exception = "";
                execution_mode = "";
                testStartTime = "";
                testEndTime = "";
                testDuration = "";

                ArrayList<Result> resultArrayList = DiagnosticsSDK.getInstance().getDeviceState();
                // The null check is part of the loop condition, so a null device state just skips
                // to the dialog.
                for (int i = 0; resultArrayList != null && i < resultArrayList.size(); i++) {
                    if (id == resultArrayList.get(i).getTestId()) {
                        String testResultString = "";
                        String childTestResultString = "";
                        // Parsing the string form of the int gives back the same number, for
                        // example 1 becomes "1" and then 1.
                        int result = Integer.parseInt(String.valueOf(resultArrayList.get(i).getTestResult()));
                        if (result == 0) {
                            icon = R.drawable.ic_x_red_fill;
                        } else if (result == 1) {
                            icon = R.drawable.ic_tick_green_fill;
                        } else {
                            icon = R.drawable.ic_indeterminate_fill;
                        }
                        testResultString = " (Indeterminate)";
                        if (result == 0) {
                            testResultString = " (Fail)";
                        } else if (result == 1) {
                            testResultString = " (Pass)";
                        }

                        reasonCode = "\n\nReason Code: " + resultArrayList.get(i).getReasonCode();
                        data = "\n\nData: " + resultArrayList.get(i).getData();
                        testResult = "\n\nTest Result: " + resultArrayList.get(i).getTestResult() + testResultString;
                        testConfigResult = "\n\nTest Config: " + resultArrayList.get(i).getTestConfig();
                        try {
                            StringBuilder sb = new StringBuilder();
                            sb.append("\n\n").append("Child Test Result:");

                            // Children missing from idMap are left out. Each line looks like "Name
                            // (2101_Pass)". An exception, such as a null child list, replaces the
                            // whole section with "Child Test Result: null".
                            for (int j = 0; j < resultArrayList.get(i).getChildTestResult().size(); j++) {
                                int child_id = resultArrayList.get(i).getChildTestResult().get(j).getTestId();
                                int result2 = resultArrayList.get(i).getChildTestResult().get(j).getTestResult();
                                if (result2 == 0) {
                                    childTestResultString = "Fail";
                                } else if (result2 == 1) {
                                    childTestResultString = "Pass";
                                } else {
                                    childTestResultString = "Indeterminate";
                                }

                                String testName = (String) idMap.get(child_id);
                                if (testName != null) {
                                    sb.append("\n").append(testName).append(" (").append(child_id).append("_").append(childTestResultString).append(")");
                                }
                            }

                            childTestResult = sb.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            childTestResult = "\n\n" + "Child Test Result: null";
                        }

                        exception = "\n\nException: " + resultArrayList.get(i).getException();
                        try {
                            execution_mode = "\n\nExecution Mode: " + resultArrayList.get(i).getExecutionMode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Start and end times are shown in the device's local time zone.
                            long millsStart = resultArrayList.get(i).getTestStartTime();
                            Date dateStart = new Date(millsStart);
                            DateFormat formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                            testStartTime = "\n\nTest Start Time: " + formatStart.format(dateStart);

                            long millsEnd = resultArrayList.get(i).getTestEndTime();
                            Date dateEnd = new Date(millsEnd);
                            DateFormat formatEnd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                            testEndTime = "\n\nTest End Time:  " + formatEnd.format(dateEnd);

                            long milliseconds = resultArrayList.get(i).getTestDuration();
                            // The duration is formatted as mm:ss in UTC, so it shows elapsed time:
                            // 95000 ms gives "01:35". Minutes wrap each hour, so 3,700,000 ms also
                            // shows "01:40".
                            Time timeValueDuration = new Time(milliseconds);
                            SimpleDateFormat formatDuration = new SimpleDateFormat("mm:ss", Locale.getDefault());
                            formatDuration.setTimeZone(TimeZone.getTimeZone("UTC"));
                            testDuration = "\n\nTest Duration: " + formatDuration.format(timeValueDuration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }

                String title = (String) idMap.get(id);
                String testMsg = "\nTest ID: " + id  + reasonCode + data + testResult + childTestResult + testConfigResult + exception + execution_mode + testStartTime + testEndTime
                        + testDuration;

               // The same dialog as a short tap, so the message text is also shrunk to 12.
               reasonDialog(title, testMsg, icon);

                Log.d(TAG, "onItemLongClicked() Test id: " + id);
            }

            @Override
            public void onChevronLongClicked(int id) {
            }
        };
    }

    /**
     * Runs on each trade answer change. It refreshes the adapter's question list and subscribes a
     * new ResultChangeEvent to the player's events once per fragment.
     */
    private void syncResultChange() {
        if (adapter != null) {
            adapter.updateQuestionsList();
        }
        try {
            if (!completeEventAdded) {
                // newInstance creates the event by reflection and needs an accessible no-argument
                // constructor; if it throws, completeEventAdded stays false.
                getPlayer().getEvents().subscribe(ResultChangeEvent.class.newInstance());
                completeEventAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the given ids as one SDK suite; the results come back later through onComplete. SDK
     * exceptions are logged and nothing else happens.
     */
    private void startTests(ArrayList<Integer> idsList, HashMap<String, Object> testConfig) {
        Log.d(TAG, "startTests()");

        TestSuite testSuite = new TestSuite();
        testSuite.setTestIdList(idsList);

        try {
            if (testConfig == null) {
                DiagnosticsSDK.getInstance().startTest(getActivity(), testSuite);
            } else {
                DiagnosticsSDK.getInstance().startTest(getActivity(), testSuite, testConfig);
            }
        } catch (Exception e) {
            Log.e(TAG, "startTests() error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On every resume the key listener is set again. If the page is selected and an adapter
     * exists, the adapter is refreshed in place with current results, not rebuilt as in
     * initRecyclerView. With no enabled tests an empty suite is passed.
     */
    @Override
    public void onResume() {
        super.onResume();

        setArrowListeners();
        if (isSelected() && adapter != null) {
            List<Integer> enabledUsdkTests = getEnabledUsdkTests();
            TestSuite testSuite = new TestSuite();
            if (!enabledUsdkTests.isEmpty()) {
                testSuite.setTestIdList(enabledUsdkTests);
                testSuite.setResultList(getFeatureSpecificResults());
            }
            adapter.onNewResults(testSuite);
        }


    }

    /**
     * Needs the view from onCreateView; key events on the root view are handed to
     * AccessibilityOverride, whose return value marks them handled or not.
     */
    public void setArrowListeners() {
        view.setOnKeyListener((v, keyCode, event) ->
                AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with the subscribe in onCreateView, as is the call in onDestroyView.
        TestResultBus.unsubscribeFromTestResults(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        TestResultBus.unsubscribeFromTestResults(this);
    }

    /**
     * An empty stored PIN marks the licence invalid and asks for one. Otherwise the PIN is checked
     * on the server: a 200 response with a PIN marks the licence valid and rebuilds the list, and
     * any other response marks it invalid and explains why. A network failure shows an error
     * without changing the stored validity.
     */
    private void verifyLicenceKey() {
        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
        String licenceKey = settingsAdapter.getLicensePin();
        if (TextUtils.isEmpty(licenceKey)) {
            settingsAdapter.setIsLicenceKeyValid(false);
            showLicenceAlertDialog(context.getString(R.string.registration__pin_required), context.getString(R.string.fault_check__pin_required));

            return;
        }

        ProgressDialog.add(requireActivity().getSupportFragmentManager());
        new SubscriptionCodeVerifyService(context).verifySubscriptionCode(licenceKey).enqueue(new Callback<SubscriptionCodeDTO>() {
            @Override
            public void onResponse(Call<SubscriptionCodeDTO> call, Response<SubscriptionCodeDTO> response) {
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                String title;
                String message;
                // isSuccessful covers all 2xx codes, but this also requires exactly 200, so for
                // example a 204 gets the wrong-PIN message.
                if (response.isSuccessful() && response.code() == 200) {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(response.body());
                    // The full response is stored as JSON before the PIN is checked, so it is
                    // saved on both outcomes.
                    settingsAdapter.setLicenceResponse(jsonString);

                    assert response.body() != null;
                    if (response.body().getPin() != null) {
                        settingsAdapter.setIsLicenceKeyValid(true);
                        // A valid key rebuilds the list right away, even if SHOW_RESULTS was
                        // false.
                        initRecyclerView();

                        return;
                    } else {
                        settingsAdapter.setIsLicenceKeyValid(false);
                        title = context.getString(R.string.common__error);
                        message = settingsAdapter.fetchLicenceErrorResponse();
                    }
                } else {
                    settingsAdapter.setIsLicenceKeyValid(false);
                    title = context.getString(R.string.registration__pin_required);
                    message = context.getString(R.string.registration__wrong_pin_error_message);
                }
                showLicenceAlertDialog(title, message);
            }

            @Override
            public void onFailure(Call<SubscriptionCodeDTO> call, Throwable t) {
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                String title = context.getString(R.string.common__error);
                String message = ErrorUtils.getErrorMessage(context, t);
                showLicenceAlertDialog(title, message);
            }
        });
    }

    /**
     * The dialog cannot be cancelled. Cancel closes it and goes back one screen; Enter PIN opens a
     * new PlayerActivity with one portrait part holding LicensePinFragment, with no transition, a
     * back button in the action bar and no back stack entry.
     */
    private void showLicenceAlertDialog(String title, String message) {
        new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getText(R.string.common__cancel), (dialog, which) -> {
                    dialog.dismiss();
                    getPlayer().nav().goBack();
                })
                .setNeutralButton(context.getText(R.string.common__enter_pin), (dialog, which) -> {
                    dialog.dismiss();
                    PlayBuilder builder = new PlayBuilder();
                    builder.addPart(PartBuilder.Builder()
                            .fragment(LicensePinFragment.class, "/LibraryCodeVerifyScreen")
                            .title(getString(R.string.hub__app_name))
                            .orientation(Orientation.Portrait)
                            .transition(PagerTransition.None)
                            .actionBarBack(true)
                            .backStack(false)
                            .build())
                            .build();
                    PlayerActivity.run(context, builder.build());
                }).create().show();
    }

    /**
     * Shown after the final upload failure. OK only dismisses the dialog; Cancel also cancels the
     * player navigation.
     */
    private void alertDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.common__error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok), (dialog, which) -> dialog.dismiss())
                .setNegativeButton(context.getString(R.string.common__cancel), (dialog, which) -> {
                    dialog.dismiss();
                    getPlayer().nav().cancel();
                }).create();
        alertDialog.show();
        // Button colours are applied after show(), because AlertDialog creates its buttons only
        // when it is shown.
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    /**
     * Dialog used for both row tap and long press; it can be closed only with OK.
     */
    private void reasonDialog(String mTitle, String mMessage, int icon) {
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setIcon(icon)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok), (dialog, which) -> dialog.dismiss())
                .create();
        alertDialog.show();
        FirebaseColor.applyColorToAlertButtons(alertDialog);
        // The message view can be found only after show(). setTextSize with one argument uses sp
        // units, so the text is 12 sp.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(12);
    }
}
