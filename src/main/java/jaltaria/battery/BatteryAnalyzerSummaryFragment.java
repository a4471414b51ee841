/*
 * Shows the result of a battery wear reading and lets the user move through the rest of the
 * battery analyzer flow. loadBatteryHealth reads a JSON report from BatteryInfo. It uses the
 * BatteryWear_Result object only when its Reason equals one specific code, then fills the arc
 * progress bar and the capacity text and judges the battery against the stored wear threshold.
 * updateHealthStatus saves that verdict in preferences. The verdict sets the caption, the colours
 * and the bad-battery panel, and a reading-progress message is worked out from the remaining
 * charge count and the stored session count. Loading runs on view creation and again whenever the
 * fragment is selected, so bindViews must have filled the view fields first. The buttons launch
 * other parts of BatteryAnalyzerFlow, and stopping monitoring first asks the user to confirm.
 */
package jaltaria.battery;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.diagnosticssdk.common.BatteryInfo;
import com.fenvilix.common.utils.view.ArcProgressBar;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.batteryanalyzer.BatteryAnalyzerFlow;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import settings.PreferenceStore;

public class BatteryAnalyzerSummaryFragment extends PlayerBaseFragment {

    public Button viewBarcodeButton;
    public TextView captionTextView, healthSummaryTextView, stopMonitoringButton;
    public LinearLayout badBatteryLayout;
    public TextView batteryCapacityTextView;
    public TextView startMonitoringButton;
    public ArcProgressBar healthProgressBar;
    /**
     * Set in onCreateView and used for every findViewById, including the lookups in
     * updateHealthStatus, so it must be inflated before bindViews or any load runs.
     */
    public View rootView;

