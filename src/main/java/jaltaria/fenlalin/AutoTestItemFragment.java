/*
 * Shows one automatic device check as a title and icon, starts the background test that matches
 * the item's id, and advances once a result arrives. When the item is selected it marks itself in
 * progress, makes sure location is on (asking through the Play services settings prompt if
 * needed), and only then starts the test. Results come back through TestResultBus, are replayed on
 * the main thread 200 ms later, and become the final icon before goNextWithDelay moves on. For
 * Bluetooth, Wi-Fi and cell data, a first INDETERMINATE result opens a yes/no dialog; the answer
 * is republished on the bus with the matching pending flag cleared, so the second pass settles the
 * item. Activity results for request codes 100 and 200 resume the Bluetooth-enable and location
 * flows.
 */
package jaltaria.fenlalin;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.evaluation.tests.bluetooth.BluetoothBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.celldata.CellDataBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.sensors.AccelerometerSensorBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.sensors.GyroscopeSensorBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.sensors.MagnetometerSensorBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.sim.SimDetectionBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.wifi.WifiBackgroundTest;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import logging.Logger;

/**
 * Receives every result published on TestResultBus between onCreateView and onDestroyView. A
 * result is acted on only while this item is the current one.
 */
public class AutoTestItemFragment extends TestBaseFragment implements TestResultBus.TestResultInterface {

    /**
     * Request codes given to startActivityForResult and startResolutionForResult; onActivityResult
     * branches on these values.
     */
    public final int BLUETOOTH_REQUEST_CODE = 100;
    public final int LOCATION_REQUEST_CODE = 200;

