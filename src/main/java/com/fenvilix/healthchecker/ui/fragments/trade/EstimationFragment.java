/*
 * Shows the device's trade-in price estimate and leads the user into the trade flow. When selected
 * it makes sure device identifiers are stored, asking for phone and location permissions if
 * needed. checkState then either rebuilds prices from outcomes cached in TradeManager or requests
 * a new estimate through TradeWS. Results come back through the TradeManager estimate callbacks,
 * which pick a ViewState for setViewState to draw. An estimate can also start a chain of
 * background tests, each result on TestResultBus starting the next one. The Get Started button
 * checks the licence key, sends device identifiers to the server, and then opens the trade flow.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.WebView;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.features.license.LicensePinFragment;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.core.dto.provider.ChannelDto;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.evaluation.tests.TestCannotRunException;
import com.fenvilix.healthchecker.session.evaluation.tests.celldata.CellDataBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.sensors.AccelerometerSensorBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.sensors.GyroscopeSensorBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.sensors.MagnetometerSensorBackgroundTest;
import com.fenvilix.healthchecker.session.evaluation.tests.wifi.WifiBackgroundTest;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.stats.UsageSummaryManager;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.healthchecker.ui.plays.TradeFlow;
import com.fenvilix.healthchecker.ui.plays.trade.EstimateIneligiblePlay;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.dto.Price;
import com.fenvilix.healthchecker.upload.dto.TradeInfo;
import com.fenvilix.healthchecker.upload.retrofit.TradeWS;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Objects;

import alarms.TradeExpiryAlarm;
import analytics.AnalyticsLogger;
import app.prefs.FenlaLinPrefs;
import app.trade.TradeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import flags.FeatureFlags;

/**
 * Registers with TradeManager as an estimate listener and with TestResultBus as a test-result
 * subscriber. Both sets of callbacks update the same view fields, so the view must already be
 * inflated when they arrive.
 */
@SuppressLint("LogNotTimber")
public class EstimationFragment extends PlayerBaseFragment implements TradeManager.EstimateInfoInterface, TestResultBus.TestResultInterface {
    private final String TAG = "EstimationFragment";
    /**
     * Keeps the latest permission-denied snackbar so unSelected can dismiss it when the user
     * leaves this page.
     */
    private Snackbar snackbar;
    private View view;
    /**
     * Cached once in onCreateView; setViewState writes the formatted price text into these views.
     */
    private TextView primaryPriceView;
    private TextView secondaryPriceView, tradeInPromotionText, tradeInInstructionsText;
    /**
     * Set either from the cached primary Outcome in checkState or from the server's TradeInfo in
     * onTradeEstimateReceived. Read by the SINGLE_PRICE and MULTIPLE_PRICES rendering.
     */
    private TradeInfo primaryEstimateInfo;
    /**
     * Only set when TradeManager holds a secondary outcome or the response has a channel at
     * position 1. MULTIPLE_PRICES draws nothing price-specific while it is null.
     */
    private TradeInfo secondaryEstimateInfo;
    private Button getStartedBtn;
    /**
     * Becomes true after the permission dialog has been shown once. From then on, onResume prompts
     * again whenever phone or location permission is still missing.
     */
    private boolean shownPermissionsDialog;
    private View secondaryBlackLineView;
    /**
     * Holds the go-to-settings dialog. While it is non-null, showGoToSettingsDialog returns early,
     * so at most one is built; onResume clears it once it is no longer showing so it can be
     * rebuilt.
     */
    private AlertDialog alert;
    /**
     * Once non-null it takes precedence over primaryEstimateInfo's promotion text. Both price
     * layouts fill it from primaryEstimateInfo only when it is still null.
     */
    private String promotionText;
    /**
     * Created in onCreateView from the application context. Its tests-completed flag decides
     * whether an estimate or a device update starts the test chain again.
     */
    private FeatureFlags tradeTestSettings;
    /**
     * Registered in selected and unregistered and nulled in unSelected, so its lifetime matches
     * the selected state of this page.
     */
    private BroadcastReceiver receiver;
    /**
     * Cleared only by the retry dialog, so apart from a retry only the first START state on this
     * instance adds the progress dialog.
     */
    private boolean isShowingProgress;

    /**
     * Picks what to show. If TradeManager already holds an estimate, prices are rebuilt from
     * stored outcomes with no network call: one price when there is no secondary outcome, two
     * otherwise. If not, and either phone permission or a saved identifier is available, the
     * progress state is shown and a fresh estimate is requested. If neither holds, the method does
     * nothing.
     */
    private void checkState() {
        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);

