/*
 * Shows a device-condition summary list built from the stored test-session results and lets the
 * user tap a row's chevron to rerun the matching test or open its intro. When the licence screen
 * is enabled by a resource flag, the list stays inert until a stored licence PIN is verified
 * online; failed checks show a blocking dialog that leads back or to PIN entry. While the view
 * exists, the fragment listens on TestResultBus, and each incoming result is uploaded. The upload
 * either updates an existing test session or creates one, retrying on network failure before
 * showing an error dialog.
 */
package jaltaria.condition;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.deviceinfo.utils.DeviceDetailsPlay;
import com.fenvilix.features.license.LicensePinFragment;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.recycler.SimpleLineDecoration;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.adapters.ConditionRecyclerAdapter;
import com.fenvilix.healthchecker.ui.fragments.BatteryConditionFragment;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.utils.RootedCheck;
import com.fenvilix.healthchecker.webservices.TestResultUploadWS;
import com.fenvilix.healthchecker.webservices.dto.TestUploadResponseDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.diagnostics.DiagnosticsTestSessionManager;
import jaltaria.fenlalin.AutoTestItemFragment;

/**
 * Player page that is both the condition list UI and a TestResultBus listener, so results produced
 * by tests launched from this list are uploaded when they come back.
 */
public class DeviceConditionFragment extends PlayerBaseFragment implements TestResultBus.TestResultInterface {

    /**
     * Assigned in onCreateView before setupRecycler runs, because setupRecycler configures it
     * directly.
     */
    public RecyclerView recyclerView;
    /**
     * Rebuilt by every setupRecycler call; uploadResults also checks it for null to choose between
     * updating a session and uploading all results.
     */
    public ConditionRecyclerAdapter adapter;
    /**
     * Recreated in onCreateView and again in each onResume, so the licence checks read fresh
     * values; setupRecycler reads it, so it must be set first.
     */
    public SettingsAdapter settings;
    /**
     * Filled in onResume only when the adapter exists; chevron click positions index into this
     * list, so it has to be in the same order as the adapter's rows.
     */
    public ArrayList<EvaluationItem> evaluationItems = new ArrayList<>();
    /**
     * When set, the chevron handler subscribes it to the player's events before launching a test.
     */
    public ICompleteEvent completeEvent;
    /**
     * Counts consecutive failed upload attempts; each failure callback retries while it is at most
     * 2, so three retries run and the fourth failure shows the error. Only a successful session
     * update resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Cleared at the start of each uploadTestResult call.
     */
    public boolean uploadDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribing here and unsubscribing in onDestroyView ties result delivery to the lifetime
        // of the view.
        TestResultBus.subscribeToTestResults(this);
        View view = inflater.inflate(getLayoutResource(), container, false);

        ((TextView) view.findViewById(R.id.title_text)).setText(context.getString(R.string.health_checker__complete_check_card_title));
        ((TextView) view.findViewById(R.id.subtitle_text)).setText(getString(R.string.health_checker__library_summary_subtitle));

        // The button opens the device details play rather than confirming anything itself.
        Button confirmDetails = view.findViewById(R.id.tradeInDeviceButton);
        confirmDetails.setText(context.getString(R.string.common__view_device_details));
        confirmDetails.setOnClickListener(this::launchDeviceDetails);

        // Must exist before setupRecycler, which checks licence validity through it.
        settings = new SettingsAdapter(context);

        recyclerView = view.findViewById(R.id.condition_recycler_view);
        setupRecycler();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes after the superclass teardown so no further results trigger uploads for a
        // destroyed view.
        super.onDestroyView();
        TestResultBus.unsubscribeFromTestResults(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-created so licence flags written elsewhere, for example by the PIN screen, are picked
        // up.
        settings = new SettingsAdapter(context);

        // Only the selected page runs the licence check and refresh. selected() calls this method
        // too, so switching to the page behaves like a resume.
        if (isSelected()) {
            if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {
                // With an invalid key the list is left without click handling and verification
                // starts; verifyLicensePin calls setupRecycler itself on success.
                if (!settings.isLicenceKeyValid()) {
                    verifyLicensePin();
                } else {
                    setupRecycler();
                }
            }
            // The summary is re-read on each resume so results of tests run from this page appear
            // in the list.
            if (adapter != null) {
                evaluationItems = getSortedSummaryItems();
                adapter.onNewResults(evaluationItems);
            }
        }

    }