    /**
     * Null when the fragment starts without saved state and without IS_FROM_RESULTS set in its
     * arguments; selected() then skips straight to the next item.
     */
    public EvaluationItem testItem;
    public AppCompatImageView iconView;
    public TextView titleView;
    public AppCompatButton skipButton;
    public Handler handler;
    /**
     * Running it first removes any queued copy of itself from handler, then advances.
     */
    public Runnable nextRunnable = this::advanceAfterDelay;
    public View rootView;
    /**
     * One-shot guards for the confirmation dialogs. They start true, are reset to true in
     * selected(), and are cleared when the user answers, so the republished INDETERMINATE result
     * is recorded instead of reopening the dialog.
     */
    public boolean bluetoothPending = true;
    public boolean wifiPending = true;
    public boolean cellDataPending = true;
    /**
     * Set in selected() and cleared in unSelected(). While it is false, onDelayedTestResult drops
     * incoming results, so results arriving after this item loses focus do not change it.
     */
    private boolean isCurrentItem = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null)
        {
            // Without saved state, the item is loaded from the arguments only when IS_FROM_RESULTS
            // is true; otherwise the method returns and testItem stays null.
            if (getArguments() == null || getArguments() != null && !getArguments().getBoolean(
                "IS_FROM_RESULTS"))
            {
                return;
            }
            else
            {
                // This placeholder is overwritten by the read at the end of the method, which then
                // takes TEST_ITEM from the arguments bundle.
                testItem = new EvaluationItem();
                savedInstanceState = getArguments();
            }
        }
        // Reached with either the bundle written by onSaveInstanceState or the arguments bundle.
        testItem = (EvaluationItem) savedInstanceState.getSerializable("TEST_ITEM");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answer to the Bluetooth enable request. On approval the test runs. On refusal
        // INDETERMINATE is published with bluetoothPending already false, so applyResultState
        // records it without opening the confirmation dialog.
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                runBluetoothTest();
            } else {
                bluetoothPending = false;
                TestResult btResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
                btResult.setState("INDETERMINATE");
                TestResultBus.onTestResult(btResult);
            }
        }
        // A Bluetooth result also reaches this check and returns here, because its code is 100.
        if (requestCode != LOCATION_REQUEST_CODE) {
            return;
        }
        // Location prompt refused: the dialog explains that Wi-Fi needs location, and its single
        // button still runs the test through onLocationDialogOk. If getActivity() is null, the
        // else branch runs the test directly.
        if (resultCode != Activity.RESULT_OK && getActivity() != null) {
            AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            alertdialogbuilder.setTitle(context.getString(R.string.common__location_not_enabled_title)).setCancelable(false).setMessage(context.getString(R.string.health_checker__wifi_cannot_run_without_location_enabled)).setPositiveButton(context.getString(R.string.common__ok), (dialog, id) -> { onLocationDialogOk(dialog, id); });
            AlertDialog alertdialog = alertdialogbuilder.create();
            alertdialog.show();
            FirebaseColor.applyColorToAlertButtons(alertdialog);
        } else {
            runTestForItem();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate( R.layout.single_auto_test_item, container, false );

        iconView = rootView.findViewById(R.id.test_result_icon);
        titleView = rootView.findViewById( R.id.test_result_title );

        skipButton = rootView.findViewById( R.id.button_test_skip_button );
        // The skip button is disabled and hidden for automatic items; it is later passed only to
        // goNextWithDelay.
        if( skipButton != null )
        {
            skipButton.setEnabled(false);
            skipButton.setVisibility(View.GONE);
        }

        // Bound to the looper of the thread running onCreateView, the main thread; unSelected
        // clears everything queued on it.
        handler = new Handler();

        // Paired with the unsubscribe in onDestroyView, so results reach this fragment only while
        // its view exists.
        TestResultBus.subscribeToTestResults(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TestResultBus.unsubscribeFromTestResults(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is installed again on every resume.
        setArrowListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("TEST_ITEM", testItem);
        outState.putInt("REMAINING_INDEX", 0);
    }

    @Override
    public void onTestResult(TestResult testResult) {
        // The 200 ms delay on the main looper means the result is handled on the UI thread
        // whatever thread published it, and isCurrentItem is checked only when the delay ends.
        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                () -> onDelayedTestResult(testResult),
                200
        );
    }

    @Override
    public void selected()
    {
        super.selected();

        if( testItem == null )
        {
            // Doing nothing with the item so just skip it.
            this.getPlayer().nav().goNext();
            return;
        }

        isCurrentItem = true;

        // Reset on every selection, so revisiting the item can show the confirmation dialogs
        // again.
        bluetoothPending = true;
        wifiPending = true;
        cellDataPending = true;

        // Now set the item to show as being in progress.
        testItem.showAsInProgress = true;
        updateResultView();

        // The test itself starts only after location is confirmed on, or after the location settings
        // check fails or its prompt returns.
        runLocationCheck(getActivity());
    }

    public void setArrowListeners() {
        // Key events on the root view go to AccessibilityOverride; its boolean return tells the
        // framework whether the key was consumed.
        rootView.setOnKeyListener((v, keyCode, event) ->
                AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event)
        );
    }

    @Override
    public void unSelected()
    {
        super.unSelected();
        isCurrentItem = false;

        if (handler != null)
        {
            // Passing null removes every runnable and message queued on this handler, not just
            // nextRunnable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false both when the device has no Bluetooth adapter and when the adapter is off.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to judge an inconclusive Bluetooth result: No publishes FAILED and Yes
     * publishes INDETERMINATE. The dialog cannot be cancelled, so one of the two results is always
     * published.
     */
    public final void showBluetoothDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertdialogbuilder =
            new androidx.appcompat.app.AlertDialog.Builder(requireActivity(),
                R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.fault_check__bluetooth_off))
                .setCancelable(false)
                .setMessage(context.getString(R.string.health_checker__bluetooth_no_devices))
                .setNegativeButton(context.getString(
                        R.string.health_checker__no_fail), (dialog, id) -> {
                        onBluetoothFailure(dialog, id);
                    })
                .setPositiveButton(context.getString(R.string.health_checker__yes_unknown), (dialog, id) -> {
                        onBluetoothUnknown(dialog, id);
                    });
        androidx.appcompat.app.AlertDialog alert11 = alertdialogbuilder.create();
        alert11.show();
        FirebaseColor.applyColorToAlertButtons(alert11);
    }

    private void onBluetoothFailure(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The flag is cleared before publishing, so the result, handled 200 ms later, settles the
        // item instead of reopening this dialog.
        bluetoothPending = false;
        TestResult result = new TestResult(TestResultType.DEVICE_BLUETOOTH);
        result.setState("FAILED");
        TestResultBus.onTestResult(result);
    }

    private void onBluetoothUnknown(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Publishes INDETERMINATE again, but with the flag now false, applyResultState takes its
        // final branch.
        bluetoothPending = false;
        TestResult result = new TestResult(TestResultType.DEVICE_BLUETOOTH);
        result.setState("INDETERMINATE");
        TestResultBus.onTestResult(result);
    }

    /**
     * Cell-data version of the Bluetooth confirmation: No publishes FAILED and Yes publishes
     * INDETERMINATE, each clearing cellDataPending first.
     */
    public final void showCellDataDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertdialogbuilder =
            new androidx.appcompat.app.AlertDialog.Builder(requireActivity(),
                R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.fault_check__network_data_status))
                .setCancelable(false)
                .setMessage(context.getString(
                        R.string.health_checker__no_cell_network_detected_confirmation))
                .setNegativeButton(context.getString(
                        R.string.health_checker__no_fail), (dialog, id) -> {
                        onCellDataFailure(dialog, id);
                    })
                .setPositiveButton(context.getString(R.string.health_checker__yes_unknown), (dialog, id) -> {
                        onCellDataUnknown(dialog, id);
                    });
        androidx.appcompat.app.AlertDialog alert11 = alertdialogbuilder.create();
        alert11.show();
        FirebaseColor.applyColorToAlertButtons(alert11);
    }

    private void onCellDataFailure(DialogInterface dialog, int id) {
        dialog.dismiss();
        cellDataPending = false;
        TestResult result = new TestResult(TestResultType.DEVICE_CELL_DATA);
        result.setState("FAILED");
        TestResultBus.onTestResult(result);
    }

    private void onCellDataUnknown(DialogInterface dialog, int id) {
        dialog.dismiss();
        cellDataPending = false;
        TestResult result = new TestResult(TestResultType.DEVICE_CELL_DATA);
        result.setState("INDETERMINATE");
        TestResultBus.onTestResult(result);
    }

    /**
     * Wi-Fi version of the same confirmation; each answer clears wifiPending before publishing.
     */
    public final void showWifiDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertdialogbuilder =
            new androidx.appcompat.app.AlertDialog.Builder(requireActivity(),
                R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.fault_check__wifi_not_connected))
                .setCancelable(false)
                .setMessage(context.getString(
                        R.string.health_checker__wifi_no_network_detected_confirmation))
                .setNegativeButton(context.getString(
                        R.string.health_checker__no_fail), (dialog, id) -> {
                        onWifiFailure(dialog, id);
                    })
                .setPositiveButton(context.getString(R.string.health_checker__yes_unknown), (dialog, id) -> {
                        onWifiUnknown(dialog, id);
                    });
        androidx.appcompat.app.AlertDialog alert11 = alertdialogbuilder.create();
        alert11.show();
        FirebaseColor.applyColorToAlertButtons(alert11);
    }

    private void onWifiFailure(DialogInterface dialog, int id) {
        dialog.dismiss();
        wifiPending = false;
        TestResult result = new TestResult(TestResultType.DEVICE_WIFI);
        result.setState("FAILED");
        TestResultBus.onTestResult(result);
    }

    private void onWifiUnknown(DialogInterface dialog, int id) {
        dialog.dismiss();
        wifiPending = false;
        TestResult result = new TestResult(TestResultType.DEVICE_WIFI);
        result.setState("INDETERMINATE");
        TestResultBus.onTestResult(result);
    }

    private void advanceAfterDelay() {
        cancelPendingNext();
        goNextWithDelay(skipButton, rootView);
    }

    public final void cancelPendingNext() {
        handler.removeCallbacks(nextRunnable);
    }

    private void onDelayedTestResult(TestResult testResult) {
        // Drops results that arrive when no item was loaded, or after unSelected, which the 200 ms
        // delay makes possible.
        if (!isCurrentItem || testItem == null) {
            return;
        }
        applyResultState(testResult.getState());
    }

    /**
     * Only the state string is used; the result's type is not compared with the item id. Example:
     * on item DEVICE_WIFI with wifiPending true, INDETERMINATE opens the Wi-Fi dialog. Answering
     * No publishes FAILED, which falls to the else branch, so the item ends FAILED and the flow
     * advances. PASSED, FAILED or any other id goes straight to the else branch.
     */
    public final void applyResultState(String state) {
        if (testItem.id.equalsIgnoreCase("DETECT_BLUETOOTH") &&
                bluetoothPending && state.equalsIgnoreCase("INDETERMINATE")) {
            showBluetoothDialog();
        } else if (testItem.id.equalsIgnoreCase("DEVICE_CELL_DATA") &&
                cellDataPending && state.equalsIgnoreCase("INDETERMINATE")) {
            showCellDataDialog();
        } else if (testItem.id.equalsIgnoreCase("DEVICE_WIFI") &&
                wifiPending && state.equalsIgnoreCase("INDETERMINATE")) {
            showWifiDialog();
        } else {
            // In-progress is turned off before updateResultView, so the final icon replaces the
            // rotating arrows; then the flow moves to the next item.
            testItem.showAsInProgress = false;
            testItem.state = state;
            updateResultView();
            goNextWithDelay(skipButton, rootView);
        }
    }

    private void onLocationDialogOk(DialogInterface dialog, int id) {
        dialog.dismiss();
        runTestForItem();
    }

    /**
     * Needs onCreateView to have run first, because titleView and iconView are assigned there.
     */
    public final void updateResultView() {
        titleView.setText(testItem.title);

        if( testItem.showAsInProgress )
        {
            // Show the rotating arrows for the current test in progress.
            iconView.setImageResource(R.drawable.rotating_arrows);
            // The cast requires rotating_arrows to be an animation-list drawable.
            AnimationDrawable animation = (AnimationDrawable) iconView.getDrawable();
            animation.start();
        }
        else
        {
            // This is a previous completed test.
            switch( testItem.state )
            {
                case "PASSED":
                    iconView.setImageResource(R.drawable.ic_tick_green_fill);
                    iconView.setContentDescription(
                        context.getResources().getString(R.string.health_checker__test_result_pass)
                    );
                    break;

                case "FAILED":
                    iconView.setImageResource(R.drawable.ic_x_red_fill);
                    iconView.setContentDescription(
                        context.getResources().getString(R.string.health_checker__test_result_fail)
                    );
                    break;

                case "INDETERMINATE":
                // Any unrecognised state falls through to the indeterminate icon and description.
                default:
                    iconView.setImageResource(R.drawable.ic_indeterminate_fill);
                    iconView.setContentDescription(
                        context.getResources().getString(
                            R.string.sdk__test_result_indeterminate
                        )
                    );
                    break;
            }
        }
    }

    public final void runTestForItem() {
        // Each case starts a background test whose result comes back through TestResultBus. Only
        // the Bluetooth and Wi-Fi starts catch exceptions, and an unlisted id starts nothing here.
        switch (testItem.id) {
            case "DETECT_BLUETOOTH":
                if (isBluetoothEnabled()) {
                    runBluetoothTest();
                    return;
                } else {
                    // With Bluetooth off, the test waits for the snackbar prompt and the enable
                    // request answered in onActivityResult.
                    showBluetoothPermissionPrompt(context);
                    return;
                }
            case "DETECT_SIM":
                new SimDetectionBackgroundTest(context).runTest();
                return;
            case "ACCELEROMETER":
                new AccelerometerSensorBackgroundTest(context).runTest();
                return;
            case "GYROSCOPE":
                new GyroscopeSensorBackgroundTest(context).runTest();
                return;
            case "MAGNETOMETER":
                new MagnetometerSensorBackgroundTest(context).runTest();
                return;
            case "DEVICE_WIFI":
                runWifiTest();
                return;
            case "DEVICE_CELL_DATA":
                new CellDataBackgroundTest(context).runTest();
                return;
            default:
                return;
        }
    }

    public final void runBluetoothTest() {
        try {
            new BluetoothBackgroundTest(context).runTest();
        } catch(Exception e) {
            // A failed start still publishes INDETERMINATE so the flow continues.
            TestResult testResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
            testResult.setState("INDETERMINATE");
            TestResultBus.onTestResult(testResult);
            e.printStackTrace();
        }
    }

    public final void runLocationCheck(Activity activity) {
        // Skips the settings check and runs at once either when location is on, or when the isSdk
        // flag is false and the vendor check returns true.
        if ((!context.getResources().getBoolean(R.bool.isSdk) && HuaweiServicesCheck.isHuaweiPhone(context)) || isLocationEnabled()) {
            runTestForItem();
        } else {
            requestLocationSettings(activity);
        }
    }

    public final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Provider states are kept as 0/1. A NullPointerException, for example from a null
        // LocationManager, leaves that provider counted as off, so true is returned when either
        // provider is on.
        int gps_enabled = 0;
        int network_enabled = 0;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
        } catch (NullPointerException e) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 1 : 0;
        } catch (NullPointerException e2) {
        }
        if (gps_enabled == 0 && network_enabled == 0) {
            return false;
        }
        return true;
    }

    public final void requestLocationSettings(Activity activity) {
        Logger.d("Setting up location service");
        // Low-power request with a 2000 ms interval and a 1000 ms fastest interval. It is used
        // only to ask whether the current settings satisfy it; no location updates are requested
        // here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest);
        // Success only logs. The test is started from onActivityResult, from the location
        // dialog or from the failure handler.
        task.addOnSuccessListener(activity, locationSettingsResponse -> { Logger.d("Location services enabled."); });
        // Both listeners are scoped to the activity, so the Tasks API drops them when the activity
        // stops.
        task.addOnFailureListener(activity, ex -> { handleLocationSettingsError(activity, ex); });
    }

    private void handleLocationSettingsError(Activity activity, Exception e) {
        // This assumes the failure is an ApiException; any other exception type would throw here.
        // Only status 6 leads to a user prompt, whose result comes back with request code 200.
        // 8502 and all other codes run the test without a prompt.
        int statusCode = ((ApiException) e).getStatusCode();
        if (statusCode != 6) {
            runTestForItem();
            if (statusCode == 8502) {
                Logger.e("Location settings not satisfied and can't be changed");
                return;
            }
            return;
        }
        Logger.e("Location service not enabled, user prompt");
        // The prompt's outcome arrives in onActivityResult with LOCATION_REQUEST_CODE. If the
        // prompt cannot be started, only a log line is written and no test is started from here.
        try {
            ((ResolvableApiException) e).startResolutionForResult(activity, LOCATION_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e1) {
            Logger.logFailure("Unable to start resolution intent");
        }
    }

    public final void runWifiTest() {
        try {
            // Mirrors runBluetoothTest: if the start throws, INDETERMINATE is published so
            // applyResultState can open the Wi-Fi confirmation.
            new WifiBackgroundTest(context).runTest();
        } catch (Exception e) {
            TestResult testResult = new TestResult(TestResultType.DEVICE_WIFI);
            testResult.setState("INDETERMINATE");
            TestResultBus.onTestResult(testResult);
            Logger.log("Wifi Test could not be run - " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void showBluetoothPermissionPrompt(Context context) {
        // With no adapter, Bluetooth cannot be enabled, so INDETERMINATE is published.
        // bluetoothPending is still true, so applyResultState opens the confirmation dialog.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            TestResult testResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
            testResult.setState("INDETERMINATE");
            TestResultBus.onTestResult(testResult);
            return;
        }
        // The indefinite snackbar stays until the user taps OK, which starts the enable request.
        // Its text may run to five lines so the explanation is not cut off.
        Snackbar snack = SnackBarProvider.createSnackBar(requireActivity().findViewById(android.R.id.content),
            context.getString(R.string.fault_check__bluetooth_permission_request_explanation),
            Snackbar.LENGTH_INDEFINITE);
        TextView tv = (TextView) snack.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (tv != null) {
            tv.setMaxLines(5);
        }
        snack.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color))
             .setAction(requireActivity().getString(com.fenvilix.R.string.common__ok_upper), v -> { requestBluetoothEnable(v); })
             .show();
    }

    private void requestBluetoothEnable(View view) {
        // This intent action matches BluetoothAdapter.ACTION_REQUEST_ENABLE; the system's answer
        // returns to onActivityResult with code 100.
        startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), BLUETOOTH_REQUEST_CODE);
    }
}
