/*
 * Runs a timed battery drain test. Once camera permission is granted, it reads the battery
 * percentage, checks the configured minimum start level and that no charger is connected, and then
 * loads the device while a countdown runs for the configured drain time. The load is 50 hashing
 * threads, full screen brightness, repeating vibration and the camera torch. When the countdown
 * finishes it reads the battery again and compares the drop with the configured allowance, then
 * publishes a PASSED or FAILED result to TestResultBus. The static testIsRunning flag is shared
 * with the worker threads and is the only thing that stops them. wireViews, called from
 * onCreateView, builds the countdown and loads the config before selected() and onResume use them.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.dto.TestResultValue;
import com.fenvilix.healthchecker.session.dto.TestResultValueType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.session.mirrortest.ScreenTestUxHelper;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.PowerUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsLogger;

/**
 * BatteryDrainTestFragment class for handling the battery related tests
 */
@SuppressWarnings("deprecation")
public class BatteryDrainTestFragment extends TestBaseFragment implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Static and volatile so that every HashWorker thread, which holds no fragment reference, sees
     * the change and leaves its loop. It is set true in beginBatteryDrainTest and cleared only in
     * finishBatteryLoad.
     */
    private static volatile boolean testIsRunning;
    /**
     * Read in the countdown's onFinish and subtracted from startingBatteryPercent. For example, a
     * start of 80 and an end of 76 gives a drop of 4.
     */
    private        int             finishingBatteryPercent = 0;
    /**
     * Read in beginBatteryDrainTest before the minimum-level check, and used both for the
     * pass/fail difference and as the saved start value.
     */
    private        int             startingBatteryPercent  = 0;
    private        BroadcastReceiver batteryChargingReceiver;
    private        AlertDialog     currentDialog;
    private        AppCompatImageView batteryImage;
    private        Camera          cam;
    private        AppCompatButton retryButton;
    private        AppCompatButton skipButton;
    private        Snackbar        snackbar;
    private        CountDownTimer  countdownTimer;
    private        boolean         hasRestarted;
    /**
     * Set once the start level passes the minimum check. runTest then stops calling the permission
     * flow on every later resume, even if the run was interrupted.
     */
    private        boolean         testAlreadyRun             = false;
    /**
     * Decides whether saveTestResults writes the real readings or -1 placeholders.
     */
    private        boolean         testRanToCompletion        = false;

    /**
     * Guards only showErrorDialog against stacking a second copy. Both of that dialog's buttons
     * reset it.
     */
    private boolean errorDialogIsAlreadyDisplaying = false;
    /**
     * Set whenever one of this fragment's dialogs is opened and cleared by its buttons. onResume
     * uses it to show currentDialog again after the fragment returns.
     */
    private boolean isDialogShowing;

    /**
     * Captured in wireViews before any brightness change. It is restored by finishBatteryLoad,
     * onDestroy and the countdown's onFinish.
     */
    private float originalScreenBrightness;
    private AppCompatImageView     statusImage;
    private TextView               statusText;
    private TextView               introText;
    private ConstraintLayout       testStatusLayout;
    private TextView               timerTextView;
    private SurfaceHolder          surfaceHolder;
    /**
     * The countdown length, also saved as the elapsed-seconds value when the run completes.
     */
    private int                    drainTimeSeconds;
    /**
     * The largest allowed drop in percentage points. A drop strictly greater than this fails the
     * test.
     */
    private int                    drainDropPercent;
    /**
     * The test refuses to start below this battery percentage.
     */
    private int                    minStartLevelPercent;
    private View                   view;
    private Vibrator               vibratorService;
    /**
     * Full brightness on the 0 to 1 scale passed to adjustScreenBrightness.
     */
    private final float                       maxScreenBrightness       = 1.0f;
    /**
     * Set in onRequestPermissionsResult when camera permission ends up denied with no rationale to
     * show. It switches startTestOnceCameraPermissionAllowed to the always-denied messages.
     */
    private       boolean                     noCameraPermissionsDontAskAgain = false;

    @Override
    public void onClick(View v) {

        // Both buttons route through this listener. The camera is opened before
        // beginBatteryDrainTest so that startBatteryLoad can light the torch.
        int i = v.getId();

        if (i == R.id.button_test_skip_button) {
            showSkipDialog();
        }

        if (i == R.id.button_retry_battery_drain) {
            //Switching on Flash & starting drain test
            startCamera();
            beginBatteryDrainTest();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the screen lit for the whole drain. unSelected clears the flag again.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each new instance starts with no remembered dialog and with the first-resume state that
        // onResume checks.
        isDialogShowing = false;
        currentDialog = null;
        hasRestarted = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // this.view must be assigned before wireViews, which looks up every widget on it.
        this.view = inflater.inflate(R.layout.fragment_battery_drain_test, container, false);

        wireViews();

        return this.view;
    }

    @Override
    public void onDestroy() {
        // Brightness and the camera are released here as well, in case the fragment is destroyed
        // without unSelected running.
        super.onDestroy();

        //Restore screen brightness
        ScreenTestUxHelper.adjustScreenBrightness(getActivity(), originalScreenBrightness);

        stopCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a running test is stopped. The countdown is not resumed on return; instead the
        // retry button is shown so the user can start again.
        if (BatteryDrainTestFragment.testIsRunning) {
            //Stop countdown
            this.countdownTimer.cancel();

            finishBatteryLoad();

            retryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // shouldShowRequestPermissionRationale returns false both after a grant and after a denial
        // with "don't ask again", so the actual status is checked. A grant starts the test, and a
        // denial sets the always-denied flag. A plain denial, where a rationale would be shown,
        // does nothing here.
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                int currentPermissionStatus = ContextCompat.checkSelfPermission(context, permission);
                if (currentPermissionStatus == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                    beginBatteryDrainTest();
                } else {
                    noCameraPermissionsDontAskAgain = true;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the currently selected page reacts to resume.
        if(!super.isSelected()){
            return;
        }

        // Skip is enabled again and the key listeners are reattached each time the page resumes.
        skipButton.setEnabled(true);
        setArrowListeners();

        if (isDialogShowing) {
            // Dismissing and showing again redisplays the stored dialog and reapplies its button
            // colours.
            if (null != currentDialog) {
                FirebaseColor.applyColorToAlertButtons(currentDialog);
                currentDialog.dismiss();
                currentDialog.show();
            }
        }

        // runTest runs before the restart check below, so the first resume can begin the test.
        runTest();
        // The first resume while selected only sets the flag. Every later resume with no test
        // running navigates back instead of staying on a test that onPause has already stopped.
        if (hasRestarted && !testIsRunning) {
            getPlayer().nav().goBack();
        } else {
            hasRestarted = true;
        }
    }

    @Override
    public void selected() {
        super.selected();

        // A new receiver is created on every selection. Only ACTION_POWER_CONNECTED triggers any
        // action; battery-changed broadcasts reach it but fall through. It also does nothing
        // unless the fragment is still selected and attached.
        batteryChargingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                if (action == null) {
                    return;
                }

                if (isSelected() && isAdded()) {
                    if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
                        handleChargerConnected();
                    }
                }
            }
        };


        //Register intent filter once we are on this fragment and selected
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered on the fragment's context. unSelected unregisters it and nulls the field.
        context.registerReceiver(batteryChargingReceiver, intentFilter);

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Call on resume here to handle configuration change while on fragment or restart
        onResume();

        // A started event is logged on every selection, before the test has necessarily begun.
        sendTestStartedEvent();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setArrowListeners(){
        // Both the skip button and the intro text pass key events to AccessibilityOverride. Its
        // return value tells the framework whether the key was consumed.
        skipButton.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        introText.requestFocus(); //Redirect focus away from elements with listeners
        introText.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //unused
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored so a later startCamera can use it. If the camera is already open,
        // it is attached to the new surface immediately.
        surfaceHolder = holder;
        try {
            if (cam != null)
                cam.setPreviewDisplay(this.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops before the surface goes away. Nulling the holder means a later
        // startCamera passes null until the surface is created again.
        if (cam != null)
            cam.stopPreview();
        this.surfaceHolder = null;
    }

    @Override
    public void unSelected() {
        super.unSelected();

        // Any camera-permission snackbar is dismissed so it does not stay visible on the next
        // page.
        if (snackbar != null) {
            snackbar.dismiss();
        }

        //Stop countdown
        this.countdownTimer.cancel();

        //Turn off lights and sound
        finishBatteryLoad();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (batteryChargingReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. If
            // that happens, the field keeps its value.
            try {
                context.unregisterReceiver(batteryChargingReceiver);
                batteryChargingReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the screen to the timer view and raises brightness before reading the battery. For
     * example, with a minimum of 30 and a reading of 25, it shows the error dialog quoting 30.
     * Otherwise it marks the test as started and then either reports a connected charger or starts
     * the countdown and the load.
     */
    private void beginBatteryDrainTest() {

        batteryImage.setVisibility(View.GONE);
        timerTextView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        testStatusLayout.setVisibility(View.INVISIBLE);

        //Adjust screen brightness
        ScreenTestUxHelper.adjustScreenBrightness(getActivity(), maxScreenBrightness);

        //Check the battery level is above the minimum starting percentage configured
        PowerUtils powerUtils = new PowerUtils();
        startingBatteryPercent = powerUtils.getBatteryReading(context).currentPercent;

        // Only set once the countdown finishes
        testRanToCompletion = false;

        // The error dialog's retry button calls this method again, so the level is read afresh on
        // each attempt.
        if (startingBatteryPercent < minStartLevelPercent) {
            if(requireActivity() != null)
                showErrorDialog(requireActivity().getString(R.string.health_checker__battery_health),
                                String.format(requireActivity().getString(R.string.health_checker__battery_level_not_sufficient),
                                              minStartLevelPercent));
        } else {
            // Both flags are set before the charger check. handleChargerConnected only acts when
            // testIsRunning is true, so a charger already connected still produces its dialog.
            testAlreadyRun = true;
            testIsRunning = true;

            //Check charger isn't still connected
            if (new PowerUtils().getBatteryReading(context).charging) {
                // No countdown or load has started on this path. The finishBatteryLoad call inside
                // clears the flag and restores the screen before the dialog appears.
                handleChargerConnected();
            } else {
                //Prevent retrying whilst the drain test is running
                retryButton.setVisibility(View.INVISIBLE);

                //Start countdown timer
                countdownTimer.start();

                //Start worker threads and lights and sound for CPU and screen torture to load battery
                startBatteryLoad();
            }
        }
    }


    /**
     * Method to check device supports a flash functionality
     *
     * @return true if does have camera flash
     */
    private boolean cameraSupportsFlash() {
        // Returns true only when a camera is open and its supported flash modes include torch. A
        // null mode list, or any exception from getParameters, gives false.
        boolean hasFlash = false;
        try {
            if (cam != null) {
                Camera.Parameters para = cam.getParameters();
                if (para.getSupportedFlashModes() != null
                        && para.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    hasFlash = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasFlash;
    }


    /**
     * Shared function to clean up all hardware used in the heavy load
     */
    private void finishBatteryLoad() {
        // Cleared first so the hashing threads exit on their next loop check, and so that onPause
        // and handleChargerConnected do nothing once the load is down.
        testIsRunning = false;

        //Turn off lights and sound
        stopCamera();

        // Cancels the repeating vibration started in startBatteryLoad, which would otherwise
        // continue indefinitely.
        if (vibratorService != null && vibratorService.hasVibrator()) {
            vibratorService.cancel();
        }

        // The brightness reset runs here too, so an interrupted run also returns the screen to its
        // captured level.
        ScreenTestUxHelper.adjustScreenBrightness(getActivity(), originalScreenBrightness);

        //Show battery image and hide timer
        batteryImage.setVisibility(View.VISIBLE);
        timerTextView.setVisibility(View.GONE);
    }

    /**
     * Stops the running test when a charger is connected
     */
    private void handleChargerConnected() {

        // The countdown is cancelled before the load stops, so its onFinish cannot run and record
        // a result for this interrupted run.
        if (BatteryDrainTestFragment.testIsRunning) {
            //Stop countdown
            countdownTimer.cancel();

            finishBatteryLoad();
            showErrorDialog(getString(R.string.health_checker__battery_health),
                            getString(R.string.health_checker__test_cannot_be_run_with_connected_charger));
        }
    }

    /**
     * Capture key events in layout and handle them
     *
     * @param v       View
     * @param keyCode Int
     * @param event   KeyEvent
     */
    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // The key is consumed or passed on according to AccessibilityOverride's return value. The
        // view argument is not used.
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }

    /**
     * Store to prefs that user ran test
     */
    private void markTestAsRun() {
        // Written on every runTest call while attached, before checking whether the drain itself
        // has begun.
        new TestStateStorage(context).setBatteryDrainTestRan(true);
    }

    /**
     * If not yet run, continue with the test
     */
    private void runTest() {
        //Only run while the fragment is attached
        if (!isAdded()) {
            // Resumes that arrive while the fragment is detached neither record the test as run
            // nor touch the camera.
            return;
        }

        //Mark test as run
        markTestAsRun();

        // Once a run has passed the start-level check, later resumes never reopen the permission
        // flow. Retries go only through the retry buttons.
        if (!testAlreadyRun) {
            startTestOnceCameraPermissionAllowed();
        }
    }

    /**
     * Save results on completion
     */
    private void saveTestResults(String state) {
        // SAVE RESULT
        TestResult testResult = new TestResult(TestResultType.DEVICE_BATTERY_DRAIN_TEST);

        // The state is "PASSED" from setResultOk or "FAILED" from setTestResultFail.
        testResult.setState(state);

        List<TestResultValue> testResultValues;
        TestResultValue       testResultValue;
        // Writes three values in a fixed order: start, end and elapsed seconds. The third is added
        // by the shared add after the branch. For example, a completed run starting at 80, ending
        // at 76 with 300 configured seconds saves "80", "76", "300". Any other path saves "-1" for
        // all three. The elapsed value is the configured length, not a measured time.
        if (testRanToCompletion) {
            testResultValues = new ArrayList<>();
            testResultValue = new TestResultValue(TestResultValueType.BATTERY_DRAIN_START_LEVEL_PERCENT,
                                                  Integer.toString(startingBatteryPercent));
            testResultValues.add(testResultValue);

            testResultValue = new TestResultValue(TestResultValueType.BATTERY_DRAIN_END_LEVEL_PERCENT,
                                                  Integer.toString(finishingBatteryPercent));
            testResultValues.add(testResultValue);

            testResultValue = new TestResultValue(TestResultValueType.BATTERY_DRAIN_TIME_ELAPSED_SECONDS,
                                                  Integer.toString(drainTimeSeconds));
        } else {
            testResultValues = new ArrayList<>();
            testResultValue = new TestResultValue(TestResultValueType.BATTERY_DRAIN_START_LEVEL_PERCENT,
                                                  "-1");
            testResultValues.add(testResultValue);

            testResultValue = new TestResultValue(TestResultValueType.BATTERY_DRAIN_END_LEVEL_PERCENT,
                                                  "-1");
            testResultValues.add(testResultValue);

            testResultValue = new TestResultValue(TestResultValueType.BATTERY_DRAIN_TIME_ELAPSED_SECONDS,
                                                  "-1");
        }
        // Add the result values to the test result
        testResultValues.add(testResultValue);

        testResult.setValues(testResultValues);

        // The result leaves the fragment only through this bus call.
        TestResultBus.onTestResult(testResult);
    }

    /**
     * Convenience event
     */
    private void sendTestCompleteEvent() {
        AnalyticsLogger.logEvent(this.context, HealthAnalyticsEvent.BATTERY_DRAIN_TEST_COMPLETE);
    }

    /**
     * Convenience event
     */
    private void sendTestStartedEvent() {
        AnalyticsLogger.logEvent(this.context, HealthAnalyticsEvent.BATTERY_DRAIN_TEST_STARTED);
    }

    /**
     * Convenience which resets ui and countdown's state and marks test
     * as passed.
     */
    private void setResultOk() {
        // The countdown has already finished when this is called from onFinish, so the cancel only
        // covers other callers. After the result is saved, goNextWithDelay moves on using the skip
        // button and status text.
        countdownTimer.cancel();

        //Only image now in view
        batteryImage.setVisibility(View.VISIBLE);

        sendTestCompleteEvent();
        updateUIBasedOnResult(/* wasSuccessful= */ true);
        saveTestResults("PASSED");

        goNextWithDelay(skipButton, statusText);
    }

    /**
     * Stops the load and marks the test as failed
     */
    private void setTestResultFail() {
        // finishBatteryLoad also runs here, so the load is guaranteed to be stopped whoever calls
        // this. The result is saved before the completion event is logged.
        countdownTimer.cancel();

        //Turn off lights and sound
        finishBatteryLoad();

        updateUIBasedOnResult(/* wasSuccessful= */ false);
        saveTestResults("FAILED");
        sendTestCompleteEvent();
    }

    /**
     * Display error dialog
     */
    private void showErrorDialog(String title, String message) {

        //If we get error multiple times, don't show multiple times under the already open dialog
        if (!errorDialogIsAlreadyDisplaying) {
            // Both flags are set together: one blocks duplicates, the other lets onResume
            // redisplay the dialog.
            errorDialogIsAlreadyDisplaying = true;
            isDialogShowing = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);

            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.common__retry), (dialog, which) -> {
                        // The guard is reset before retrying, so a second failed start check can
                        // open this dialog again.
                        errorDialogIsAlreadyDisplaying = false;
                        isDialogShowing = false;
                        dialog.dismiss();
                        startCamera();
                        beginBatteryDrainTest();
                    })
                    .setNegativeButton(context.getString(R.string.health_checker__skip_test),
                                       (dialog, which) -> {
                                           errorDialogIsAlreadyDisplaying = false;
                                           // Skipping disables the skip button, records the skip
                                           // result for this test type, logs the skip and
                                           // navigates forward.
                                           skipButton.setEnabled(false);

                                           TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_BATTERY_DRAIN_TEST);

                                           //User clicked to skip battery health
                                           AnalyticsLogger.logEvent(context,
                                                                    HealthAnalyticsEvent.BATTERY_DRAIN_TEST_SKIP);
                                           isDialogShowing = false;
                                           dialog.dismiss();
                                           getPlayer().nav().goNext();
                                       });

            currentDialog = builder.create();
            currentDialog.show();

            // Button colours are applied after show().
            FirebaseColor.applyColorToAlertButtons(currentDialog);
        }
    }

    /**
     * Dialog shown when the battery dropped more than allowed during the test
     */
    private void showFailedDialog(String message) {

        // Unlike showErrorDialog, there is no duplicate guard here. It is only reached once per
        // completed countdown.
        isDialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);

        builder.setTitle(context.getString(R.string.health_checker__poor_battery_health))
                .setMessage(message).setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry),
                                   (dialog, which) -> {
                                       // Retry reopens the camera and runs the full start
                                       // sequence, including the start-level check against the now
                                       // lower battery.
                                       isDialogShowing = false;
                                       startCamera();
                                       beginBatteryDrainTest();
                                   })
                .setNegativeButton(context.getString(R.string.health_checker__battery_health_next),
                                       (dialog, which) -> {
                                           // The next button only navigates. The FAILED result was
                                           // already saved by setTestResultFail before this dialog
                                           // opened.
                                           isDialogShowing = false;
                                           dialog.dismiss();
                                           skipButton.setEnabled(false);
                                           getPlayer().nav().goNext();
                                       });

        currentDialog = builder.create();
        currentDialog.show();

        FirebaseColor.applyColorToAlertButtons(currentDialog);
    }

    /**
     * Confirm user wants to skip test
     */
    private void showSkipDialog() {

        //Only show while attached to an activity
        if (getActivity() == null) {
            return;
        }
        // The positive "yes" button keeps the user on this test, while the negative button skips
        // it and moves on.
        isDialogShowing = true;

        AlertDialog.Builder skipConfirmDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.health_checker__incomplete_review))
                .setMessage(context.getString(R.string.health_checker__finish_battery_health_review))
                .setPositiveButton(
                        context.getString(R.string.common__yes),
                        (dialogInterface, i) -> {
                            if (null != skipButton) {
                                skipButton.setEnabled(true);
                            }
                            isDialogShowing = false;
                            dialogInterface.dismiss();
                        })
                .setNegativeButton(getString(R.string.health_checker__skip_test),
                                       (dialogInterface, i) -> {

                                           TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_BATTERY_DRAIN_TEST);

                                           //User clicked to skip battery health
                                           AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_DRAIN_TEST_SKIP);

                                           isDialogShowing = false;
                                           dialogInterface.dismiss();
                                           getPlayer().nav().goNext();
                                       });

        AlertDialog skipConfirmDialog = skipConfirmDialogBuilder.create();
        // Taps outside the dialog do not close it, so the user must choose one of the two answers.
        skipConfirmDialog.setCanceledOnTouchOutside(false);

        this.currentDialog = skipConfirmDialog;

        currentDialog.show();

        FirebaseColor.applyColorToAlertButtons(currentDialog);
    }

    /**
     * Method used to load up the hardware on the device
     */
    private void startBatteryLoad() {

        //Abuse crypto library by SHA512 to use CPU
        for (int i = 0; i < 50; i++) {
            // Each start of the load spawns 50 new threads, named by index. They all run until
            // testIsRunning is cleared.
            HashWorker hashWorker = new HashWorker("[Thread" + i + "]");
            hashWorker.start();
        }

        //Set for screen fx
        ScreenTestUxHelper.adjustScreenBrightness(getActivity(), maxScreenBrightness);

        //Start Flash and Sound
        vibratorService = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibratorService != null && vibratorService.hasVibrator()) {
            // The pattern alternates off and on times: 0 ms off, 500 ms on, 1000 ms off. Repeat
            // index 0 loops the pattern from the start until cancel() is called.
            vibratorService.vibrate(new long[]{0, 500, 1000}, 0);
        }

        // The torch lights only when startCamera has already opened a camera whose flash supports
        // torch mode. Otherwise this returns without error.
        turnFlashOn();
    }

    /**
     * Open the camera and start its preview
     */
    private void startCamera() {
        // The previous camera is released first, so retries never hold two instances. The
        // back-facing constant is passed as the camera id.
        stopCamera();
        cam = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

        try {
            // surfaceHolder is null if the surface has been destroyed. surfaceCreated attaches it
            // later.
            cam.setPreviewDisplay(surfaceHolder);
            cam.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Execute the rest of the actions if the camera permissions was allowed
     */
    private void startTestOnceCameraPermissionAllowed() {
        // With permission granted, it opens the camera and starts immediately. Otherwise it picks
        // one of four prompts from the isSdk resource and the always-denied flag: a snackbar or a
        // dialog. In the always-denied case the prompt only informs; otherwise its OK button
        // requests the permission, whose outcome comes back through onRequestPermissionsResult.
        boolean hasCameraPermission = PermissionHelper.hasPermission(context, UserPermission.CAMERA);

        if (hasCameraPermission) {
            startCamera();
            beginBatteryDrainTest();
        } else {
            boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);
            if (noCameraPermissionsDontAskAgain) {
                if (!isSdk) {
                    snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(),
                                                                               UserPermission.CAMERA);
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color));
                    //Dismiss the snackbar when it is tapped
                    View snackbarView = snackbar.getView();
                    // Tapping anywhere on the snackbar dismisses it.
                    snackbarView.setOnClickListener(v -> snackbar.dismiss());
                } else {
                    isDialogShowing = true;

                    String alertMessage = String.format(requireActivity().getString(com.fenvilix.R.string.common__permission_always_denied),
                                                        UserPermission.getPermissionDisplayName(requireActivity(),
                                                                                                UserPermission.CAMERA));

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

                    builder.setTitle(context.getString(R.string.common__permission_title)).setCancelable(false).setMessage(alertMessage).
                            setPositiveButton(context.getString(R.string.common__ok),
                                              (dialog, which) -> {
                                                  isDialogShowing = false;
                                                  dialog.dismiss();
                                              });

                    currentDialog = builder.create();
                    currentDialog.show();

                    FirebaseColor.applyColorToAlertButtons(currentDialog);
                }
            } else {
                if (!isSdk) {
                    String message = context.getString(R.string.common__permission_camera);
                    int    length  = Snackbar.LENGTH_INDEFINITE;
                    snackbar = SnackBarProvider.createSnackBar(requireActivity().findViewById(android.R.id.content),
                                                               message,
                                                               length);
                    //Amend number of lines to show
                    View    snackbarView = snackbar.getView(); //Get SnackBarLayout parent
                    TextView textView    = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                    // The camera explanation can be long, so up to five lines are allowed.
                    if (textView != null) textView.setMaxLines(5);
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color))
                            .setAction(getActivity().getString(com.fenvilix.R.string.common__ok_upper),
                                                                  v -> {
                                                                          // Permission is checked again at tap time, since it
                                                                          // may have been granted while the snackbar was
                                                                          // showing.
                                                                          if (!PermissionHelper.hasPermission(context,
                                                                                                              UserPermission.CAMERA)) {
                                                                              PermissionHelper.requestPermissions(getActivity(),
                                                                                                                  new UserPermission[]{UserPermission.CAMERA});
                                                                          } else {
                                                                              startCamera();
                                                                              beginBatteryDrainTest();
                                                                          }
                                                                      })
                            .show();
                } else {
                    isDialogShowing = true;

                    String alertMessage = getString(com.fenvilix.R.string.common__permission_camera);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

                    builder.setTitle(context.getString(R.string.common__permission_title)).setCancelable(false).setMessage(alertMessage).
                            setPositiveButton(context.getString(R.string.common__ok),
                                              (dialog, which) -> {
                                                  isDialogShowing = false;
                                                  dialog.dismiss();

                                                  // As with the snackbar, if permission was granted
                                                  // while the dialog was open, the test starts
                                                  // directly instead of requesting again.
                                                  if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
                                                      PermissionHelper.requestPermissions(getActivity(),
                                                                                          new UserPermission[]{UserPermission.CAMERA});
                                                  } else {
                                                      startCamera();
                                                      beginBatteryDrainTest();
                                                  }
                                              });

                    currentDialog = builder.create();
                    currentDialog.show();

                    FirebaseColor.applyColorToAlertButtons(currentDialog);
                }
            }
        }
    }

    /**
     * Turning off Flash and releasing the camera
     */
    private void stopCamera() {
        // The torch is turned off before release. Nulling cam makes repeat calls do nothing and
        // makes the flash helpers return early.
        if (cam != null) {
            turnFlashOff();
            cam.stopPreview();
            cam.release();
            cam = null;
        }
    }

    /**
     * Turning off Flash
     */
    private void turnFlashOff() {
        //Turn off lights
        if (cam == null || !cameraSupportsFlash()) {
            return;
        }
        Camera.Parameters parameters = cam.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        cam.setParameters(parameters);
    }

    /**
     * Turning on Flash
     */
    private void turnFlashOn() {
        //Turn on lights
        if (cam == null || !cameraSupportsFlash()) {
            return;
        }

        Camera.Parameters parameters = cam.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        cam.setParameters(parameters);
    }

    /**
     * Convenience method to update results UI.
     *
     * @param wasSuccessful - was successful
     */
    private void updateUIBasedOnResult(boolean wasSuccessful) {

        // Hides both buttons so only the result remains. Success shows a tick and the "nice work"
        // text; failure shows a cross and the inconclusive text.
        skipButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        introText.setText(context.getResources().getString(R.string.health_checker__battery_drain_intro_title));

        if (wasSuccessful) {
            statusImage.setImageResource(R.drawable.ic_tick_green);
            this.statusText.setText(this.context.getString(R.string.health_checker__nice_work));
        } else {
            statusImage.setImageResource(R.drawable.ic_x_red);
            this.statusText.setText(this.context.getString(R.string.health_checker__inconclusive_result));
        }

        testStatusLayout.setVisibility(View.VISIBLE);
    }

    private void wireViews() {
        //Surface holder for camera
        this.surfaceHolder = ((SurfaceView) this.view.findViewById(R.id.batteryDrainTestSurfaceView)).getHolder();
        this.surfaceHolder.addCallback(this);

        batteryImage = this.view.findViewById(R.id.image_BatteryDrain);

        ((LottieAnimationView)this.view.findViewById(R.id.image_BatteryDrain)).loop(true);

        introText = this.view.findViewById(R.id.battery_drain_intro_text);
        testStatusLayout = this.view.findViewById(R.id.test_status_layout);

        skipButton = this.view.findViewById(R.id.button_test_skip_button);
        skipButton.setOnClickListener(this);

        retryButton = this.view.findViewById(R.id.button_retry_battery_drain);
        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }

        statusImage = this.view.findViewById(R.id.statusImage);
        introText = this.view.findViewById(R.id.battery_drain_intro_text);
        timerTextView = this.view.findViewById(R.id.textViewCountDown);

        statusText = this.view.findViewById(R.id.statusTextView);
        // Load global config from session storage

        IBatteryConfigValueStorage batteryConfigValueStorage = DiagnosticsSession.get(context).getTestSessionManager().getBatteryConfigValueStorage();

        // Config is read once per view creation, so the countdown below uses the values current at
        // that time.
        drainTimeSeconds = batteryConfigValueStorage.getDrainTimeSeconds();
        drainDropPercent = batteryConfigValueStorage.getDrainDropPercent();
        minStartLevelPercent = batteryConfigValueStorage.getMinStartLevelPercent();
        batteryConfigValueStorage.getMaxStartLevelPercent();
        batteryImage.setVisibility(View.GONE);
        timerTextView.setVisibility(View.GONE);
        retryButton.setVisibility(View.INVISIBLE);
        testStatusLayout.setVisibility(View.INVISIBLE);

        //Store original brightness
        originalScreenBrightness = ScreenTestUxHelper.getCurrentScreenBrightness(requireActivity());

        // Runs drainTimeSeconds plus one second and ticks every 200 ms. For example, 300 seconds
        // gives 301000 ms, and the first tick shows 05:01.
        countdownTimer = new CountDownTimer(
                1000L + (drainTimeSeconds * 1000L), 200L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes and seconds are each taken modulo 60 to give mm:ss. For example, 3725000
                // ms is 62 minutes and 3725 seconds, which displays as 02:05.
                String timerText = String.format("%02d:%02d",
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                                        % TimeUnit.MINUTES.toSeconds(1));
                timerTextView.setText(timerText);
            }

            @Override
            public void onFinish() {
                //Indicate test ran to completion
                testRanToCompletion = true;

                //Turn off lights and sound
                finishBatteryLoad();

                //Restore original brightness
                ScreenTestUxHelper.adjustScreenBrightness(getActivity(), originalScreenBrightness);

                //Check result
                PowerUtils powerUtils = new PowerUtils();
                // The end level is read after the load has stopped.
                finishingBatteryPercent = powerUtils.getBatteryReading(context).currentPercent;

                int difference = startingBatteryPercent - finishingBatteryPercent;
                // Only a drop strictly above the allowance fails. With 80 at the start and an
                // allowance of 5, an end of 75 passes and an end of 74 fails. A rise in level
                // gives a negative difference, which passes.
                if (difference > drainDropPercent) {
                    // Fail battery health
                    setTestResultFail();

                    int percentageDrop = startingBatteryPercent - finishingBatteryPercent;
                    // The message is formatted with the actual drop and the allowed drop, in that
                    // order.
                    showFailedDialog(String.format(context.getString(R.string.health_checker__poor_battery_health_explanation),
                                                   percentageDrop,
                                                   drainDropPercent));
                } else {
                    // On a pass, the result is saved and the test moves to the next page after a
                    // delay, with no dialog.
                    setResultOk();
                    // Pass power consumption test
                }
            }
        };
    }

    /**
     * Worker thread that repeatedly hashes a fixed string to load the CPU while the test runs
     */
    public static class HashWorker extends Thread {
        /**
         * The name passed here becomes the thread's name.
         */
        public HashWorker(String threadNo) {
            super(threadNo);
        }

        @Override
        public void run() {
            // Stays null if SHA-512 is unavailable. The assert in the loop only checks it when
            // assertions are enabled.
            MessageDigest digest = null;
            final String  computationChallenge =
                    "fkdjf dkdjfh fkjdh dkfjh fdkjfh oi oiu oiuoiuoiuoi oiuoiu oiu oi uoi uoiuoiuoiuoiu ouiu oiuo oiuoiuoiuo iuoiuoiuo";
            try {
                digest = MessageDigest.getInstance("SHA-512");
            } catch (NoSuchAlgorithmException nsae) {
                nsae.printStackTrace();
            }
            // The volatile static flag is read on each pass, so the thread ends soon after
            // finishBatteryLoad clears it.
            while (testIsRunning) {
                assert digest != null;
                // The same fixed ASCII string is hashed and Base64-encoded on every pass, and both
                // results are discarded. The work exists only to keep the CPU busy.
                byte[] hash = digest.digest(computationChallenge.getBytes(StandardCharsets.US_ASCII));
                Base64.encodeToString(hash, 0, hash.length, Base64.DEFAULT);
            }
        }
    }
}