    @Override
    public void onTestResult(TestResult result) {
        // Every result published on the bus is uploaded at once.
        uploadTestResult(result);
    }

    /**
     * Wraps the single result in a one-item list, shows a progress dialog and then either uploads
     * a mirror session id first or goes straight to uploadResults. The progress dialog is removed
     * by uploadResults' callbacks.
     */
    public final void uploadTestResult(TestResult d) {
        final TestResult result = d;
        List<TestResult> list = new ArrayList<>();
        list.add(result);
        ProgressDialog.add(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
        // Captured once and handed to uploadResults, which reads the current session id from it.
        final ITestSessionManager testSessionManager = DiagnosticsSession.get(context).getTestSessionManager();

        // This local shadows the recycler adapter field and only supplies the tag code for the
        // mirror upload; uploadResults checks the field.
        final SettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
        uploadDone = false;
        for (TestResult item : list) {
            // a mirror test result also needs its session id uploaded
            if (item.getTestResultType() == TestResultType.DEVICE_SCREEN && !TextUtils.isEmpty(item.getSessionId())) {
                Log.d("AllTestResultsFragment", "OnComplete() -> uploadSessionId");
                // Both callbacks go on to uploadResults, so the result upload waits for the
                // session-id call whatever its outcome.
                new TestResultUploadWS(context).uploadMirrorTestSessionId(adapter.getTagCode(), item.getSessionId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("AllTestResultsFragment", "OnComplete(): uploaded SessionId");
                        uploadDone = true;
                        uploadResults(result, list, testSessionManager);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("AllTestResultsFragment", "OnComplete() -> onFailure()");
                        uploadDone = true;
                        uploadResults(result, list, testSessionManager);
                    }
                });
                // Set before break so the direct upload below is skipped and only the callbacks
                // start uploadResults.
                uploadDone = true;
                break;
            }
        }
        // uploadDone is a field that is cleared at the start of each call and that every path sets
        // to true. This direct upload therefore runs only while it is still false. When the mirror
        // branch was taken, the flag is already set and its callbacks start uploadResults themselves.
        if (!uploadDone) {
            uploadDone = true;
            uploadResults(result, list, testSessionManager);
        }
    }

    /**
     * Picks one of two endpoints: with a recycler adapter and a session id other than -1 it
     * updates that session with the items; otherwise it uploads all items and stores the session
     * id the server returns. Failures schedule another uploadTestResult call 3000 ms later until
     * retryCount passes 2.
     */
    public final void uploadResults(final TestResult result, List<TestResult> items, ITestSessionManager testSessionManager) {
        Callback callback;
        Call call;
        // -1 is treated as "no session yet"; the adapter field is null until setupRecycler has
        // run.
        if (adapter != null && testSessionManager.getTestSessionId() != -1L) {
            call = new TestResultUploadWS(context).updateResults(testSessionManager.getTestSessionId(), items); // update the entire session device evaluation results
            callback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The progress dialog is removed on any HTTP response; a non-2xx status shows
                    // the error dialog without retrying.
                    ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                    if (response.isSuccessful()) {
                        retryCount = 0;
                        Log.d("AllTestResultsFragment", "after success " + retryCount);
                        Log.d("AllTestResultsFragment", "OnComplete results usageSummary updateResults");
                    } else {
                        showErrorDialog(context.getString(R.string.common__error));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Only transport failures retry; each retry restarts the whole flow through
                    // uploadTestResult, including the mirror session-id step.
                    if (retryCount <= 2) {
                        retryCount++;
                        Log.d("AllTestResultsFragment", " " + retryCount);
                        // The Handler posts to the looper of the thread running this callback,
                        // which Retrofit on Android is the main thread.
                        new Handler().postDelayed(() -> retryTestResult(result),
                                3000);
                    } else {
                        ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                        showErrorDialog(ErrorUtils.getErrorMessage(context, t));
                        Log.e("AllTestResultsFragment", "onFailure()");
                    }
                }
            };
        } else {
            Log.d("AllTestResultsFragment", "OnComplete() no test session id, upload all test results.");
            call = new TestResultUploadWS(context).uploadAll(items); // no test session ID, upload all results
            callback = new Callback<TestUploadResponseDTO>() {
                @Override
                public void onResponse(Call<TestUploadResponseDTO> call, Response<TestUploadResponseDTO> response) {

                    // A missing body here means no session id, so the user gets the error dialog.
                    TestUploadResponseDTO body = response.body();
                    assert body != null;
                    if (body == null) {
                        ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                        showErrorDialog(context.getString(R.string.common__error));
                        return;
                    }
                    // The new session id goes into both the stored settings and the live session
                    // manager, so the next upload from this fragment takes the update branch.
                    DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
                    adapter.setTestSessionId(body.getTestSessionId());
                    DiagnosticsSession.get(context).getTestSessionManager().setTestSessionId(body.getTestSessionId());
                    ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                }

                @Override
                public void onFailure(Call<TestUploadResponseDTO> call, Throwable t) {
                    // Same retry rule as the update branch, but a later success on this branch
                    // leaves retryCount as it is.
                    if (retryCount <= 2) {
                        retryCount++;
                        new Handler().postDelayed(() -> retryTestResult(result),
                                3000);
                    } else {
                        ProgressDialog.remove(Objects.requireNonNull(getPlayer().getActivity()).getSupportFragmentManager());
                        showErrorDialog(ErrorUtils.getErrorMessage(context, t));
                        Log.e("AllTestResultsFragment", "onFailure()");
                    }
                }
            };
        }
        call.enqueue(callback);
    }

    private void retryTestResult(TestResult result) {
        // Goes back through the full upload path rather than straight to uploadResults.
        uploadTestResult(result);
    }

    @Override
    public void selected() {
        super.selected();
        // Reusing onResume makes page selection refresh the licence state and the list.
        onResume();
    }

    private void launchDeviceDetails(View view) {
        // The root check result only tells DeviceDetailsPlay how to build its play, which runs in
        // the current player.
        boolean isRooted = new RootedCheck().isDeviceRooted();
        DeviceDetailsPlay deviceDetails = new DeviceDetailsPlay(isRooted);
        getPlayer().nav().launch(deviceDetails.getPlay(context));
    }

    /**
     * Opens the matching test or intro when a result item's chevron is tapped.
     *
     * @return ItemClickListener
     */
    public ItemClickListener getItemClickListener() {
        // Chevron taps are the only handled interaction; plain row clicks do nothing.
        return new ItemClickListener() {
            @Override
            public void onItemClicked(int position) {

            }

            @Override
            public void onChevronClicked(int position, String fragmentTag) {
                // Reads the item from evaluationItems, so a tap before onResume has filled that
                // list is ignored.
                if (evaluationItems.size() > 0 && evaluationItems.get(position) != null) {
                    if (completeEvent != null) {
                        getPlayer().getEvents().subscribe(completeEvent);
                    }

                    final EvaluationItem item = evaluationItems.get(position);

                    try {
                        Play testPlay = null;
                        // Cases that assign testPlay fall out of the switch and are started by
                        // PlayerActivity.run below; cases that launch an intro or a custom play
                        // return directly; unknown ids do nothing.
                        switch (item.id) {
                            case "DEVICE_POWERS_UP":
                                // Attaches the battery condition complete event to the play so its
                                // completion is reported through the player's events.
                                testPlay = PlayBuilder.Builder().addParts(TestLauncher.getTest(context, TestType.DEVICE_BATTERY_CONDITION)).addEvent(BatteryConditionFragment.BatteryConditionCompleteEvent.class).build();
                                break;
                            case "DEVICE_BUTTON_ALL":
                                // Runs the four button tests one after another inside a single
                                // play.
                                testPlay = PlayBuilder.Builder()
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_VOLUME_UP))
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_VOLUME_DOWN))
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_POWER))
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_HOME))
                                        .build();
                                break;
                            case "DEVICE_GLASS":
                            case "DISPLAY_LCD_BLACK_INK_SPOTS":
                            case "DISPLAY_LCD_GHOST_IMAGES":
                            case "DISPLAY_LCD_PURPLE_INK_STAIN":
                            case "DISPLAY_LCD_VERTICAL_LINES":
                                // All screen-defect ids share one intro, and the mirror-test flag
                                // is set first; the mirror result later carries a session id that
                                // uploadTestResult sends.
                                new DiagnosticsSettingsAdapter(context).setMirrorTestEnabled(true);
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                return;
                            case "IMEI_CAPTURE":
                                IntroLauncher.launch(context, IntroType.DEVICE_IMEI_CAPTURE);
                                return;
                            case "DEVICE_PIXEL":
                                IntroLauncher.launch(context, IntroType.DEVICE_PIXELS);
                                return;
                            case "MICROPHONE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_MICROPHONE);
                                return;
                            case "AUDIO_SPEAKER":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_SPEAKER);
                                return;
                            case "AUDIO_EARPIECE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_EARPIECE);
                                return;
                            case "AUDIO_HEADPHONE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_HEADPHONE);
                                return;
                            case "CAMERA_FRONT":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_FRONT);
                                return;
                            case "CAMERA_BACK":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_BACK);
                                return;
                            case "CAMERA_FRONT_FLASH":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_FRONT_FLASH);
                                return;
                            case "CAMERA_BACK_FLASH":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_BACK_FLASH);
                                return;
                            case "DEVICE_TOUCH":
                                IntroLauncher.launch(context, IntroType.DEVICE_TOUCH);
                                return;
                            case "DEVICE_BATTERY_TEMPERATURE":
                            case "DEVICE_BATTERY_HEALTH":
                                // Temperature and health share the battery status test.
                                testPlay = TestLauncher.getTest(context, TestType.DEVICE_BATTERY_STATUS);
                                break;
                            case "DEVICE_BATTERY_DRAIN":
                                IntroLauncher.launch(context, IntroType.DEVICE_BATTERY_DRAIN);
                                return;
                            case "BATTERYCHARGE":
                            case "DEVICE_BATTERY_CHARGING":
                                IntroLauncher.launch(context, IntroType.DEVICE_CHARGING);
                                return;
                            case "ACCELEROMETER":
                            case "GYROSCOPE":
                            case "DETECT_BLUETOOTH":
                            case "DETECT_SIM":
                            case "MAGNETOMETER":
                            case "DEVICE_CELL_DATA":
                            case "DEVICE_WIFI":
                                // Sensor and connectivity checks have no intro; they open the
                                // single auto-test fragment with the tapped item and a flag
                                // marking the launch as coming from the results list.
                                PlayBuilder builder = new PlayBuilder();
                                builder.addPart(PartBuilder.Builder()
                                        .name("AutoTestsFragment")
                                        .param("TEST_ITEM", item)
                                        .param("IS_FROM_RESULTS", Boolean.TRUE)
                                        .fragment(AutoTestItemFragment.class, "DeviceHealth/SingleAutoTestFragment")
                                        .actionBarBack(true)
                                        .title(context.getString(R.string.hub__app_name))
                                        .orientation(Orientation.Portrait)
                                        .build());



                                Play testAllPlay = builder.build();
                                PlayerActivity.run(context, testAllPlay);
                                return;
                            default:
                                return;
                        }
                        // Reached only by cases that built testPlay.
                        PlayerActivity.run(context, testPlay);
                    } catch (NotAvailableException e) {
                        // TestLauncher throws NotAvailableException when a test can't be built,
                        // and the user sees the item id in a toast instead.
                        Toast.makeText(
                                context,
                                item.id + " not available",
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        };
    }

    /**
     * Called from onCreateView, from onResume when the key is valid, and after a successful PIN
     * check, so it replaces the adapter each time.
     */
    public final void setupRecycler() {
        ArrayList<EvaluationItem> values = getSortedSummaryItems();
        adapter = new ConditionRecyclerAdapter(context, values);
        // With the licence screen enabled, the click listener is attached only when the key is
        // valid; otherwise rows show but taps do nothing.
        if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {
            if (settings.isLicenceKeyValid()) {
                adapter.setItemClickListener(getItemClickListener());
            }
        } else {
            adapter.setItemClickListener(getItemClickListener());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Repeated setupRecycler calls would otherwise stack another divider decoration each time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SimpleLineDecoration(context));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Exposed as a method so the inflated layout can be swapped by overriding it.
     */
    public int getLayoutResource() {
        return R.layout.fragment_device_condition;
    }

    /**
     * Reads the summary through a fresh DiagnosticsTestSessionManager and moves items titled
     * "Bluetooth" or "SIM card detected", compared without case, to the end of the returned list.
     * Each match is removed from sortedList and re-appended in the order the loop meets it in
     * original.
     */
    public final ArrayList<EvaluationItem> getSortedSummaryItems() {
        ITestSessionManager testSessionManager = new DiagnosticsTestSessionManager(context);
        ArrayList<EvaluationItem> original = testSessionManager.getResultSummaryItems();
        ArrayList<EvaluationItem> sortedList = testSessionManager.getResultSummaryItems();
        for (int i = 0; i < original.size(); i++) {
            if (original.get(i).title.equalsIgnoreCase("Bluetooth") || original.get(i).title.equalsIgnoreCase("SIM card detected")) {
                sortedList.remove(original.get(i));
                sortedList.add(original.get(i));
            }
        }
        return sortedList;
    }

    /**
     * Shows the PIN dialog without a network call in the first branch; otherwise it verifies the
     * stored PIN online under a progress dialog.
     */
    public final void verifyLicensePin() {
        String pin = settings.getLicensePin();
        if (TextUtils.isEmpty(pin) || settings.isLicenceKeyValid()) {
            settings.setIsLicenceKeyValid(false);
            showTwoButtonDialog(context.getString(R.string.registration__pin_required), context.getString(R.string.fault_check__pin_required));
        } else {
            ProgressDialog.add(requireActivity().getSupportFragmentManager());
            SubscriptionCodeVerifyService subscriptionCodeVerifyService = new SubscriptionCodeVerifyService(context);
            subscriptionCodeVerifyService.verifySubscriptionCode(pin).enqueue(new Callback<SubscriptionCodeDTO>() {
                @Override
                public void onResponse(Call<SubscriptionCodeDTO> call, Response<SubscriptionCodeDTO> response) {
                    ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                    // Success needs both a 2xx response and exactly 200; the body is stored as
                    // JSON in settings before it is examined.
                    if (response.isSuccessful() && response.code() == 200) {
                        //handle success response
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        settings.setLicenceResponse(json);
                        assert response.body() != null;
                        // A PIN in the response marks the key valid and rebuilds the list with
                        // click handling; without one the stored error text from settings is
                        // shown.
                        if (response.body().getPin() != null) {
                            settings.setIsLicenceKeyValid(true);
                            setupRecycler();
                        } else {
                            settings.setIsLicenceKeyValid(false);
                            showTwoButtonDialog(context.getString(R.string.common__error), settings.fetchLicenceErrorResponse());
                        }

                    } else {
                        //handle failure response
                        settings.setIsLicenceKeyValid(false);
                        showTwoButtonDialog(context.getString(R.string.registration__pin_required), context.getString(R.string.registration__wrong_pin_error_message));
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionCodeDTO> call, Throwable t) {
                    ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                    // A network failure shows the error but leaves the stored validity flag
                    // unchanged.
                    showTwoButtonDialog(context.getString(R.string.common__error), ErrorUtils.getErrorMessage(context, t));
                }
            });
        }
    }

    /**
     * Not cancelable, so the user must pick Cancel, which goes back in the player, or Enter PIN,
     * which opens the PIN screen.
     */
    public final void showTwoButtonDialog(String header, String subtitle) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(header)
                .setMessage(subtitle)
                .setCancelable(false)
                .setPositiveButton(context.getText(R.string.common__cancel), this::goBackDialog)
                .setNeutralButton(context.getText(R.string.common__enter_pin), this::openLicensePin)
                .create();
        dialog.show();
        // Colouring happens after show() because AlertDialog creates its buttons only when shown.
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    private void goBackDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
        getPlayer().nav().goBack();
    }

    private void cancelDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
        // Used by the error dialog's Cancel button; it cancels the player navigation rather than
        // stepping back.
        getPlayer().nav().cancel();
    }

    private void openLicensePin(DialogInterface dialog, int i) {
        dialog.dismiss();
        PlayBuilder builder = new PlayBuilder();
        // The PIN screen runs as its own one-part play with no back stack and no page transition.
        builder.addPart(PartBuilder.Builder()
                .fragment(LicensePinFragment.class, "/LibraryCodeVerifyScreen")
                .title(getString(R.string.hub__app_name))
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None)
                .actionBarBack(true)
                .backStack(false)
                .build()
        ).build();
        Play play = builder.build();
        PlayerActivity.run(context, play);
    }

    /**
     * Also not cancelable: OK just closes the dialog, and Cancel closes it and cancels the player
     * through cancelDialog.
     */
    public final void showErrorDialog(String errorMessage) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.common__error))
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok), (dialog1, i) -> dialog1.dismiss())
                .setNegativeButton(context.getString(R.string.common__cancel), this::cancelDialog)
                .create();
        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }
}
