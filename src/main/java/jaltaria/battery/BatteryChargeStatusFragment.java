/*
 * Tracks a battery analysis that runs over up to three charge cycles and shows each cycle as a
 * progress bar with a caption. selected() runs on every resume. It reads how many charges remain,
 * asks for a charger when needed, and picks which cycle view to show. Each cycle view calls
 * updateChargeTarget(), which measures percentage points gained since a baseline stored under
 * initial_battery_level, where 1 means no baseline is recorded yet. Reaching difference_threshold
 * points marks the cycle done and resets the baseline to 1. Confirming the stop dialog clears the
 * stored state and restarts the analyzer flow.
 */
package jaltaria.battery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.diagnosticssdk.common.BatteryInfo;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.utils.Notifications;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.batteryanalyzer.BatteryAnalyzerFlow;

import settings.PreferenceStore;

public class BatteryChargeStatusFragment
        extends PlayerBaseFragment {
    /**
     * Made visible once no charges remain; tapping it opens the analyzer summary.
     */
    public TextView healthStatusText;
    /**
     * Played while the device still needs a charger, and cancelled once charging is confirmed or
     * no charges remain.
     */
    public LottieAnimationView batteryAnimation;
    public View rootView;
    public Button stopButton;
    /**
     * Percentage points gained since the stored baseline, never below 0; compared with
     * thresholdLevel to decide whether the current cycle is done.
     */
    public int chargedLevel;
    /**
     * Charges still remaining as reported by BatteryInfo; 3, 2 and 1 select the first, second and
     * third cycle, and 0 means every cycle is finished.
     */
    public int chargeCycleCount;
    /**
     * Caption naming the target level (baseline plus threshold), or empty when the baseline is
     * above 100.
     */
    public String chargeTargetText;
    /**
     * Points each cycle must gain, read from difference_threshold on each selected(); it is also
     * the max of all three bars, so a full bar means a finished cycle.
     */
    public int thresholdLevel;
    public ProgressBar cycleTwoProgress;
    public TextView cycleTwoLevelText;
    public ProgressBar cycleThreeProgress;
    public TextView cycleThreeLevelText;
    public ProgressBar cycleOneProgress;
    public TextView cycleOneLevelText;

    public BatteryChargeStatusFragment() {
    }

    /**
     * Returns the remaining charge as an integer percent, taken from BatteryManager's capacity
     * property.
     */
    public final int getBatteryLevel() {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public final boolean isCharging() {
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED broadcast without
        // registering anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        assert intent != null;
        // -1 is the fallback when the extra is absent; it matches none of the plug types below, so
        // the method returns false.
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return chargePlug == BatteryManager.BATTERY_PLUGGED_USB ||
                chargePlug == BatteryManager.BATTERY_PLUGGED_AC ||
                chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /**
     * Refreshes chargeTargetText and chargedLevel for the current cycle. Example: baseline 40 and
     * threshold 20 give a target of 60 percent; at 55 percent chargedLevel is 15, and at 35
     * percent it is clamped to 0.
     */
    public final void updateChargeTarget() {
        int min = PreferenceStore.getInt(context,
                                        "initial_battery_level");
        int diff = PreferenceStore.getInt(context,
                                       "difference_threshold");
        // a stored initial level of 1 means none has been recorded yet
        if (min == 1) {
            // The first call of a cycle records the current level as its baseline, and later calls
            // reuse it until a cycle finishes or monitoring stops.
            min = getBatteryLevel();
            PreferenceStore.putInt(context,
                                  "initial_battery_level",
                                  min);
        }
        // A baseline above 100 yields an empty caption instead of a target percent.
        chargeTargetText = (min > 100) ? "" :
                String.format(context.getString(R.string.battery_analyzer_charge_until_percent),
                              diff + min);
        chargedLevel = getBatteryLevel() - min;
        // Clamping keeps the bar from going negative when the level has dropped below the
        // baseline.
        if (chargedLevel < 0) {
            chargedLevel = 0;
        }
    }

    /**
     * Shows the first cycle. It empties the later bars and shows only this cycle's caption. It
     * then either advances the bar or, once the threshold is reached, sets ba_cycle_one_done and
     * resets the baseline to 1, so the next cycle records its own.
     */
    public final void showCycleOneStatus() {
        cycleTwoProgress.setProgress(0);
        cycleThreeProgress.setProgress(0);
        cycleOneLevelText.setVisibility(View.VISIBLE);
        cycleTwoLevelText.setVisibility(View.GONE);
        cycleThreeLevelText.setVisibility(View.GONE);
        if (!PreferenceStore.getBoolean(context,
                                         "ba_cycle_one_done")) {
            // Must run before chargedLevel is read, since it may record a new baseline and always
            // recomputes the gain.
            updateChargeTarget();
            if (chargedLevel >= thresholdLevel) {
                cycleOneLevelText.setText(context.getString(R.string.battery_analyzer_disconnect_second_message));
                // With the done flag set, later calls take the else branch and show a full bar
                // without measuring again.
                PreferenceStore.putBoolean(context,
                                         "ba_cycle_one_done",
                                         true);
                // Resetting to the unset value 1 makes the next cycle record a fresh baseline
                // instead of reusing this one.
                PreferenceStore.putInt(context,
                                      "initial_battery_level",
                                      1);
            } else {
                cycleOneProgress.setProgress(chargedLevel);
                cycleOneLevelText.setText(chargeTargetText);
            }
        } else {
            cycleOneLevelText.setText(context.getString(R.string.battery_analyzer_disconnect_second_message));
            // thresholdLevel equals the bar's max, so this fills the bar.
            cycleOneProgress.setProgress(thresholdLevel);
        }
    }

    /**
     * Same steps as showCycleOneStatus() for the second cycle, with the first bar full and the
     * third empty; completion is stored under ba_cycle_two_done.
     */
    public final void showCycleTwoStatus() {
        cycleOneProgress.setProgress(thresholdLevel);
        cycleThreeProgress.setProgress(0);
        cycleTwoLevelText.setVisibility(View.VISIBLE);
        cycleOneLevelText.setVisibility(View.GONE);
        cycleThreeLevelText.setVisibility(View.GONE);
        if (!PreferenceStore.getBoolean(context,
                                         "ba_cycle_two_done")) {
            updateChargeTarget();
            if (chargedLevel >= thresholdLevel) {
                cycleTwoLevelText.setText(context.getString(R.string.battery_analyzer_disconnect_second_message));
                PreferenceStore.putBoolean(context,
                                         "ba_cycle_two_done",
                                         true);
                PreferenceStore.putInt(context,
                                      "initial_battery_level",
                                      1);
            } else {
                cycleTwoProgress.setProgress(chargedLevel);
                cycleTwoLevelText.setText(chargeTargetText);
            }
        } else {
            cycleTwoLevelText.setText(context.getString(R.string.battery_analyzer_disconnect_second_message));
            cycleTwoProgress.setProgress(thresholdLevel);
        }
    }

    /**
     * Same steps for the last cycle, with both earlier bars full; its caption uses the plain
     * disconnect message, while the first two cycles use the second one.
     */
    public final void showCycleThreeStatus() {
        cycleOneProgress.setProgress(thresholdLevel);
        cycleTwoProgress.setProgress(thresholdLevel);
        cycleOneLevelText.setVisibility(View.GONE);
        cycleTwoLevelText.setVisibility(View.GONE);
        cycleThreeLevelText.setVisibility(View.VISIBLE);
        if (!PreferenceStore.getBoolean(context,
                                         "ba_cycle_three_done")) {
            updateChargeTarget();
            if (chargedLevel >= thresholdLevel) {
                cycleThreeLevelText.setText(context.getString(R.string.battery_analyzer_disconnect_message));
                PreferenceStore.putBoolean(context,
                                         "ba_cycle_three_done",
                                         true);
                PreferenceStore.putInt(context,
                                      "initial_battery_level",
                                      1);
            } else {
                cycleThreeProgress.setProgress(chargedLevel);
                cycleThreeLevelText.setText(chargeTargetText);
            }
        } else {
            cycleThreeLevelText.setText(context.getString(R.string.battery_analyzer_disconnect_message));
            cycleThreeProgress.setProgress(thresholdLevel);
        }
    }

    /**
     * Must run before selected(), which touches every view found here; onCreateView calls it right
     * after inflating.
     */
    public final void bindViews() {
        cycleOneProgress = rootView.findViewById(R.id.progress_cycle_one);
        cycleTwoProgress = rootView.findViewById(R.id.progress_cycle_two);
        cycleThreeProgress = rootView.findViewById(R.id.progress_cycle_three);
        cycleOneLevelText = rootView.findViewById(R.id.cycle_one_battery_level);
        cycleTwoLevelText = rootView.findViewById(R.id.cycle_two_battery_level);
        cycleThreeLevelText = rootView.findViewById(R.id.cycle_three_battery_level);
        batteryAnimation = rootView.findViewById(R.id.lottieAnimationView);
        healthStatusText = rootView.findViewById(R.id.view_health_status);
        stopButton = rootView.findViewById(R.id.stop_monitoring_button);
        bindClickListeners();
    }

    public final void bindClickListeners() {
        healthStatusText.setOnClickListener((View v) -> openSummary(v));
        stopButton.setOnClickListener((View v) -> onStopClicked(v));
    }

    /**
     * Asks for confirmation before stopping; the dialog is not cancelable, so only Cancel or Stop
     * closes it. Any failure to build or show it is only printed.
     */
    private void onStopClicked(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(),
                                                                                           R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false)
                   .setTitle(context.getString(R.string.health_checker__battery_analyzer_card_title))
                   .setMessage(context.getString(R.string.health_checker__ba_stop_monitoring_error))
                   .setNegativeButton(context.getString(R.string.common__cancel),
                                      (dialog, which) -> dialog.dismiss())
                   .setPositiveButton(context.getString(R.string.common__stop),
                                      (dialog, which) -> onStopConfirmed(dialog,
                                                                         which))
                   .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops monitoring: ends BatteryInfo's foreground service, clears the reading and completion
     * flags, resets the baseline to the unset value 1, and relaunches the analyzer flow at its
     * start part.
     */
    private void onStopConfirmed(DialogInterface dialog,
                                 int which) {
        try {
            BatteryInfo.getInstance().stopForegroundService(context);
            PreferenceStore.putBoolean(context,
                                     "isReadingStarted",
                                     false);
            PreferenceStore.putBoolean(context,
                                     "isBaComplete",
                                     false);
            PreferenceStore.putInt(context,
                                  "initial_battery_level",
                                  1);
            PlayBuilder summary = new PlayBuilder().play(new PlayBuilder().addPart(new BatteryAnalyzerFlow().getStartPart(
                    context)).build());
            getPlayer().nav()
                   .backStack(false)
                   .launch(summary.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the health status caption; launches the analyzer flow's summary part the same
     * way onStopConfirmed() launches the start part.
     */
    private void openSummary(View v) {
        PlayBuilder summary = new PlayBuilder().play(new PlayBuilder().addPart(new BatteryAnalyzerFlow().getSummaryPart(
                context)).build());
        getPlayer().nav()
               .backStack(false)
               .launch(summary.build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because bindViews() looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_battery_analyzer_charge_status, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running selected() on every resume refreshes the charge state, for example after the
        // user comes back having plugged in.
        selected();
    }

    /**
     * Refreshes the screen from the remaining charge count. It prompts for a charger when charges
     * remain and the device is unplugged, marks the reading as started, and sets every bar's max
     * to the threshold. It then shows the view the count selects. A count outside 0 to 3 leaves
     * bars and captions as they were.
     */
    @Override
    public void selected() {
        super.selected();
        try {
            // If this throws, chargeCycleCount keeps its previous value, which is 0 on a new
            // fragment.
            chargeCycleCount = BatteryInfo.getInstance().getRemainingChargeCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The charger prompt appears only while charges remain; at 0 the animation is simply
        // stopped.
        if (chargeCycleCount != 0 && !isCharging()) {
            showChargerDialog();
            batteryAnimation.playAnimation();
        } else {
            batteryAnimation.cancelAnimation();
        }
        // These flags are written on every selection, even when no charges remain.
        PreferenceStore.putBoolean(context, "isReadingStarted", true);
        PreferenceStore.putBoolean(context, "isBaComplete", false);
        thresholdLevel = PreferenceStore.getInt(context, "difference_threshold");
        try {
            // Maxima are set before any progress, so progress equal to thresholdLevel fills a bar;
            // with threshold 20 and chargedLevel 15 a bar is three quarters full.
            cycleTwoProgress.setMax(thresholdLevel);
            cycleOneProgress.setMax(thresholdLevel);
            cycleThreeProgress.setMax(thresholdLevel);
            // No charges left: every bar full, the cycle captions hidden and the summary link
            // shown.
            if (chargeCycleCount == 0) {
                healthStatusText.setVisibility(View.VISIBLE);
                cycleOneProgress.setProgress(thresholdLevel);
                cycleTwoProgress.setProgress(thresholdLevel);
                cycleThreeProgress.setProgress(thresholdLevel);
                cycleOneLevelText.setVisibility(View.GONE);
                cycleTwoLevelText.setVisibility(View.GONE);
                cycleThreeLevelText.setVisibility(View.GONE);
            } else if (chargeCycleCount == 1) {
                showCycleThreeStatus();
            } else if (chargeCycleCount == 2) {
                showCycleTwoStatus();
            } else if (chargeCycleCount == 3) {
                showCycleOneStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable prompt to plug in a charger; Cancel leaves through onStopCancelled(), and OK
     * re-checks the plug in onChargerDialogConfirmed().
     */
    public final void showChargerDialog() {
        AlertDialog chargerDialog = new AlertDialog.Builder(requireActivity(),
                                                              com.fenvilix.R.style.AppCompatAlertDialogStyle).setTitle("")
                                                                                                                      .setMessage(
                                                                                                                              context.getString(R.string.health_checker__ba_connect_charger))
                                                                                                                      .setCancelable(false)
                                                                                                                      .setNegativeButton(
                                                                                                                              context.getString(R.string.common__cancel),
                                                                                                                              (
                                                                                                                                      dialog,
                                                                                                                                      which) -> onStopCancelled(
                                                                                                                                      dialog,
                                                                                                                                      which))
                                                                                                                      .setPositiveButton(
                                                                                                                              context.getString(R.string.common__ok),
                                                                                                                              (
                                                                                                                                      dialog,
                                                                                                                                      which) -> onChargerDialogConfirmed(
                                                                                                                                      dialog,
                                                                                                                                      which))
                                                                                                                      .create();

        chargerDialog.show();
        // Applied after show(), as an AlertDialog creates its buttons only when shown.
        FirebaseColor.applyColorToAlertButtons(chargerDialog);
    }

    /**
     * Dismisses the prompt and cancels the player's navigation, leaving this screen without
     * charging.
     */
    private void onStopCancelled(DialogInterface dialog,
                                 int which) {
        dialog.dismiss();
        getPlayer().nav()
               .cancel();
    }

    private void onChargerDialogConfirmed(DialogInterface dialog,
                                          int which) {
        // The plug state is read when OK is tapped; if the device is still unplugged, the dialog
        // is shown again, so the user stays in this loop until charging or cancelling.
        boolean isCharging = isCharging();
        dialog.dismiss();
        if (isCharging) {
            showMonitoringNotification();
            batteryAnimation.cancelAnimation();
        } else {
            batteryAnimation.playAnimation();
            showChargerDialog();
        }
    }

    /**
     * Posts the monitoring-started notification; the subtitle format receives difference_threshold
     * and then session_count as its two arguments.
     */
    public final void showMonitoringNotification() {
        int cycles = PreferenceStore.getInt(context,
                                                  "difference_threshold");
        int hours = PreferenceStore.getInt(context,
                                                  "session_count");
        Notifications.createNotification(context,
                                         context.getString(R.string.health_checker__ba_monitoring_started),
                                         String.format(context.getString(R.string.health_checker__ba_charge_your_device_subtitle),
                                                       cycles,
                                                       hours));
    }
}
