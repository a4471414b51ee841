/*
 * Runs a chain of automatic device checks (cellular data, Bluetooth, Wi-Fi, SIM, magnetometer,
 * accelerometer and gyroscope) inside a test step screen and shows their states in a list. The
 * first call to selected() only requests runtime permissions; a later call, from the permission
 * result or from onResume, marks every row as in progress and starts the first enabled check,
 * after a location settings check when the Wi-Fi check is enabled. Each result reaches
 * onTestResult, waits 500 ms on the main looper, and then a per-type handler records the row state
 * and starts the next enabled check. An INDETERMINATE Bluetooth, Wi-Fi or cellular result can
 * first open a dialog whose answer republishes a final result. When the chain ends, scheduleItem
 * and advance clear the remaining rows one per second and then move to the next screen.
 */
package jaltaria.fenlalin;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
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
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.ui.adapters.AutomaticTestsRecyclerAdapter;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.ArrayList;
import java.util.Objects;

import items.AutoTestItems;
import logging.Logger;

/**
 * Implements the result bus listener so that each finished check calls onTestResult. The
 * subscription lasts from onCreateView to onDestroyView.
 */
public class AutoTestsFragment extends TestBaseFragment
        implements TestResultBus.TestResultInterface {

    /**
     * Request code of the system Bluetooth enable activity. onActivityResult compares against it
     * to tell that answer apart from the location one.
     */
    public final int bluetoothRequestCode = 100;
    /**
     * Request code passed to startResolutionForResult for the location settings prompt, and
     * checked again in onActivityResult.
     */
    public final int locationRequestCode = 200;
    public final String logTag = "AutoTestsFragment";
    /**
     * Set only when selected() actually starts the checks, so onResume does not start a second run
     * once one has begun.
     */
    public boolean runStarted;
    /**
     * Set once advance has navigated on, so a late advance call cannot navigate a second time.
     */
    public boolean testsFinished;
    /**
     * Makes the first selected() call request permissions and every later call run the checks.
     */
    public boolean permissionsRequested;

    public AutomaticTestsRecyclerAdapter adapter;
    public Handler handler;
    /**
     * Row that advance clears next. scheduleItem sets it, and it is saved and restored with the
     * instance state.
     */
    public int remainingIndex = 0;
    /**
     * While true, an INDETERMINATE Bluetooth result opens a question dialog instead of being
     * recorded. Each answer path sets it false so the republished result is recorded, and
     * selected() sets it back to true for a new run.
     */
    public boolean bluetoothPromptEnabled = true;
    /**
     * Same rule as the Bluetooth flag, applied to Wi-Fi results and the Wi-Fi dialog.
     */
    public boolean wifiPromptEnabled = true;
    /**
     * Same rule as the Bluetooth flag, applied to cellular data results and the cell dialog.
     */
    public boolean cellPromptEnabled = true;
    public TextView explanationText;
    public ArrayList<EvaluationItem> testItems;

    public RecyclerView resultsRecycler;
    public AppCompatButton skipButton;
    public View rootView;
    /**
     * Last dialog this fragment opened. onResume redisplays it while dialogShowing is true.
     */
    public AlertDialog currentDialog;
    /**
     * True from the moment a dialog is shown until one of its buttons is pressed.
     */
    public boolean dialogShowing;

    /**
     * Guards runBluetoothTest against starting the Bluetooth check twice in one run. It is cleared
     * at each new run and after the user turns Bluetooth on.
     */
    public boolean bluetoothTestStarted = false;

    /**
     * Opens the system details page of this app's package, kept out of history and recents. The
     * request code 43434 matches neither code that onActivityResult checks.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 43434);
    }

    /**
     * Key listener used by setArrowListeners. It hands the key code and event to the accessibility
     * helper and returns its handled flag.
     */
    public final boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }

    /**
     * A single shared instance, so removeCallbacks in cancelAdvance matches the exact Runnable
     * that was posted; a new method reference would not match.
     */
    public Runnable advanceRunnable = this::advance;

    /**
     * Clears the in-progress mark of one row per call and reposts itself every second. It is
     * started by scheduleItem and does nothing after testsFinished is set or while testItems is
     * null.
     */
    public final void advance() {
        if (!testsFinished) {
            if (null != testItems) {
                // Once every row has been cleared, it stops the loop and moves on to the next
                // screen. For example, with 3 rows and a start at index 0, rows 0, 1 and 2 clear
                // at 1 s steps and the call that sees index 3 navigates.
                if (remainingIndex >= testItems.size()) {
                    cancelAdvance();
                    goNextWithDelay(skipButton,rootView);
                    testsFinished = true;
                    return;
                }
                testItems.get(remainingIndex).showAsInProgress = false;
                adapter.notifyItemChanged(remainingIndex);
                remainingIndex++;
                // Reposts itself through the fragment handler, so unSelected's
                // removeCallbacksAndMessages stops this loop too.
                handler.postDelayed(advanceRunnable, 1000);
            }
        }
    }

    public final void cancelAdvance() {
        handler.removeCallbacks(advanceRunnable);
    }

    /**
     * Reports false when the device has no Bluetooth adapter as well as when the adapter is off.
     */
    public final boolean isBluetoothEnabled() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Decides whether the checks can start now or must wait for the location settings prompt.
     * Outside SDK builds, devices flagged by the services helper skip the location requirement. On
     * SDK builds, location must be on for the checks to start directly.
     */
    public final void ensureLocationThenRun(Activity activity) {
        if (!context.getResources().getBoolean(R.bool.isSdk)) {
            if (HuaweiServicesCheck.isHuaweiPhone(context) || isLocationEnabled()) {
                runNextTest();
                return;
            }
            // Starts the settings check; from here the run continues in
            // handleLocationSettingsError or onActivityResult, because the success listener only
            // logs.
            requestLocationSettings(activity);
        } else if (isLocationEnabled()) {
            runNextTest();
        } else {
            requestLocationSettings(activity);
        }
    }


    /**
     * Location counts as on if either the GPS or the network provider is enabled. A null system
     * service gives false for both.
     */
    public final boolean isLocationEnabled() {
        final LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsLocationEnabled = false;
        boolean networkLocationEnabled = false;

        // Each provider query sits in its own try, so a NullPointerException from the GPS query
        // still lets the network provider be checked.
        try {
            gpsLocationEnabled =
                    locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (NullPointerException ex) {
            // try next provider
        }

        try {
            networkLocationEnabled =
                    locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (NullPointerException ex) {
            // location is not enabled
        }

        // Location is available if either provider is enabled
        return gpsLocationEnabled || networkLocationEnabled;
    }

    /**
     * Asks the location settings client whether the device settings satisfy a low-power request (2
     * s interval, 1 s fastest). Both listeners are registered with the activity, so the task
     * library drops them when that activity stops.
     */
    public final void requestLocationSettings(Activity activity) {
        Log.d(logTag, "Setting up location service");
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(activity);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(activity,
                (OnSuccessListener<LocationSettingsResponse>) locationSettingsResponse -> Logger.d("Location services enabled."));

        task.addOnFailureListener(activity, e -> handleLocationSettingsError(activity, e));
    }

    /**
     * Handles a failed settings check. If the settings can't be changed, the checks run without
     * location. If the user can resolve it, the system prompt opens and its answer arrives in
     * onActivityResult under locationRequestCode. Any other status code does nothing further.
     */
    private void handleLocationSettingsError(Activity activity, Exception e) {
        ApiException apiException = (ApiException) e;
        switch (apiException.getStatusCode()) {
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.d(logTag, "Location settings not satisfied and can't be changed");
                runNextTest();
                break;

            case CommonStatusCodes.RESOLUTION_REQUIRED:
                Log.d(logTag, "Location service not enabled, user prompt");
                try {
                    // Cast to a resolvable exception.
                    ResolvableApiException resolvable = (ResolvableApiException) e;

                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    resolvable.startResolutionForResult(activity, locationRequestCode);
                } catch (IntentSender.SendIntentException ignored) {
                    // If the prompt cannot be launched, the failure is only logged and no check is
                    // started from here.
                    Log.d(logTag, "Unable to start resolution intent");
                }
                break;
        }
    }

    /**
     * Starts the Bluetooth check at most once per run. If construction or start throws, an
     * INDETERMINATE Bluetooth result is published, so handleBluetoothResult still runs and the
     * chain can continue.
     */
    public final void runBluetoothTest() {
        if (bluetoothTestStarted) return;
        bluetoothTestStarted = true;
        try {
            BluetoothBackgroundTest bluetoothBackgroundTest = new BluetoothBackgroundTest(context);
            bluetoothBackgroundTest.runTest();
        } catch (Exception ex) {
            TestResult bluetoothResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
            bluetoothResult.setState("INDETERMINATE");
            TestResultBus.onTestResult(bluetoothResult);
            ex.printStackTrace();
        }
    }

    /**
     * Chooses how to ask for Bluetooth when it is off. Without an adapter there is nothing to turn
     * on, so an INDETERMINATE result goes straight to the bus. SDK builds show a dialog, and other
     * builds show an indefinite snackbar; both lead to the system enable request.
     */
    public void promptEnableBluetooth(Context context) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            TestResult testResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
            testResult.setState("INDETERMINATE");
            TestResultBus.onTestResult(testResult);
        } else {
            if(context.getResources().getBoolean(R.bool.isSdk)){
                // The builder doubles as a shown-once marker. Later calls in the same selection
                // skip the dialog until unSelected clears the builder.
                if (bluetoothDialogBuilder == null) {
                    dialogShowing = true;
                    bluetoothDialogBuilder = new AlertDialog.Builder(this.requireActivity(), R.style.AppCompatAlertDialogStyle);
                    bluetoothDialogBuilder.setTitle(context.getString(R.string.health_checker__bluetooth_functions))
                            .setCancelable(false)
                            .setMessage(context.getString(R.string.fault_check__bluetooth_off_alert))
                            .setPositiveButton(context.getString(R.string.common__ok), (dialog, which) -> onBluetoothEnableClicked(dialog, which));
                    final AlertDialog dialog = bluetoothDialogBuilder.create();
                    currentDialog = dialog;
                    dialog.show();
                    FirebaseColor.applyColorToAlertButtons(dialog);
                }
            }else{
                final Snackbar snackBar = SnackBarProvider.createSnackBar(this.requireActivity().findViewById(android.R.id.content),
                        context.getString(R.string.fault_check__bluetooth_permission_request_explanation),
                        Snackbar.LENGTH_INDEFINITE);
                // The snackbar text view is looked up by the material library id and allowed 5
                // lines, so the longer explanation is not cut off. The lookup may return null,
                // which is checked.
                TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                if(textView != null){
                    textView.setMaxLines(5);
                }
                snackBar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color))
                        .setAction(this.requireActivity().getString(com.fenvilix.R.string.common__ok_upper), view -> onBluetoothSnackbarAction(view))
                        .show();
            }
        }
    }

    private void onBluetoothSnackbarAction(View view) {
        // The user's answer comes back in onActivityResult under bluetoothRequestCode.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), bluetoothRequestCode);
    }

    /**
     * Non-null once the Bluetooth enable dialog has been built in the current selection.
     */
    public AlertDialog.Builder bluetoothDialogBuilder;

    /**
     * Marks the dialog closed before launching the system enable request, so onResume does not
     * redisplay it while the system screen is open.
     */
    private void onBluetoothEnableClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), bluetoothRequestCode);
    }

    /**
     * Turns off the Bluetooth prompt before publishing INDETERMINATE, so handleBluetoothResult
     * records the state and moves on instead of reopening the dialog.
     */
    private void onBluetoothUnknownClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        bluetoothPromptEnabled = false;
        TestResult bluetoothResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
        bluetoothResult.setState("INDETERMINATE");
        TestResultBus.onTestResult(bluetoothResult);
    }

    /**
     * The same path as the unknown answer, but it records FAILED.
     */
    private void onBluetoothFailedClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        bluetoothPromptEnabled = false;
        TestResult bluetoothResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
        bluetoothResult.setState("FAILED");
        TestResultBus.onTestResult(bluetoothResult);
    }

    /**
     * Non-null once the cell data dialog has been built, which keeps it from opening twice per
     * selection; unSelected resets it.
     */
    public AlertDialog.Builder cellDataDialogBuilder;

    /**
     * Asks the user whether no cellular network is expected. "No" publishes FAILED and "Yes"
     * publishes INDETERMINATE. Either answer disables the cell prompt, so handleCellDataResult
     * then records the state.
     */
    public final void showCellDataDialog(final Activity activity) {
        if (cellDataDialogBuilder == null) {
            dialogShowing = true;
            cellDataDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            cellDataDialogBuilder.setTitle(context.getString(R.string.fault_check__network_data_status))
                    .setCancelable(false)
                    .setMessage(context.getString(R.string.health_checker__no_cell_network_detected_confirmation))
                    .setNegativeButton(context.getString(R.string.health_checker__no_fail), (dialog, which) -> onCellFailedClicked(dialog, which))
                    .setPositiveButton(context.getString(R.string.health_checker__yes_unknown), (dialog, which) -> onCellUnknownClicked(dialog, which));
            final AlertDialog dialog = cellDataDialogBuilder.create();
            currentDialog = dialog;
            dialog.show();
            FirebaseColor.applyColorToAlertButtons(dialog);
        }
    }

    /**
     * Disabling the prompt before publishing lets the republished result pass straight through
     * handleCellDataResult.
     */
    private void onCellFailedClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        cellPromptEnabled = false;
        TestResult cellDataResult = new TestResult(TestResultType.DEVICE_CELL_DATA);
        cellDataResult.setState("FAILED");
        TestResultBus.onTestResult(cellDataResult);
    }

    /**
     * Like the failed answer, but publishes INDETERMINATE, which the handler now records because
     * the prompt is off.
     */
    private void onCellUnknownClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        cellPromptEnabled = false;
        TestResult cellDataResult = new TestResult(TestResultType.DEVICE_CELL_DATA);
        cellDataResult.setState("INDETERMINATE");
        TestResultBus.onTestResult(cellDataResult);
    }

    /**
     * Wi-Fi counterpart of the cell dialog, with the same answers. It has no builder marker, so
     * each call opens a new dialog.
     */
    public final void showWifiDialog(final Activity activity) {
        dialogShowing = true;
        AlertDialog.Builder wifiDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        wifiDialogBuilder.setTitle(context.getString(R.string.fault_check__wifi_not_connected))
                .setCancelable(false)
                .setMessage(context.getString(R.string.health_checker__wifi_no_network_detected_confirmation))
                .setNegativeButton(context.getString(R.string.health_checker__no_fail), (dialog, which) -> onWifiFailedClicked(dialog, which))
                .setPositiveButton(context.getString(R.string.health_checker__yes_unknown), (dialog, which) -> onWifiUnknownClicked(dialog, which));
        final AlertDialog dialog = wifiDialogBuilder.create();
        currentDialog = dialog;
        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    /**
     * Disables the Wi-Fi prompt, then publishes FAILED so handleWifiResult records it and
     * continues the chain.
     */
    private void onWifiFailedClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        wifiPromptEnabled = false;
        TestResult wifiResult = new TestResult(TestResultType.DEVICE_WIFI);
        wifiResult.setState("FAILED");
        TestResultBus.onTestResult(wifiResult);
    }

    /**
     * Disables the Wi-Fi prompt, then publishes INDETERMINATE so it is recorded rather than asked
     * again.
     */
    private void onWifiUnknownClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        wifiPromptEnabled = false;
        TestResult wifiResult = new TestResult(TestResultType.DEVICE_WIFI);
        wifiResult.setState("INDETERMINATE");
        TestResultBus.onTestResult(wifiResult);
    }

    /**
     * Starts the Wi-Fi check. If it throws, an INDETERMINATE Wi-Fi result is published, which
     * opens the Wi-Fi dialog while that prompt is still enabled.
     */
    public final void runWifiTest() {
        try {
            final WifiBackgroundTest wifiBackgroundTest = new WifiBackgroundTest(context);
            wifiBackgroundTest.runTest();
        } catch (final Exception ex) {
            final TestResult wifiResult = new TestResult(TestResultType.DEVICE_WIFI);
            wifiResult.setState("INDETERMINATE");
            TestResultBus.onTestResult(wifiResult);
            Logger.error("Wifi Test could not be run - %s", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Starts only the first enabled check, in the order cellular, Bluetooth, Wi-Fi, SIM,
     * magnetometer, accelerometer, gyroscope. The result handlers chain the rest.
     */
    public final void runNextTest() {
        final TestConfigParser configParser = new TestConfigParser();
        if (configParser.isTestEnabled(context,"network-cellular")) {
            final CellDataBackgroundTest cellBackgroundCheck = new CellDataBackgroundTest(context);
            cellBackgroundCheck.runTest();
        } else if (configParser.isTestEnabled(context,"detect-bluetooth")) {
            if (isBluetoothEnabled()) {
                runBluetoothTest();
            } else {
                promptEnableBluetooth(context);
            }
        } else if (configParser.isTestEnabled(context,"network-wifi")) {
            runWifiTest();
        } else if (configParser.isTestEnabled(context,"detect-sim")) {
            final SimDetectionBackgroundTest detectSim = new SimDetectionBackgroundTest(context);
            detectSim.runTest();
        } else if (configParser.isTestEnabled(context,"sensor-magnetometer")) {
            final MagnetometerSensorBackgroundTest magnetometer = new MagnetometerSensorBackgroundTest(context);
            magnetometer.runTest();
        } else if (configParser.isTestEnabled(context,"sensor-accelerometer")) {
            final AccelerometerSensorBackgroundTest accelerometer = new AccelerometerSensorBackgroundTest(context);
            accelerometer.runTest();
        } else if (configParser.isTestEnabled(context,"sensor-gyroscope")) {
            final GyroscopeSensorBackgroundTest gyroscope = new GyroscopeSensorBackgroundTest(context);
            gyroscope.runTest();
        } else {
            // No check is enabled, so scheduleItem("") gives index 0 and advance clears every row
            // from the top before navigating.
            scheduleItem("");
        }
    }

    /**
     * Restores the rows and the clearing position after recreation, or builds a fresh SDK or
     * standard row list. The adapter is given this same list, so field changes followed by
     * notifyItemChanged show in the view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            testItems = (ArrayList<EvaluationItem>) savedInstanceState.getSerializable("TEST_ITEMS");
            remainingIndex = savedInstanceState.getInt("REMAINING_INDEX", 0);
        } else {
            testItems = context.getResources().getBoolean(com.fenvilix.R.bool.isSdk) ? new AutoTestItems().sdkItems(context) : new AutoTestItems().standardItems(context);
        }
        adapter = new AutomaticTestsRecyclerAdapter(testItems, context);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(context));
        resultsRecycler.setAdapter(adapter);
    }

    /**
     * Bluetooth OK clears the start guard and runs the check. Any other answer stops prompting and
     * records INDETERMINATE. For location, OK or a detached fragment continues the chain; a
     * refusal shows a notice whose OK button continues anyway.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == bluetoothRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                bluetoothTestStarted = false;
                runBluetoothTest();
            } else {
                bluetoothPromptEnabled = false;
                TestResult bluetoothResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
                bluetoothResult.setState("INDETERMINATE");
                TestResultBus.onTestResult(bluetoothResult);
            }
        }
        if (requestCode == locationRequestCode) {
            // getActivity() being null means no dialog can be built, so the chain simply
            // continues.
            if (resultCode == Activity.RESULT_OK || getActivity() == null) {
                runNextTest();
            } else {
                dialogShowing = true;
                currentDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                                .setTitle(context.getString(R.string.common__location_not_enabled_title))
                                .setCancelable(false)
                                .setMessage(context.getString(R.string.health_checker__wifi_cannot_run_without_location_enabled))
                                .setPositiveButton(context.getString(R.string.common__ok), (dialog, which) -> onLocationFailedClicked(dialog, which))
                               .create();
                currentDialog.show();
                FirebaseColor.applyColorToAlertButtons(currentDialog);
            }
        }
    }

    /**
     * Continues the checks after the user acknowledges that location stays off.
     */
    private void onLocationFailedClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        runNextTest();
    }

    /**
     * A new fragment instance starts with no dialog to redisplay in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDialog = null;
        dialogShowing = false;
    }

    /**
     * Builds the view, hides and disables the skip button, and creates the handler used by
     * advance. It also subscribes to results here, paired with the unsubscribe in onDestroyView.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_auto_tests, container, false);
        skipButton = rootView.findViewById(R.id.button_test_skip_button);
        if(skipButton!=null)
            skipButton.setEnabled(false);
        // requireNonNull throws if the layout has no skip button, even though the line above
        // tolerates null.
        Objects.requireNonNull(skipButton).setVisibility(View.GONE);
        // A Handler built with no argument uses the looper of the calling thread, which is the
        // main thread for onCreateView.
        handler = new Handler();
        resultsRecycler = rootView.findViewById(R.id.autoTestResultsRecycler);
        TestResultBus.subscribeToTestResults(this);
        explanationText = rootView.findViewById(R.id.test_explanation_text);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops result delivery once the view is gone, so handlers do not update a list whose
        // views were destroyed.
        TestResultBus.unsubscribeFromTestResults(this);
    }

    /**
     * Handles each requested permission in turn. A denial that still allows a rationale gets an
     * explanation dialog that asks again. Otherwise location, Bluetooth connect and Bluetooth scan
     * are checked in that order, and a missing one leads to a snackbar or a settings dialog. When
     * all three are held, selected() starts the run.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        String message;
        boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[i])) {
                // Granted permissions that still report a rationale are skipped; only denials get
                // the explanation dialog.
                if (grantResults[i] != PackageManager.PERMISSION_DENIED) continue;
                showPermissionDialog(this.getActivity(),
                        context.getString(R.string.health_checker__location_services),
                        context.getString(R.string.health_checker__location_services_permission_request_explanation),
                        new UserPermission[]{UserPermission.LOCATION});
            } else if (!PermissionHelper.hasPermission(context.getApplicationContext(), UserPermission.LOCATION)) {
                // Acts only when location was the first permission in the request, which matches
                // its first place in getUserPermissions.
                if (permissions[0].equals(UserPermission.LOCATION.getManifestPermission())) {
                    message = String.format(context.getString(com.fenvilix.R.string.common__permission_always_denied),
                            UserPermission.getPermissionDisplayName(context, UserPermission.LOCATION));
                    if (permissions[i].equals(UserPermission.LOCATION.getManifestPermission())) {
                        // SDK builds get a dialog whose OK opens app settings. Other builds get
                        // the helper's always-denied snackbar and stop processing the remaining
                        // permissions.
                        if (isSdk) {
                            dialogShowing = true;
                            currentDialog = new AlertDialog.Builder(this.requireActivity(), R.style.AppCompatAlertDialogStyle)
                                    .setTitle(context.getString(R.string.common__location))
                                    .setCancelable(false)
                                    .setMessage(message)
                                    .setPositiveButton(context.getString(R.string.common__ok), (dialog, which) -> onLocationSettingsClicked(dialog, which))
                                    .create();
                            currentDialog.show();
                            FirebaseColor.applyColorToAlertButtons(currentDialog);
                        } else {
                            final Snackbar snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(this.getActivity(), UserPermission.LOCATION);
                            assert snackbar != null;
                            snackbar.setActionTextColor(this.getResources().getColor(R.color.snackbar_action_text_color));
                            // Tapping the snackbar body dismisses it.
                            snackbar.getView().setOnClickListener(view -> snackbar.dismiss());
                            return;
                        }
                    }
                }

            } else if (!PermissionHelper.hasPermission(context.getApplicationContext(), UserPermission.BLUETOOTH_CONNECT)) {
                if (!isSdk) {
                    Snackbar snackbar;
                    // From S onward the connect permission is named in the snackbar, otherwise the
                    // older Bluetooth permission is.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(this.getActivity(), UserPermission.BLUETOOTH_CONNECT);
                    }else{
                        snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(this.getActivity(), UserPermission.BLUETOOTH);
                    }
                    assert snackbar != null;
                    snackbar.setActionTextColor(this.getResources().getColor(R.color.snackbar_action_text_color));
                    snackbar.getView().setOnClickListener(view -> snackbar.dismiss());
                    return;
                }else if(permissions[i].equals(UserPermission.BLUETOOTH_CONNECT.getManifestPermission())){
                    message = String.format(context.getString(com.fenvilix.R.string.common__permission_always_denied),
                            UserPermission.getPermissionDisplayName(context, UserPermission.BLUETOOTH_CONNECT));
                    dialogShowing = true;
                    AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(this.requireActivity(), R.style.AppCompatAlertDialogStyle);
                    permissionDialogBuilder.setTitle(context.getString(R.string.common__bluetooth_admin_permission))
                            .setCancelable(false)
                            .setMessage(message)
                            .setPositiveButton(context.getString(R.string.common__ok), (dialog, which) -> onBluetoothAdminSettingsClicked(dialog, which));
                    currentDialog = permissionDialogBuilder.create();
                    currentDialog.show();
                    FirebaseColor.applyColorToAlertButtons(currentDialog);
                    return;
                }
            } else if(!PermissionHelper.hasPermission(context.getApplicationContext(), UserPermission.BLUETOOTH_SCAN)){
                // Outside SDK builds, a snackbar appears only for the Bluetooth scan entry; other
                // entries continue the loop.
                if(!isSdk) {
                    if (permissions[i].equals(UserPermission.BLUETOOTH_SCAN.getManifestPermission())) {
                        Snackbar snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(this.getActivity(), UserPermission.BLUETOOTH_SCAN);
                        assert snackbar != null;
                        snackbar.setActionTextColor(this.getResources().getColor(R.color.snackbar_action_text_color));
                        snackbar.getView().setOnClickListener(view -> snackbar.dismiss());
                        return;
                    }
                }else if(permissions[i].equals(UserPermission.BLUETOOTH_SCAN.getManifestPermission())){
                    message = String.format(context.getString(com.fenvilix.R.string.common__permission_always_denied),
                            UserPermission.getPermissionDisplayName(context, UserPermission.BLUETOOTH_SCAN));
                    dialogShowing = true;
                    AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(this.requireActivity(), R.style.AppCompatAlertDialogStyle);
                    permissionDialogBuilder.setTitle(context.getString(R.string.common__bluetooth_admin_permission))
                            .setCancelable(false)
                            .setMessage(message)
                            .setPositiveButton(context.getString(R.string.common__ok), (dialog, which) -> onBluetoothScanSettingsClicked(dialog, which));
                    currentDialog = permissionDialogBuilder.create();
                    currentDialog.show();
                    FirebaseColor.applyColorToAlertButtons(currentDialog);
                    return;
                }
            }else {
                // All permissions are in place and permissionsRequested is already true, so this
                // call starts the checks.
                selected();
                return;
            }
        }
    }

    /**
     * Bluetooth scan counterpart of the settings dialog button: it closes the dialog and opens
     * this app's settings page.
     */
    private void onBluetoothScanSettingsClicked(DialogInterface dialog, int which){
        dialogShowing = false;
        dialog.dismiss();
        openAppSettings(this.requireActivity());
    }

    /**
     * Closes the Bluetooth connect dialog and opens this app's settings page, where the permission
     * can be granted.
     */
    private void onBluetoothAdminSettingsClicked(DialogInterface dialog, int which){
        dialogShowing = false;
        dialog.dismiss();
        openAppSettings(this.requireActivity());
    }

    /**
     * Closes the location dialog and opens app settings. On return, onResume can start the run
     * once location is granted.
     */
    private void onLocationSettingsClicked(DialogInterface dialog, int which) {
        dialogShowing = false;
        dialog.dismiss();
        openAppSettings(this.requireActivity());
    }

    /**
     * From Android 12 (S) on, Bluetooth scan and connect are runtime permissions and are requested
     * together with location. Older releases request location only.
     */
    public final UserPermission[] getUserPermissions(){
        UserPermission[] permissions;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S){
            permissions =
                    UserPermission.builder()
                            .add(UserPermission.LOCATION)
                            .add(UserPermission.BLUETOOTH_SCAN)
                            .add(UserPermission.BLUETOOTH_CONNECT)
                            .build();
        }else{
            permissions =
                    UserPermission.builder()
                            .add(UserPermission.LOCATION)
                            .build();
        }
        return permissions;
    }

    /**
     * Starts the run on return, for example from app settings, once location is granted, if no run
     * has started and the step is visible and selected. It also re-attaches key listeners and, if
     * a dialog was open, reapplies its button colours and shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PermissionHelper.hasPermission(context.getApplicationContext(), UserPermission.LOCATION)
                && !runStarted
                && isVisible()
                && isSelected()
        ) {
            selected();
        }
        setArrowListeners();
        if (dialogShowing && currentDialog != null) {
            FirebaseColor.applyColorToAlertButtons(currentDialog);
            currentDialog.dismiss();
            currentDialog.show();
        }
    }

    /**
     * The row list is stored with putSerializable, so its items must be Serializable for the
     * restore in onActivityCreated to work.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("TEST_ITEMS", testItems);
        outState.putInt("REMAINING_INDEX", remainingIndex);
    }

    /**
     * Sends each known result type to its handler after 500 ms on the main looper, so list updates
     * and dialogs run on the UI thread whatever thread the bus delivered on. Unlisted types are
     * ignored. These posts use fresh handlers, so unSelected does not cancel them.
     */
    @Override
    public void onTestResult(final TestResult testResult) {
        final TestConfigParser configParser = new TestConfigParser();
        switch (testResult.getTestResultType()) {
            case DEVICE_ACCELEROMETER:
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        handleAccelerometerResult(testResult, configParser), 500);
                break;
            case DEVICE_GYROSCOPE:
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        handleGyroscopeResult(testResult), 500);
                break;
            case DEVICE_MAGNETOMETER:
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        handleMagnetometerResult(testResult, configParser), 500);
                break;
            case DEVICE_BLUETOOTH:
                new Handler(Looper.getMainLooper()).postDelayed(() -> handleBluetoothResult(testResult, configParser), 500);
                break;
            case DEVICE_CELL_DATA:
                new Handler(Looper.getMainLooper()).postDelayed(() -> handleCellDataResult(testResult, configParser), 500);
                break;
            case DEVICE_WIFI:
                new Handler(Looper.getMainLooper()).postDelayed(() -> handleWifiResult(testResult, configParser), 500);
                break;
            case DEVICE_DETECT_SIM:
                new Handler(Looper.getMainLooper()).postDelayed(() -> handleSimResult(testResult, configParser), 500);
                break;
            default:
                break;
        }
    }

    /**
     * Records the accelerometer row, then runs the gyroscope check if enabled; otherwise clearing
     * starts from the row after the accelerometer.
     */
    private void handleAccelerometerResult(TestResult result,
                                           TestConfigParser configParser) {
        setItemState("sensor-accelerometer", result.getState());
        if (configParser.isTestEnabled(context,"sensor-gyroscope")) {
            // schedule Gyroscope test
            final GyroscopeSensorBackgroundTest gyroscope = new GyroscopeSensorBackgroundTest(context);
            gyroscope.runTest();
        } else {
            scheduleItem("sensor-accelerometer");
        }
    }

    /**
     * The gyroscope is the last check in the order, so its result always ends the chain.
     */
    private void handleGyroscopeResult(TestResult result) {
        setItemState("sensor-gyroscope", result.getState());
        scheduleItem("sensor-gyroscope");
    }

    /**
     * Records the magnetometer row, then runs the accelerometer check if enabled; otherwise
     * clearing starts from the row after the magnetometer.
     */
    private void handleMagnetometerResult(TestResult result,
                                          TestConfigParser configParser) {
        setItemState("sensor-magnetometer", result.getState());
        if (configParser.isTestEnabled(context,"sensor-accelerometer")) {
            // schedule Accelerometer test
            final AccelerometerSensorBackgroundTest accelerometer = new AccelerometerSensorBackgroundTest(context);
            accelerometer.runTest();
        } else {
            scheduleItem("sensor-magnetometer");
        }
    }

    /**
     * While the Bluetooth prompt is on and the fragment is attached, an INDETERMINATE state (any
     * letter case) opens the off dialog, and its answer comes back here as a republished result.
     * Otherwise the state is recorded and the chain tries Wi-Fi, then SIM. If neither is enabled,
     * clearing starts after the Bluetooth row.
     */
    private void handleBluetoothResult(TestResult testResult, TestConfigParser configParser) {
        final FragmentActivity activity = getActivity();
        if (bluetoothPromptEnabled && activity != null && testResult.getState().equalsIgnoreCase("INDETERMINATE")) {
            showBluetoothOffDialog(activity);
        } else {
            setItemState("detect-bluetooth", testResult.getState());
            if (configParser.isTestEnabled(context,"network-wifi")) {
                runWifiTest();
            } else if (configParser.isTestEnabled(context,"detect-sim")) {
                // schedule Sim Test
                final SimDetectionBackgroundTest detectSim = new SimDetectionBackgroundTest(context);
                detectSim.runTest();
            } else {
                scheduleItem("detect-bluetooth");
            }
        }
    }

    /**
     * Cellular version of the same rule: an INDETERMINATE state first asks the user. Once
     * recorded, the chain goes to Bluetooth (turned on or prompted), then Wi-Fi. Otherwise
     * clearing starts after the cellular row.
     */
    private void handleCellDataResult(TestResult testResult, TestConfigParser configParser) {
        final FragmentActivity activity = getActivity();
        if (cellPromptEnabled && activity != null && testResult.getState().equalsIgnoreCase("INDETERMINATE")) {
            showCellDataDialog(activity);
        } else {
            setItemState("network-cellular", testResult.getState());
            if (configParser.isTestEnabled(context,"detect-bluetooth")) {
                if (isBluetoothEnabled()) {
                    runBluetoothTest();
                } else {
                    promptEnableBluetooth(context);
                }
            } else if (configParser.isTestEnabled(context,"network-wifi")) {
                runWifiTest();
            } else {
                scheduleItem("network-cellular");
            }
        }
    }

    /**
     * Wi-Fi version of the same rule. Once recorded, the chain goes to SIM, then magnetometer;
     * otherwise clearing starts after the Wi-Fi row.
     */
    private void handleWifiResult(TestResult testResult, TestConfigParser configParser) {
        final FragmentActivity activity = getActivity();
        if (wifiPromptEnabled && activity != null && testResult.getState().equalsIgnoreCase("INDETERMINATE")) {
            showWifiDialog(activity);
        } else {
            setItemState("network-wifi", testResult.getState());
            if (configParser.isTestEnabled(context,"detect-sim")) {
                // schedule Sim Test
                final SimDetectionBackgroundTest detectSim = new SimDetectionBackgroundTest(context);
                detectSim.runTest();
            } else if (configParser.isTestEnabled(context,"sensor-magnetometer")) {
                // schedule Magnet Test
                final MagnetometerSensorBackgroundTest magnetometer = new MagnetometerSensorBackgroundTest(context);
                magnetometer.runTest();
            } else {
                scheduleItem("network-wifi");
            }
        }
    }

    /**
     * SIM results are recorded without any dialog. The chain then goes to the magnetometer, then
     * the accelerometer; otherwise clearing starts after the SIM row.
     */
    private void handleSimResult(TestResult testResult, TestConfigParser configParser) {
        setItemState("detect-sim", testResult.getState());
        if (configParser.isTestEnabled(context,"sensor-magnetometer")) {
            // schedule Magnet Test
            final MagnetometerSensorBackgroundTest magnetometer = new MagnetometerSensorBackgroundTest(context);
            magnetometer.runTest();
        } else if (configParser.isTestEnabled(context,"sensor-accelerometer")) {
            // schedule Accelerometer test
            final AccelerometerSensorBackgroundTest accelerometer = new AccelerometerSensorBackgroundTest(context);
            accelerometer.runTest();
        } else {
            scheduleItem("detect-sim");
        }

    }

    /**
     * Asks whether Bluetooth finding no devices is expected. "No" records FAILED and "Yes" records
     * INDETERMINATE. There is no shown-once guard, so each INDETERMINATE result with the prompt on
     * opens another dialog.
     */
    public final void showBluetoothOffDialog(Activity activity) {
        dialogShowing = true;
        currentDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.fault_check__bluetooth_off))
                .setCancelable(false)
                .setMessage(context.getString(R.string.health_checker__bluetooth_no_devices))
                .setNegativeButton(context.getString(R.string.health_checker__no_fail), (dialog, which) -> onBluetoothFailedClicked(dialog, which))
                .setPositiveButton(context.getString(R.string.health_checker__yes_unknown), (dialog, which) -> onBluetoothUnknownClicked(dialog, which))
                .create();
        currentDialog.show();
        FirebaseColor.applyColorToAlertButtons(currentDialog);
    }

    /**
     * Entry point when this step becomes active. An empty row list skips straight to the next step
     * if visible; a null list is not treated as empty. Otherwise the first call requests
     * permissions with code 101, and later calls reset the per-run flags, mark every row in
     * progress and start the chain.
     */
    @Override
    public void selected() {
        super.selected();
        final boolean hasNoTests = testItems != null && testItems.isEmpty();
        if (hasNoTests) {
            if (isVisible()) getPlayer().nav().goNext();
            return;
        }
        if (!permissionsRequested) {
            permissionsRequested = true;
            PermissionHelper.requestPermissions(getActivity(), getUserPermissions(), 101);
        } else {
            bluetoothPromptEnabled = true;
            wifiPromptEnabled = true;
            cellPromptEnabled = true;
            bluetoothTestStarted = false;
            runStarted = true;
            testsFinished = false;
            for (int i = 0; i < Objects.requireNonNull(testItems).size(); i++) {
                testItems.get(i).showAsInProgress = true;
                adapter.notifyItemChanged(i);
            }
            TestConfigParser configParser = new TestConfigParser();
            if (configParser.isTestEnabled(context,"network-wifi")) {
                // The Wi-Fi check is enabled, so location settings are confirmed first;
                // ensureLocationThenRun or the location prompt result then calls runNextTest.
                ensureLocationThenRun(getActivity());
            } else {
                runNextTest();
            }
        }
    }

    /**
     * Routes key events from the explanation text, skip button and list through the accessibility
     * helper. onResume calls it each time, and it needs the views from onCreateView.
     */
    public void setArrowListeners() {
        explanationText.setOnKeyListener(this::handleKeyEvent);
        skipButton.setOnKeyListener(this::handleKeyEvent);
        resultsRecycler.setOnKeyListener(this::handleKeyEvent);
    }

    /**
     * Removes every pending post on the fragment handler, which stops advance. Clearing both
     * builders lets the cell and Bluetooth dialogs open again in the next selection.
     */
    @Override
    public void unSelected() {
        super.unSelected();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        cellDataDialogBuilder = null;
        bluetoothDialogBuilder = null;
    }

    /**
     * Finds the row by building a probe item with only the id set and calling indexOf, so it finds
     * a row only if the item equality matches on that id. An unknown id changes nothing; a match
     * stores the state and clears the row's in-progress mark.
     */
    public final void setItemState(String id, String state) {
        final EvaluationItem item = new EvaluationItem();
        item.id = id;
        final int indexOfItem = testItems.indexOf(item);
        if (indexOfItem == -1) {
            return;
        }
        testItems.get(indexOfItem).showAsInProgress = false;
        testItems.get(indexOfItem).state = state;
        adapter.notifyItemChanged(indexOfItem);
    }

    /**
     * Points the clearing loop at the row after the given id and starts advance one second later.
     * With rows cellular, Bluetooth and Wi-Fi, scheduleItem("network-wifi") sets index 3, and the
     * first advance navigates on. With scheduleItem(""), the loop clears all 3 rows before
     * navigating.
     */
    public final void scheduleItem(String id) {
        remainingIndex = indexAfterItem(id);
        handler.postDelayed(advanceRunnable, 1000);
    }

    /**
     * An empty or unknown id gives 0, so every row is cleared. A found row gives its index plus
     * one; for example, a row at index 2 gives 3.
     */
    public final int indexAfterItem(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        final EvaluationItem item = new EvaluationItem();
        item.id = id;
        final int indexOfItem = testItems.indexOf(item);
        if (indexOfItem == -1) {
            return 0;
        }
        final int nextIndex = indexOfItem + 1;
        if (nextIndex > testItems.size()) {
            return indexOfItem;
        } else {
            return nextIndex;
        }
    }

    /**
     * Uses the platform AlertDialog rather than the AppCompat one. OK asks for the given
     * permissions again through the helper, and Cancel only dismisses. A null activity shows
     * nothing.
     */
    public static void showPermissionDialog(Activity activity, String titleText, String messageText, UserPermission[] permissions) {
        if (activity==null) return;
        android.app.AlertDialog alert = new android.app.AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(titleText)
                .setMessage(messageText)
                .setPositiveButton(activity.getString(R.string.common__ok), (dialog, which) -> PermissionHelper.requestPermissions(activity, permissions))
                .setNegativeButton(activity.getString(R.string.common__cancel), (dialog, which) -> dialog.dismiss())
                .create();
        alert.show();
    }
}