    public final String logTag = "BatteryAnalyzerSummary";
    /**
     * These fields keep their values between loads: if a later report lacks Current_Capacity, the
     * previous value (or 0 on first load) is still shown next to the new health figure.
     */
    public int currentCapacity = 0;
    public int wearThreshold;
    public int batteryHealth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_battery_analyzer_summary, container, false);
        // Must come before loadBatteryHealth, which writes straight into the view fields bound
        // here.
        bindViews();
        loadBatteryHealth();
        return rootView;
    }


    @Override
    public void selected() {
        super.selected();
        // Reloads so that returning from another part of the flow shows the latest stored reading.
        loadBatteryHealth();
    }


    public final void bindViews() {
        Button detailsButton = rootView.findViewById(R.id.health_details_button);
        Button historyButton = rootView.findViewById(R.id.history_button);
        healthSummaryTextView = rootView.findViewById(R.id.health_summary_text_view);
        captionTextView = rootView.findViewById(R.id.caption_text_view);
        badBatteryLayout = rootView.findViewById(R.id.bad_battery_layout);
        batteryCapacityTextView = rootView.findViewById(R.id.battery_capacity_text_view);

        detailsButton.setOnClickListener(this::onHealthDetailsClicked);
        stopMonitoringButton = rootView.findViewById(R.id.stop_monitoring_button);
        stopMonitoringButton.setOnClickListener(this::onStopMonitoringClicked);
        startMonitoringButton = rootView.findViewById(R.id.start_monitoring_button);
        startMonitoringButton.setOnClickListener(this::onStartMonitoringClicked);
        healthProgressBar = rootView.findViewById(R.id.health_status_progress_bar);
        historyButton.setOnClickListener(this::onHistoryClicked);

    }

    private void onHistoryClicked(View view) {
        // The inner builder makes a play holding one flow part, and the outer builder wraps it for
        // the player's navigator; the other handlers use the same two-level pattern.
        PlayBuilder paths = new PlayBuilder().play(
                new PlayBuilder().addPart(new BatteryAnalyzerFlow().getHistoryPart(context)).build());
        getPlayer().nav().launch(paths.build());
    }

    private void onStartMonitoringClicked(View view) {
        PlayBuilder paths = new PlayBuilder().play(
                new PlayBuilder().addPart(new BatteryAnalyzerFlow().getStartPart(context)).build());
        getPlayer().nav().launch(paths.build());
    }

    @SuppressLint({"LogNotTimber", "SetTextI18n"})
    public final void loadBatteryHealth() {

        try {
            // Read before the report because both the good/bad comparison and the caption text are
            // derived from it.
            wearThreshold = PreferenceStore.getInt(context, "wear_threshold");
            JSONObject batteryInfoJson = BatteryInfo.getInstance().getBatteryInformation(context);
            Log.d(logTag, "Health fragment batteryInfo " + batteryInfoJson.toString());

            if (batteryInfoJson.has("BatteryWear_Result")) {
                JSONObject batteryHealthJson = batteryInfoJson.getJSONObject("BatteryWear_Result");
                if(batteryHealthJson.has("Reason")) {
                    int reason = batteryHealthJson.getInt("Reason");
                    // Only this one Reason value leads to any display; a missing key or any other
                    // value leaves the layout's default text and skips updateHealthStatus
                    // entirely.
                    if(reason == 9251) {
                        Log.d(logTag, "reason " + reason);
                        if(batteryHealthJson.has("Current_Capacity")) {
                            currentCapacity = batteryHealthJson.getInt("Current_Capacity");
                            healthProgressBar.setBatteryCapacityText("" + currentCapacity);
                            Log.d(logTag, "current capacity " + currentCapacity);
                        }

                        if(batteryHealthJson.has("Battery_Health")) {
                            batteryHealth = batteryHealthJson.getInt("Battery_Health");
                            // The capacity text is set again here so the arc shows it even when
                            // this branch runs without the one above.
                            healthProgressBar.setBatteryCapacityText("" + currentCapacity);
                            healthProgressBar.setProgress(batteryHealth);
                            // The cutoff is strict: with a wear threshold of 20 the cutoff is 80,
                            // so a health of 85 is good and exactly 80 is bad.
                            boolean status = (batteryHealth > (100  - wearThreshold));
                            updateHealthStatus(status);
                            Log.d(logTag, "health " + batteryHealth);
                        }


                        if(batteryHealthJson.has("Date_time")) {
                            // Date_time arrives as a string; if it does not parse, the exception
                            // jumps to the catch and the Designed_Capacity step below never runs,
                            // though views already set keep their values.
                            long calculationTime = Long.parseLong(batteryHealthJson.getString("Date_time"));
                            Log.d(logTag, "calculation time " + calculationTime);
                        }

                        if(batteryHealthJson.has("Designed_Capacity")) {
                            String designedCapacity = batteryHealthJson.getString("Designed_Capacity");
                            // The unit is appended with no space, so a value of 4000 displays as
                            // 4000mAh.
                            batteryCapacityTextView.setText(designedCapacity + "mAh");
                            Log.d(logTag, "capacity " + designedCapacity);
                        }

                        if(batteryHealthJson.has("Date_time")) {
                            long dateTime = Long.parseLong(batteryHealthJson.getString("Date_time"));
                            Log.d(logTag, "datetime " + dateTime);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, whether preferences, JSON access or number parsing, only prints a stack
            // trace, and the screen stays as far as it got.
            e.printStackTrace();
        }

    }

    @SuppressLint("SetTextI18n")
    public final void updateHealthStatus(boolean isSuccessful) {
        // The verdict is stored first, so it is saved even if a later view update throws.
        PreferenceStore.putBoolean(context, "battery_health_status", isSuccessful);

        if(isSuccessful) {
            // Good Battery
            badBatteryLayout.setVisibility(View.GONE);
            // The health percentage is stored only on the good path; a bad reading leaves any
            // earlier stored value in place.
            PreferenceStore.putInt(context, "battery_health_percentage", batteryHealth);
            // The caption shows the cutoff, not the measured health: a threshold of 20 inserts 80.
            String msg =
                    String.format(getString(R.string.health_checker__ba_good_battery_status_title),
                            (100  - wearThreshold));
            captionTextView.setText(msg);
            healthProgressBar.setHealthStatusText(getString(R.string.health_checker__battery_status_good).toUpperCase());
            healthProgressBar.setFinishedStrokeColor(getResources().getColor(R.color.pass_icon_color));
        } else {
            // Bad Battery
            healthProgressBar.setHealthStatusText(getString(R.string.health_checker__battery_status_bad).toUpperCase());
            healthProgressBar.setFinishedStrokeColor(getResources().getColor(R.color.fail_icon_color));
            badBatteryLayout.setVisibility(View.VISIBLE);
            String msg =
                    String.format(getString(R.string.health_checker__ba_bad_battery_status),
                            (100  - wearThreshold));
            captionTextView.setText(msg);
            // The barcode button and reference code are wired up only when the battery is judged
            // bad, since they live in the panel made visible above.
            viewBarcodeButton = rootView.findViewById(R.id.view_barcode_button);
            viewBarcodeButton.setOnClickListener(this::onViewBarcodeClicked);
            TextView referenceCodeTextView = rootView.findViewById(R.id.reference_code_text_view);
            referenceCodeTextView.setText(getString(R.string.battery_analyzer_reference_code));
        }

        try {
            int remainingChargeCount = BatteryInfo.getInstance().getRemainingChargeCount(context);
            int sessionCount = PreferenceStore.getInt(context, "session_count");
            // The difference is the stored session count minus the charges still remaining. With a
            // session count of 3, 2 remaining gives 1 and the first-reading message, and 1
            // remaining gives 2 and the second-reading message.
            int remainingSessionCount = sessionCount - remainingChargeCount;
            if (remainingSessionCount == 1) {
                String msg = String.format(getString(R.string.health_checker__ba_first_reading_taken_title), remainingChargeCount);
                healthSummaryTextView.setText(msg);

            } else if(remainingSessionCount == 2) {
                String msg = String.format(getString(R.string.health_checker__ba_second_reading_recoded_title), remainingChargeCount);
                healthSummaryTextView.setText(msg);
            } else if(remainingChargeCount == 0) {
                stopMonitoringButton.setVisibility(View.GONE);
                // Marks the analysis complete and no longer reading, then stops the foreground
                // service only if BatteryInfo reports it as running.
                PreferenceStore.putBoolean(context, "isBaComplete", true);
                PreferenceStore.putBoolean(context, "isReadingStarted", false);
                boolean isServiceRunning = BatteryInfo.getInstance().isFGServiceRunning(context);
                if(isServiceRunning) {
                    BatteryInfo.getInstance().stopForegroundService(context);
                }
                String msg = String.format(getString(R.string.health_checker__ba_all_readings_recoded_title), sessionCount);
                healthSummaryTextView.setText(msg);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onViewBarcodeClicked(View view) {

    }

    private void onHealthDetailsClicked(View view) {
        try {
            // Stores a fresh report in the player's scratch pad under batteryInfo for the details
            // part to read; if fetching fails, navigation still happens with whatever the scratch
            // pad already held.
            JSONObject batteryInfoJson = BatteryInfo.getInstance().getBatteryInformation(context);
            getPlayer().getScratchPad().putItem("batteryInfo", batteryInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PlayBuilder paths = new PlayBuilder().play(
                new PlayBuilder().addPart(new BatteryAnalyzerFlow().getBatteryHealthDetailsPart(context)).build());
        getPlayer().nav().launch(paths.build());
    }

    private void onStopMonitoringClicked(View view) {
        try {
            // The dialog cannot be cancelled by tapping outside it, so only its two buttons close
            // it; Cancel just dismisses, and Stop calls onStopMonitoringConfirmed.
            AlertDialog alertDialog = new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                    .setCancelable(false)
                    .setTitle(getString(R.string.health_checker__battery_analyzer_card_title))
                    .setMessage(getString(R.string.health_checker__ba_stop_monitoring_error))
                    .setNegativeButton(getString(R.string.common__cancel),
                            (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(getString(R.string.common__stop), this::onStopMonitoringConfirmed).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onStopMonitoringConfirmed(DialogInterface dialog, int which) {
        try {
            // The service is stopped and both flags are cleared before moving on. Clearing
            // isBaComplete means the run is not treated as finished, and the user is then sent
            // back to the start part.
            BatteryInfo.getInstance().stopForegroundService(context);
            PreferenceStore.putBoolean(context, "isReadingStarted", false);
            PreferenceStore.putBoolean(context, "isBaComplete", false);
            PlayBuilder paths = new PlayBuilder().play(
                    new PlayBuilder().addPart(new BatteryAnalyzerFlow().getStartPart(context)).build());
            getPlayer().nav().launch(paths.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