        if (TradeManager.getInstance(context).hasEstimate()) {
            Outcome outcome = TradeManager.getInstance(context).getPrimaryOutcome();
            if (primaryEstimateInfo != null) {
                promotionText = outcome.getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT) != null ? (String) outcome.getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT) : "";
            }
            // A new TradeInfo on every call, so nothing from a previous estimate object is carried
            // into the rebuilt one.
            primaryEstimateInfo = new TradeInfo();
            primaryEstimateInfo.price = new Price();
            primaryEstimateInfo.setCurrencyCode((String) outcome.getValue("CURRENCY_CODE"));
            // Expiry is copied only when the outcome has one; the secondary info below never gets
            // an expiry date.
            if(outcome.getValue("EXPIRY")!= null){
                primaryEstimateInfo.setExpiryDate((Date)outcome.getValue("EXPIRY"));
            }
            primaryEstimateInfo.setValue((String) outcome.getValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE));
            primaryEstimateInfo.setFlowType((String) outcome.getValue(TradeConstants.TRADE_IN_FLOW_TYPE));
            // Cached outcomes are marked eligible here. This path never reaches the
            // ineligible-device check that onTradeEstimateReceived performs.
            primaryEstimateInfo.eligible = "TRUE";
            primaryEstimateInfo.promotionText = outcome.getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT) != null ? (String) outcome.getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT) : "";
            // The number of stored outcomes decides the layout: no secondary outcome gives
            // SINGLE_PRICE, a secondary outcome gives MULTIPLE_PRICES with both infos filled.
            if (TradeManager.getInstance(context).getSecondaryOutcome() == null) {
                setViewState(ViewState.SINGLE_PRICE);
            } else {
                Outcome secondaryOutcome = TradeManager.getInstance(context).getSecondaryOutcome();
                secondaryEstimateInfo = new TradeInfo();
                secondaryEstimateInfo.price = new Price();
                secondaryEstimateInfo.setCurrencyCode((String) secondaryOutcome.getValue("CURRENCY_CODE"));
                secondaryEstimateInfo.setValue((String) secondaryOutcome.getValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE));
                secondaryEstimateInfo.setFlowType((String) secondaryOutcome.getValue(TradeConstants.TRADE_IN_FLOW_TYPE));
                secondaryEstimateInfo.eligible = "TRUE";
                setViewState(ViewState.MULTIPLE_PRICES);
            }

        } else if (PermissionHelper.hasPermission(context, UserPermission.PHONE) || !TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
            // START shows the progress dialog before the request is sent. The estimate is not
            // returned here; this fragment only learns the result through the
            // onTradeEstimateReceived and onTradeEstimationFailed callbacks it implements.
            this.setViewState(EstimationFragment.ViewState.START);
            this.getEstimation(settings);
        }
    }

    /**
     * Builds the request body from a device identifier and sends it. A saved identifier takes
     * priority. Only when none is saved and phone permission is granted is the IMEI read live. If
     * neither is available, the request is still sent with imei left unset.
     */
    private void getEstimation(DiagnosticsSettingsAdapter settings) {
        DeviceTradeInfo deviceTradeInfo = new DeviceTradeInfo();
        String TagCode = DeviceUtils.getSavedDeviceIdentifier(context);
        if (!TextUtils.isEmpty(TagCode)) {
            deviceTradeInfo.imei = TagCode;
        } else if (PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
            deviceTradeInfo.imei = DeviceUtils.getDeviceIMEI(context);
            // On the live-read path, both IMEIs and the serial number are also written to settings
            // as a side effect of requesting an estimate.
            settings.setDeviceImei(deviceTradeInfo.imei);
            settings.setDeviceImei2(DeviceUtils.getDeviceIMEI2(context));
            settings.setSerialNumber(DeviceUtils.getDeviceSerial(context));
            // The IMEI-complete analytics event is logged only when a non-empty IMEI was actually
            // read.
            if(!TextUtils.isEmpty(deviceTradeInfo.imei)){
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.IMEI_TEST_COMPLETE);
            }
        }
        new TradeWS(context).getEstimations(deviceTradeInfo);
    }

    /**
     * Inflates the layout, fills the worth text, wires the button, caches views, and registers the
     * estimate listener and the test-result subscription. tradeTestSettings is created last, so it
     * exists only once this has run.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trade_estimation_fragment, container, false);

        TextView deviceWorth = view.findViewById(R.id.could_be_worth_text);
        deviceWorth.setText(TradeUtils.buildDeviceWorthText(context));

        // When the build configuration disables automatic tests in trade-in, the stored preference
        // is switched off so the automated-tests screen is not shown.
        if (!context.getResources().getBoolean(R.bool.runAutomaticTestsInTradeIn)) {
            FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
            fenlaLinPrefs.setShowAutomatedTestsScreen(false);
        }

        getStartedBtn = view.findViewById(R.id.button);

        if (getStartedBtn != null) {
            // When the licence screen is enabled and the stored key is invalid, the click shows
            // the licence dialog with the stored error and stops. In every other case it goes
            // straight to sending device identifiers.
            getStartedBtn.setOnClickListener(v -> {

                if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {

                    SettingsAdapter settingsAdapter = new SettingsAdapter(context);

                    if (!settingsAdapter.isLicenceKeyValid()) {
                        showLicenceAlertDialog(getString(R.string.registration__pin_required), settingsAdapter.fetchLicenceErrorResponse());
                        return;
                    }
                }
                updateDeviceIMEI(context);
            });
        }

        primaryPriceView = view.findViewById(R.id.primaryPriceText);
        secondaryPriceView = view.findViewById(R.id.secondaryPriceText);
        tradeInPromotionText = view.findViewById(R.id.tradein_promotion_text);
        tradeInInstructionsText = view.findViewById(R.id.tradein_instructions_text);
        secondaryBlackLineView = view.findViewById(R.id.secondaryblackLineView);

        // This is added again in selected after a remove, and removed in unSelected.
        TradeManager.getInstance(context).addEstimateListener(this);

        // Paired with the unsubscribe in onDestroyView, so test results stop reaching a fragment
        // that has no view.
        TestResultBus.subscribeToTestResults(this);

        tradeTestSettings = new FeatureFlags(context.getApplicationContext());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to the view lifetime, unlike the estimate listener, which follows selected and
        // unSelected.
        TestResultBus.unsubscribeFromTestResults(this);

    }

    /**
     * Walks the requested permissions in order. Each permission whose rationale should be shown
     * opens the settings dialog, and the loop moves on. The first permission without a rationale
     * decides the outcome and stops the loop. For example, with PHONE needing a rationale and
     * LOCATION not, the settings dialog appears and then the LOCATION branch runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        for (String permission : permissions) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                showGoToSettingsDialog();
            } else {

                // With both permissions granted, the estimate is requested directly without
                // switching to START, so no progress dialog is added on this path.
                if (PermissionHelper.hasPermission(context.getApplicationContext(), UserPermission.PHONE) &&
                        PermissionHelper.hasPermission(context.getApplicationContext(), UserPermission.LOCATION)) {
                    DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
                    getEstimation(settings);
                } else {

                    // Only the permission being examined gets a snackbar, and only if it is still
                    // denied. Tapping the snackbar body dismisses it.
                    if (permission.equals(UserPermission.LOCATION.getManifestPermission()) && !PermissionHelper.hasPermission(context, UserPermission.LOCATION)) {
                        snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.LOCATION);
                        snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));
                        snackbar.getView().setOnClickListener(view -> snackbar.dismiss());
                    } else if (permission.equals(UserPermission.PHONE.getManifestPermission()) && !PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
                        snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.PHONE);
                        snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));
                        snackbar.getView().setOnClickListener(view -> snackbar.dismiss());
                    }
                }
                // Breaking after the first permission without a rationale means each callback
                // produces at most one estimate request or one snackbar.
                break;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Re-runs the permission prompts and the state check every time the page returns while
     * selected, including returns from the system settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Removing the extra after logging means the notification event is logged once, not on
        // every later resume.
        if (requireActivity().getIntent().getExtras() != null && requireActivity().getIntent().getExtras().containsKey("NOTIFICATION_SENT")) {
            AnalyticsLogger.logNotificationEvent(context, HealthAnalyticsEvent.NOTIFICATION_NO_QUOTE_SELECTED);
            requireActivity().getIntent().removeExtra("NOTIFICATION_SENT");
        }

        // Pages that are not selected skip all dialogs and state changes; only the notification
        // logging above runs for them.
        if (!isSelected()) {
            return;
        }
        // With both permissions granted, a leftover settings dialog is closed. With permissions
        // still missing and the dialog already shown once, the user is prompted again.
        if (PermissionHelper.hasPermission(context, UserPermission.PHONE) &&
                PermissionHelper.hasPermission(context, UserPermission.LOCATION)) {
            if (alert != null && alert.isShowing()) {
                alert.dismiss();
            }
        } else if (shownPermissionsDialog) {

            // An alert that exists but is no longer showing is cleared first, because
            // showGoToSettingsDialog returns early while alert is non-null. Rebuilding it lists
            // only the permissions that are still missing.
            if (alert != null && !alert.isShowing()) {
                alert = null;
                showGoToSettingsDialog();
            } else {
                if (!PermissionHelper.hasPermission(context, UserPermission.PHONE) ||
                        !PermissionHelper.hasPermission(context, UserPermission.LOCATION)) {
                    showPermissionsDialog();
                }
            }
        }
        // Runs on every selected resume, after the permission handling, so the key listener and
        // the estimate check are refreshed together.
        setArrowListeners();
        checkState();
    }

    /**
     * Drives the background test chain. Each result type starts the next enabled test on the main
     * thread 500 ms later, in this order: cell data, Wi-Fi, magnetometer, accelerometer,
     * gyroscope. When the next test is disabled, nothing in this switch starts any later step.
     * Other result types, including the battery result, match no case and are ignored.
     */
    @Override
    public void onTestResult(TestResult testResult) {
        TestConfigParser testConfigParser = new TestConfigParser();
        Handler handler;
        switch (testResult.getTestResultType()) {
            case DEVICE_CELL_DATA:
                // Each case makes its own main-looper Handler, so the next test and any UI changes
                // run on the main thread whichever thread published the result.
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    try {

                        if (testConfigParser.isTestEnabled(context, "network-wifi")) {
                            // startWifiTest catches its own failures and publishes an
                            // INDETERMINATE Wi-Fi result, so the chain still reaches the
                            // magnetometer step.
                            startWifiTest();
                        }
                    } catch (TestCannotRunException e) {
                        e.printStackTrace();
                    }

                }, 500);

                break;
            case DEVICE_WIFI:
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {

                    if (testConfigParser.isTestEnabled(context, "sensor-magnetometer")) {
                        new MagnetometerSensorBackgroundTest(context).runTest();
                    }

                }, 500);
                break;
            case DEVICE_MAGNETOMETER:
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    if (testConfigParser.isTestEnabled(context, "sensor-accelerometer")) {
                        new AccelerometerSensorBackgroundTest(context).runTest();
                    }
                }, 500);
                break;
            case DEVICE_ACCELEROMETER:
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    if (testConfigParser.isTestEnabled(context, "sensor-gyroscope")) {
                        new GyroscopeSensorBackgroundTest(context).runTest();
                    }
                }, 500);
                break;

            // Gyroscope is the final step. It optionally publishes a battery-holds-charge result,
            // removes the progress dialog, shows both prices, and marks the tests as completed.
            // The completed flag is set even when the battery test is disabled or the activity is
            // gone.
            case DEVICE_GYROSCOPE:
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    // Whether the battery holds charge is decided by UsageSummaryManager, and the
                    // result is stored as PASSED or FAILED.
                    if (testConfigParser.isTestEnabled(context, "battery-charge-hold")) {
                        Log.d(TAG, "Battery Holds charge test sending...");
                        TestResult result = new TestResult(TestResultType.DEVICE_BATTERY_HOLDING_CHARGE);

                        result.setState(new UsageSummaryManager().isBatteryHoldingCharge(context) ? "PASSED" : "FAILED");

                        Log.d(TAG, "Battery Holds charge test result: " + result);

                        result.setState(result.getState());

                        // This result goes back onto the bus; DEVICE_BATTERY_HOLDING_CHARGE has no
                        // case in the switch above, so the chain stops here.
                        TestResultBus.onTestResult(result);
                    }
                    // Dialog removal and price visibility are skipped when the player's activity
                    // is gone.
                    if (getPlayer().getActivity() != null) {
                        ProgressModalDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
                        toggleFirstPriceVisibility(true);
                        toggleSecondPriceVisibility(true);
                    }

                    //complete all Tests
                    tradeTestSettings.setTestsCompleted(true);
                }, 500);
                break;
        }
    }

    /**
     * Handles a finished estimate. A null estimate becomes SERVERERROR. Otherwise it may start the
     * test chain and then chooses a layout from the channel count. An ineligible device replaces
     * the page with the ineligible play. Every non-null estimate schedules the expiry alarm.
     */
    @Override
    public void onTradeEstimateReceived(TradeInfo estimatedTradeInfo) {
        //Hide Progress and/or Internet Errors

        if (getPlayer().getActivity() != null) {
            // The progress dialog added by START is removed first, on every path, including the
            // null path.
            ProgressModalDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
        }

        //Make sure we have a device Trade Info instance
        if (estimatedTradeInfo == null) {
            // A null estimate is treated like a server failure and offers the retry dialog.
            setViewState(ViewState.SERVERERROR);
            return;
        }
        //Run the tests, and then display prices when the user has completed the tests
        if (context.getResources().getBoolean(R.bool.runAutomaticTestsInTradeIn)) {

            // Tests start only when this configuration runs automatic tests and they have not
            // completed yet. An estimate received after completion starts no chain.
            if (!tradeTestSettings.isTestsCompleted()) {
                toggleFirstPriceVisibility(false);
                toggleSecondPriceVisibility(false);
                startFirstEnabledTest();
            }

        } else {//If tests are disabled, may not have a test result broadcasted.

            //Hide Progress and/or Internet Errors
            if (getPlayer().getActivity() != null) {
                ProgressModalDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
                toggleFirstPriceVisibility(true);
                toggleSecondPriceVisibility(true);
            }
        }

        //If we have only one channel show as single price
        if (estimatedTradeInfo.getChannelDto().size() == 1) {
            primaryEstimateInfo = estimatedTradeInfo;
            // and if device is ineligible display the next page
            if (!estimatedTradeInfo.eligible.equalsIgnoreCase("TRUE")) {
                getPlayer().nav().replace(new EstimateIneligiblePlay().getPlay(context));
            } else {
                setViewState(ViewState.SINGLE_PRICE);
            }

        } else {
            //if more channels show each price Assigned to there channel type
            for (ChannelDto channelDto : estimatedTradeInfo.getChannelDto()) {
                // Both positions receive the same response object, so for a response with channels
                // at positions 0 and 1, primary and secondary refer to one TradeInfo. Positions
                // other than 0 and 1 are ignored.
                switch (channelDto.getPosition()) {
                    case 0:
                        primaryEstimateInfo = estimatedTradeInfo;
                        break;
                    case 1:
                        secondaryEstimateInfo = estimatedTradeInfo;
                        break;
                }
            }
            //and if device is ineligible display the next page
            if (!primaryEstimateInfo.eligible.equalsIgnoreCase("TRUE")) {
                // Eligibility for multiple channels is judged on the primary info only.
                getPlayer().nav().replace(new EstimateIneligiblePlay().getPlay(context));
            } else {
                setViewState(ViewState.MULTIPLE_PRICES);
            }
        }

        // Runs for eligible and ineligible estimates alike, after the page decision has been made.
        TradeExpiryAlarm alarm = new TradeExpiryAlarm(context);
        alarm.scheduleExpiryAlarm();

        // With more than one channel, checkState runs again. If TradeManager now holds an
        // estimate, both infos are rebuilt from its stored outcomes, giving each price its own
        // value and flow type. If it does not, checkState requests the estimate again.
        if (estimatedTradeInfo.getChannelDto().size() > 1) {
            checkState();
        }
    }

    /**
     * Classifies the failure for setViewState; every branch ends in a retry dialog. Only non-IO
     * failures are reported to the analytics tracker.
     */
    @Override
    public void onTradeEstimationFailed(Throwable error) {
        //Hide Progress and/or Internet Errors
        if (getPlayer().getActivity() != null) {
            ProgressModalDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
        }
        // A SocketTimeoutException is also an IOException, so it is checked inside this branch to
        // tell a timeout apart from having no connection.
        if (error instanceof IOException) {

            setViewState((error instanceof SocketTimeoutException) ? ViewState.SERVERTIMEOUT : ViewState.NOINTERNET);

        } else {
            setViewState(ViewState.SERVERERROR);
            AnalyticsTracker.sendException(context, "Estimation Failure", "", (Exception) error);
        }
    }

    /**
     * Attached to the licence-PIN play built in showLicenceAlertDialog. A successful verification
     * with a now-valid key continues to the device update. A failed verification sends the user
     * home. A success with a still-invalid key does nothing.
     */
    public class VerifyCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean success) {
            if (success) {

                Log.d(TAG, "VerifyCompleteEvent success");

                SettingsAdapter settingsAdapter = new SettingsAdapter(context);

                if (settingsAdapter.isLicenceKeyValid()) {
                    //Proceed to get imei and send to server
                    updateDeviceIMEI(context);
                }

            } else {


                //Go to menu
                Hub.getInstance(context).goHome();
            }
        }
    }

    /**
     * Called when this page becomes the active one. It re-registers the estimate listener,
     * registers the tests-complete receiver, and then either stores identifiers and checks state,
     * asks for permissions, or reuses the onResume path when an identifier is already saved.
     */
    @Override
    public void selected() {
        super.selected();

        // Removing before adding avoids a second registration on top of the one made in
        // onCreateView.
        TradeManager.getInstance(context).removeEstimateListener(this);
        TradeManager.getInstance(context).addEstimateListener(this);

        // A tests-complete broadcast completes this page in the player with the back stack turned
        // off. Any other action matches no case, and a null action throws from requireNonNull.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (Objects.requireNonNull(action)) {
                    case "com.fenvilix.healthchecker.TESTS_COMPLETE":
                        getPlayer().nav().backStack(false).complete();
                        break;
                }
            }
        };
        IntentFilter i = new IntentFilter("com.fenvilix.healthchecker.TESTS_COMPLETE");
        // This registration is undone in unSelected; selected and unSelected are expected to
        // alternate.
        context.registerReceiver(receiver, i);

        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
        // With no saved identifier, both permissions are required before identifiers are read and
        // stored. If either is missing, the permission dialog is shown instead and checkState is
        // not reached.
        if (TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {

            if (PermissionHelper.hasPermission(context, UserPermission.PHONE) && PermissionHelper.hasPermission(context, UserPermission.LOCATION)) {
                settings.setDeviceImei(DeviceUtils.getDeviceIMEI(context));
                settings.setDeviceImei2(DeviceUtils.getDeviceIMEI2(context));
                settings.setSerialNumber(DeviceUtils.getDeviceSerial(context));
                checkState();

            } else {
                showPermissionsDialog();
            }

        } else {
            // With an identifier already saved, this reuses onResume, which repeats the permission
            // handling, sets the key listener and runs checkState.
            onResume();
        }
    }

    /**
     * The root view is given focus so that key events reach the listener. Each event is passed to
     * AccessibilityOverride, and its return value decides whether the event is consumed.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener((v, keyCode, keyEvent) -> {

            boolean backPressed = AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);

            return backPressed;
        });
    }

    /**
     * Undoes what selected set up: the receiver is unregistered and nulled, the estimate listener
     * is removed, and any snackbar is dismissed. After this, estimate callbacks no longer reach
     * this page.
     */
    @Override
    public void unSelected() {
        super.unSelected();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        TradeManager.getInstance(context).removeEstimateListener(this);

        if (snackbar != null) {
            snackbar.dismiss();
        }

    }

    //<editor-fold desc="View State">
    public enum ViewState {
        /**
         * These values feed setViewState. EXPIRED shares the default branch and changes nothing
         * except hiding prices and resetting the instructions text.
         */
        START,         //Default
        SINGLE_PRICE,  //Only a single price found
        MULTIPLE_PRICES,//Both in store and online channel prices received
        EXPIRED,        //Estimation expired, not currently used
        SERVERTIMEOUT,  //Server took too long to respond
        SERVERERROR,    //General server error
        NOINTERNET;      //No network available
    }

    /**
     * Draws a ViewState. Calls made while the fragment is detached or not selected are dropped, so
     * a callback arriving while another page is active draws nothing. Both prices are hidden
     * first, and each case reveals only what it needs. The error cases leave them hidden and show
     * the retry dialog.
     */
    private void setViewState(ViewState state) {

        if (!isAdded() || !isSelected()) {
            return;
        }

        // Hiding first means a state switch never leaves prices from the previous state on screen.
        toggleFirstPriceVisibility(false);
        toggleSecondPriceVisibility(false);

        DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);

        // Plain instructions text is set for every state. SINGLE_PRICE replaces it later with a
        // version coloured in the primary colour.
        tradeInInstructionsText.setText(Html.fromHtml(new MarkdownParser().getHTMLFromMarkdown(context.getString(R.string.health_checker__advice_to_get_actual_quote))));

        switch (state) {
            case START:
                if (getPlayer().getActivity() != null) {
                    Log.d("EstimationFrag", "Start");
                    // The flag keeps repeated START calls from stacking progress dialogs. Only
                    // showRetryDialog resets it.
                    if (!isShowingProgress) {
                        ProgressModalDialog.add(getString(R.string.health_checker__retrieving_estimate), requireActivity().getSupportFragmentManager());
                        isShowingProgress = true;
                    }

                }

                break;

            case NOINTERNET:
                showRetryDialog(context.getString(R.string.health_checker__connection_failure));
                break;

            case SERVERERROR:
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SERVER_ERROR_ESTIMATION);

                showRetryDialog(context.getString(R.string.health_checker__estimate_failure));
                break;
            case SERVERTIMEOUT:

                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SERVER_TIMEOUT_ESTIMATION);

                showRetryDialog(context.getString(R.string.health_checker__estimate_failure));
                break;

            case SINGLE_PRICE:
                Log.d(TAG, "Single Price View");

                // The valid-estimate event is logged only while the stored analytics state is not
                // already VALID_ESTIMATE. The state is then saved, so later renders of either
                // price layout skip the log.
                if (TextUtils.isEmpty(diagnosticsSettingsAdapter.getEstimateAnalyticsState()) || !diagnosticsSettingsAdapter.getEstimateAnalyticsState().equalsIgnoreCase(HealthAnalyticsEvent.VALID_ESTIMATE.toString())) {
                    Log.d(TAG, "Analytics sent for Single Price Valid Estimate");
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VALID_ESTIMATE);
                    diagnosticsSettingsAdapter.setEstimateAnalyticsState(HealthAnalyticsEvent.VALID_ESTIMATE.toString());
                }

                if (primaryEstimateInfo != null) {
                    //Display single price view here!
                    TextView indicativeText = view.findViewById(R.id.indicativeValueText);
                    // The showAsterisk resource chooses between a starred price with the
                    // indicative note and a bold price with the note and the secondary line
                    // hidden.
                    if (context.getResources().getBoolean(R.bool.showAsterisk)) {
                        if (indicativeText != null) {
                            indicativeText.setVisibility(View.VISIBLE);
                        }
                        primaryPriceView.setText(TradeUtils.buildStarredPrice(context, primaryEstimateInfo.getValue(), primaryEstimateInfo.getCurrencyCode()));
                    } else {
                        if (indicativeText != null) {
                            indicativeText.setVisibility(View.GONE);
                            hideSecondaryLineView();
                        }
                        primaryPriceView.setText(TradeUtils.buildBoldPrice(context, primaryEstimateInfo.getValue(), primaryEstimateInfo.getCurrencyCode()));
                    }
                    // The explanation label is changed only for the ONLINE flow type, and is
                    // hidden when online text is turned off. Other flow types leave the label as
                    // it was.
                    if (!TextUtils.isEmpty(primaryEstimateInfo.getFlowType())) {
                        if (primaryEstimateInfo.getFlowType().equalsIgnoreCase("ONLINE")) {

                            TextView priceExplanation = view.findViewById(R.id.tradeInType);
                            if (priceExplanation != null) {

                                priceExplanation.setText(context.getString(R.string.health_checker__when_trade_online));
                                if (context.getResources().getBoolean(R.bool.showOnlineText)) {
                                    priceExplanation.setText(context.getString(R.string.health_checker__when_trade_online));
                                } else {
                                    priceExplanation.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                // The button is enabled and tinted with the primary colour, or with the
                // remote-configured colour when customisation is active.
                if (getStartedBtn != null) {
                    int primaryColor = context.getResources().getColor(R.color.primary_color);
                    if (FirebaseColor.isCustomisable(context))
                        primaryColor = FirebaseColor.configValues.getPrimaryColor();
                    getStartedBtn.setEnabled(true);
                    FirebaseColor.detectButton(getStartedBtn, primaryColor);
                }

                toggleFirstPriceVisibility(true);
                toggleSecondPriceVisibility(false);

                // promotionText is filled from primaryEstimateInfo only while it is still null.
                if (promotionText == null) {
                    promotionText = primaryEstimateInfo.getPromotionText();
                }

                // A RETAIL flow with a promotion hides the secondary line. With no promotion, both
                // the promotion text and the secondary line are hidden.
                if (!TextUtils.isEmpty(promotionText)) {
                    showPromotionText();
                    if ("RETAIL".equalsIgnoreCase(primaryEstimateInfo.getFlowType())) {
                        hideSecondaryLineView();
                    }
                } else {
                    hidePromotionText();
                    hideSecondaryLineView();
                }
                // Instructions Text
                String instructionsText = new MarkdownParser().getHTMLFromMarkdown(context.getString(R.string.health_checker__advice_to_get_actual_quote), ResourcesCompat.getColor(getResources(), R.color.primary_color, null));
                // Replaces the plain instructions set at the top of this method with the
                // primary-coloured version.
                tradeInInstructionsText.setText(Html.fromHtml(instructionsText));
                break;

            // Both infos must be set for prices to be filled. Without them only the indicative
            // note, the button and the visibility changes apply.
            case MULTIPLE_PRICES:
                Log.d(TAG, "Multiple Price View");

                if (TextUtils.isEmpty(diagnosticsSettingsAdapter.getEstimateAnalyticsState()) || !diagnosticsSettingsAdapter.getEstimateAnalyticsState().equalsIgnoreCase(HealthAnalyticsEvent.VALID_ESTIMATE.toString())) {
                    Log.d(TAG, "Analytics sent for Multiple Price Valid Estimate");
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VALID_ESTIMATE);
                    diagnosticsSettingsAdapter.setEstimateAnalyticsState(HealthAnalyticsEvent.VALID_ESTIMATE.toString());
                }

                // The indicative note and the secondary line are always hidden in the two-price
                // layout.
                TextView indicativeText = view.findViewById(R.id.indicativeValueText);
                if (indicativeText != null) {
                    indicativeText.setVisibility(View.GONE);
                    hideSecondaryLineView();
                }

                if (primaryEstimateInfo != null && secondaryEstimateInfo != null) {
                    primaryPriceView.setText(TradeUtils.buildBoldPrice(context, primaryEstimateInfo.getValue(), primaryEstimateInfo.getCurrencyCode()));
                    TextView priceExplanation = view.findViewById(R.id.tradeInType);

                    // The primary label is set to the online text or to the in-store text. The
                    // secondary line reuses the formatted secondary price inside an online or
                    // store message template.
                    if (primaryEstimateInfo.getFlowType().equalsIgnoreCase("ONLINE")) {
                        if (priceExplanation != null) {
                            if (!context.getResources().getBoolean(R.bool.showOnlineText)) {
                                priceExplanation.setVisibility(View.GONE);
                            } else {
                                priceExplanation.setText(context.getString(R.string.health_checker__when_trade_online));
                            }
                        }
                    } else {
                        priceExplanation.setText(context.getString(R.string.health_checker__in_one_of_our_stores));
                    }

                    // TradeUtils formats the whole secondary info, not just its value, for
                    // insertion into the message template.
                    String secondaryPrice = TradeUtils.formatTradePrice(secondaryEstimateInfo, context);

                    String message;
                    if (secondaryEstimateInfo.getFlowType().equalsIgnoreCase("ONLINE")) {
                        message = String.format(context.getString(R.string.health_checker__online_trade_price), secondaryPrice);
                    } else {
                        message = String.format(context.getString(R.string.health_checker__store_trade_price), secondaryPrice);
                    }
                    secondaryPriceView.setText(message);

                    // Same promotion fallback as the single-price case, except that the secondary
                    // line is not touched here.
                    if (promotionText == null) {
                        promotionText = primaryEstimateInfo.getPromotionText();
                    }

                    if (!TextUtils.isEmpty(promotionText)) {
                        showPromotionText();
                    } else {
                        hidePromotionText();
                    }
                }

                if (getStartedBtn != null) {
                    int primaryColor = context.getResources().getColor(R.color.primary_color);
                    if (FirebaseColor.isCustomisable(context))
                        primaryColor = FirebaseColor.configValues.getPrimaryColor();

                    getStartedBtn.setEnabled(true);
                    FirebaseColor.detectButton(getStartedBtn, primaryColor);
                }

                // Both prices are shown together at the end, after their texts have been filled.
                toggleFirstPriceVisibility(true);
                toggleSecondPriceVisibility(true);
                break;

            // EXPIRED is never passed by the code in this file; like any unmatched value, it
            // leaves the prices hidden.
            case EXPIRED:
            default:
                break;

        }
    }

    /**
     * Shown when the device update call fails. OK cancels this page, and Retry sends the
     * identifiers again through updateDeviceIMEI. The dialog cannot be cancelled, so one of the
     * two buttons must be chosen.
     */
    private void showInternetErrorAlert(String message) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.common__error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    getPlayer().nav().cancel();
                })
                .setNegativeButton(context.getString(R.string.common__retry), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    updateDeviceIMEI(context);
                })
                .create();

        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    /**
     * Shown for the three estimate error states. Retry re-requests the estimate and Cancel shuts
     * the player down. The dialog cannot be cancelled.
     */
    private void showRetryDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry), (dialogInterface, i) -> {
                    // Clearing the flag lets START add a fresh progress dialog for the retried
                    // request; otherwise the guard in setViewState would skip it.
                    isShowingProgress = false;
                    setViewState(ViewState.START);
                    //Make API call again
                    DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
                    getEstimation(settings);
                })
                .setNegativeButton(context.getString(R.string.common__cancel), (dialogInterface, i) -> getPlayer().nav().shutDown())
                .create();

        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }
    //</editor-fold>

    //<editor-fold desc="Private Methods">

    private void showGoToSettingsDialog() {
        // Returns early while an earlier alert is still held, so one dialog at a time is built.
        // onResume clears alert when the dialog is no longer showing.
        Log.d(TAG, "showGoToSettingsDialog())");

        if (alert != null) {
            return;
        }
        // The message lists only the permissions still missing, so granting one of them shortens
        // the text when the dialog is rebuilt.
        String message = context.getString(R.string.common__permissions_explanation_1) + "\n";


        if (!PermissionHelper.hasPermission(context, UserPermission.LOCATION)) {
            message = message + context.getString(R.string.common__location) + "\n";
        }

        if (!PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
            message = message + context.getString(R.string.common__phone_permission);
        }

        alert = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok_upper), (dialog, which) -> {
                    // OK opens this app's details page in system settings. When the user returns,
                    // onResume runs the permission checks again.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton(context.getString(R.string.common__cancel), (dialog, which) -> getPlayer().nav().shutDown())
                .create();

        if (!alert.isShowing()) {
            alert.show();
            FirebaseColor.applyColorToAlertButtons(alert);
        }
    }

    /**
     * Asks for phone and location permission together behind an explanation dialog, then sets
     * shownPermissionsDialog. From then on, onResume prompts again whenever either permission is
     * still missing.
     */
    private void showPermissionsDialog() {

        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.health_checker__permission_required_title))
                .setMessage(context.getString(R.string.health_checker__identify_device_permission))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok_upper), (dialogInterface, i) -> {
                    // The two permissions are requested in one call, and the request is made
                    // through the hosting activity.
                    UserPermission.Builder permissionBuilder = UserPermission.builder();
                    permissionBuilder.add(UserPermission.PHONE);
                    permissionBuilder.add(UserPermission.LOCATION);
                    PermissionHelper.requestPermissions(getActivity(), permissionBuilder.build());
                    dialogInterface.dismiss();
                })
                .create();

        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);

        // The flag is set as soon as the dialog is shown, whether or not the user has pressed OK
        // yet.
        shownPermissionsDialog = true;
    }

    /**
     * Explains why a licence key is needed. Cancel just closes the dialog. Enter PIN opens a
     * separate player running the PIN screen, and its result returns through VerifyCompleteEvent.
     */
    private void showLicenceAlertDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getText(R.string.common__cancel), (dialogInterface, i) -> dialogInterface.dismiss())
                .setNeutralButton(context.getText(R.string.common__enter_pin), (dialogInterface, i) -> {
                    dialogInterface.dismiss();

                    // A one-part play: the PIN fragment in portrait, with no transition and no
                    // back stack, and with VerifyCompleteEvent attached as its completion event.
                    PlayBuilder playBuilder = new PlayBuilder();

                    playBuilder.addPart(PartBuilder.Builder()
                                    .fragment(LicensePinFragment.class, "/LibraryCodeVerifyScreen")
                                    .title(getString(R.string.hub__app_name))
                                    .orientation(Orientation.Portrait)
                                    .transition(PagerTransition.None)
                                    .backStack(false)
                                    .actionBarBack(true)
                                    .build())
                            .addEvent(VerifyCompleteEvent.class)
                            .build();

                    PlayerActivity.run(context, playBuilder.build());
                })
                .create();

        dialog.show();

        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    /**
     * Shows or hides the primary price, its explanation label and the divider together. Nothing
     * changes when the page is not selected or either text view is missing.
     */
    private void toggleFirstPriceVisibility(boolean isVisible) {
        if (!isSelected()) {
            return;
        }

        TextView primary = view.findViewById(R.id.primaryPriceText);
        TextView tradeInType = view.findViewById(R.id.tradeInType);
        View blackLine = view.findViewById(R.id.blackLineView);

        if (primary == null || tradeInType == null) {
            return;
        }

        // For example, false maps to GONE, so the hidden views also give up their layout space
        // rather than leaving a gap.
        int visibility = View.VISIBLE;

        if (!isVisible) {
            visibility = View.GONE;
        }

        primary.setVisibility(visibility);
        tradeInType.setVisibility(visibility);
        blackLine.setVisibility(visibility);
    }

    /**
     * Same rules as the primary toggle, applied to the secondary price text only.
     */
    private void toggleSecondPriceVisibility(boolean isVisible) {
        if (!isSelected()) {
            return;
        }

        TextView secondary = view.findViewById(R.id.secondaryPriceText);

        if (secondary == null) {
            return;
        }

        int visibility = View.VISIBLE;

        if (!isVisible) {
            visibility = View.GONE;
        }

        secondary.setVisibility(visibility);
    }

    private void hideSecondaryLineView() {
        secondaryBlackLineView.setVisibility(View.GONE);
    }

    /**
     * Shows the promotion text. When it contains square brackets, a parenthesis and "http", it is
     * treated as a link of the form [label](address). For "Get [extra credit](" followed by an
     * http address and ")": the address is the text inside the parentheses and the text becomes
     * "Get extra credit".
     */
    private void showPromotionText() {
        tradeInPromotionText.setVisibility(View.VISIBLE);
        if (promotionText.contains("[") && promotionText.contains("(") && promotionText.contains("http")) {
            String promotionUrl = promotionText.substring(promotionText.indexOf("(") + 1, promotionText.indexOf(")"));
            int primaryColor = ResourcesCompat.getColor(context.getResources(), R.color.primary_color, null);
            String linkText = promotionText.substring(0, promotionText.indexOf("("));
            int start = linkText.indexOf("[");
            int end = linkText.indexOf("]");
            linkText = linkText.replace("[", "").replace("]", "");
            Spannable spannable = new SpannableString(linkText);
            // In that example "]" was at index 17 before the brackets were removed. Dropping "["
            // shifts it to 16, which is why end - 1 is used: the span covers indices 4 to 15,
            // exactly "extra credit".
            spannable.setSpan(new ForegroundColorSpan(primaryColor), start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tradeInPromotionText.setText(spannable);
            // Tapping anywhere on the promotion text opens the extracted address in an in-app web
            // view play.
            tradeInPromotionText.setOnClickListener(view -> {
                PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.trade_in__promo_offer_title), promotionUrl));
            });
        } else {
            // Text without that link pattern is rendered as Markdown converted to HTML.
            String promotionTextFormatted = new MarkdownParser().getHTMLFromMarkdown(promotionText);
            tradeInPromotionText.setText(Html.fromHtml(promotionTextFormatted));
        }
    }

    private void hidePromotionText() {
        tradeInPromotionText.setVisibility(View.GONE);
    }

    /**
     * Sends the device identifiers to the server under the stored tag code and shows a please-wait
     * dialog meanwhile. On success it may start the test chain and then opens the trade flow's
     * tests play, but only when an estimate exists. Failures show the error alert, which offers a
     * retry.
     */
    private void updateDeviceIMEI(Context context) {
        ProgressModalDialog.add(context.getResources().getString(R.string.common__please_wait), requireActivity().getSupportFragmentManager());

        String tagCode = Hub.getSettings(context).getTagCode();

        DeviceDTO deviceDTO = new DeviceDTO();

        // Each identifier is set only when non-empty, so missing values stay unset in the request
        // body.
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceIMEI(context))) {
            deviceDTO.setIMEI(DeviceUtils.getDeviceIMEI(context));
        }
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceIMEI2(context))) {
            deviceDTO.setIMEI2(DeviceUtils.getDeviceIMEI2(context));
        }
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceMEID(context))) {
            deviceDTO.setMEID(DeviceUtils.getDeviceMEID(context));
        }
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceSerial(context))) {
            deviceDTO.setSerialNum(DeviceUtils.getDeviceSerial(context));
        }

        deviceDTO.setTagCode(tagCode);

        UpdateDeviceService updateDeviceService = new UpdateDeviceService(context);

        // The request runs asynchronously, and the callbacks below run on completion.
        updateDeviceService.put(tagCode, deviceDTO).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable e) {

                // When the fragment is no longer attached, the callback returns before touching
                // any UI.
                if (getActivity() == null) {
                    return;
                }
                ProgressModalDialog.remove(getActivity().getSupportFragmentManager());

                String errorMessage = ErrorUtils.getErrorMessage(context, e);

                showInternetErrorAlert(errorMessage);
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (getActivity() == null) {
                    return;
                }
                ProgressModalDialog.remove(getActivity().getSupportFragmentManager());

                // A non-successful HTTP response shows the same error alert as a transport
                // failure, with a message built from the response.
                if (!response.isSuccessful()) {
                    String errorMessage = ErrorUtils.getFailureMessage(context, response);

                    showInternetErrorAlert(errorMessage);
                } else {

                    //Run tests, if they have not been completed yet
                    if (!tradeTestSettings.isTestsCompleted() && !context.getResources().getBoolean(R.bool.isLibraryTestsFeatureEnabled)) {
                        // Tests start here only when they have not completed and the library tests
                        // feature is turned off in the build configuration.
                        startFirstEnabledTest();
                    }
                    //Start trade flow if the device details were sent and an estimate exists
                    TradeManager tradeManager = TradeManager.getInstance(context);
                    // The trade flow opens only when TradeManager already holds an estimate;
                    // otherwise a successful update leaves the user on this page.
                    if (tradeManager.hasEstimate()) {
                        PlayerActivity.run(context, new TradeFlow().getTestsPlay(context));
                    }
                }
            }
        });
    }



    /**
     * Starts only the first enabled test, checked in the order cellular, Wi-Fi, magnetometer,
     * accelerometer, gyroscope. onTestResult continues from there. For example, with cellular
     * disabled and Wi-Fi enabled, Wi-Fi runs first and its result leads to the magnetometer step.
     * If none is enabled, nothing runs and the gyroscope step never marks the tests completed.
     */
    private void startFirstEnabledTest() {
        TestConfigParser testConfigParser = new TestConfigParser();

        if (testConfigParser.isTestEnabled(context, "network-cellular")) {//cell test should be first test to run.
            new CellDataBackgroundTest(context).runTest();
        } else if (testConfigParser.isTestEnabled(context, "network-wifi")) {

            try {
                startWifiTest();
            } catch (TestCannotRunException t) {
                t.printStackTrace();
            }
        } else if (testConfigParser.isTestEnabled(context, "sensor-magnetometer")) {
            new MagnetometerSensorBackgroundTest(context).runTest();
        } else if (testConfigParser.isTestEnabled(context, "sensor-accelerometer")) {
            new AccelerometerSensorBackgroundTest(context).runTest();
        } else if (testConfigParser.isTestEnabled(context, "sensor-gyroscope")) {
            new GyroscopeSensorBackgroundTest(context).runTest();
        }
    }

    /**
     * Runs the Wi-Fi test. Any exception is caught and turned into an INDETERMINATE Wi-Fi result
     * on the bus, so the test chain in onTestResult keeps going after a failed start.
     */
    private void startWifiTest() throws TestCannotRunException {
        try {
            new WifiBackgroundTest(context).runTest();
        } catch (Exception e) {
            // This result takes the same path as a real Wi-Fi result, so the magnetometer step is
            // scheduled 500 ms later if it is enabled.
            TestResult result = new TestResult(TestResultType.DEVICE_WIFI);

            result.setState("INDETERMINATE");

            TestResultBus.onTestResult(result);
            Log.e(TAG, "Wifi Test could not be run - " + e.getMessage());

            e.printStackTrace();
        }
    }
    //</editor-fold>

}
