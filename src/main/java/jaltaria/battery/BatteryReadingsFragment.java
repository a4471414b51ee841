/*
 * Shows progress through the battery reading sessions. The total comes from the "session_count"
 * preference and the remaining count comes from the SDK. The difference between them drives the
 * count text, the enabled segments of the progress bar and the switch to a completed state.
 * Buttons open history, take another reading (only while charging), stop monitoring after
 * confirmation, or advance to the health calculation.
 */
package jaltaria.battery;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.diagnosticssdk.common.BatteryInfo;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.common.utils.view.SegmentedProgressBar;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;

import java.util.ArrayList;
import java.util.List;

import settings.PreferenceStore;

public class BatteryReadingsFragment extends PlayerBaseFragment {

    public View rootView;
    public Button viewHistoryButton, stopButton, takeReadingButton, calculateButton;
    public TextView titleText, subtitleText, readingCountText;
    public SegmentedProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_battery_analyzer_readings, container, false);
        bindViews();
        return rootView;
    }

    public final void bindViews() {
        viewHistoryButton = rootView.findViewById(R.id.view_health_history_button);
        stopButton = rootView.findViewById(R.id.stop_monitoring_button);
        titleText = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.subtitle_text_view);
        takeReadingButton = rootView.findViewById(R.id.take_another_reading_button);
        readingCountText = rootView.findViewById(R.id.reading_count_text_view);
        progressBar = rootView.findViewById(R.id.reading_progressbar);
        // The number of bar segments is set here, before updateReadingsUi chooses which of them to
        // enable.
        progressBar.setDivisions(PreferenceStore.getInt(context, "session_count"));
        calculateButton = rootView.findViewById(R.id.calculate_battery_health_button);
        updateReadingsUi();
    }

    @Override
    public void selected() {
        super.selected();

    }

    public final void updateReadingsUi() {
        // Listeners are attached before the try block, so the buttons still work if the SDK call
        // below throws.
        viewHistoryButton.setOnClickListener((v) -> openHistory(v));
        takeReadingButton.setOnClickListener((v) -> onTakeReadingClick(v));
        stopButton.setOnClickListener((v) -> showStopDialog(v));
        calculateButton.setOnClickListener((v) -> onCalculateClick(v));
        try {
            int totalSessionCount = PreferenceStore.getInt(context, "session_count");
            // Despite its name, this holds the SDK's remaining charge count. Readings taken equals
            // the total minus this value.
            int completedSessionCount = BatteryInfo.getInstance().getRemainingChargeCount(context);
            // For example, a total of 3 with 1 remaining shows "2/3" and enables segments 0 and 1.
            readingCountText.setText(String.valueOf(totalSessionCount - completedSessionCount) + "/" + String.valueOf(totalSessionCount));
            List<Integer> divisions = new ArrayList<>();
            for(int counter = 0; counter < totalSessionCount - completedSessionCount; counter++){
                divisions.add(counter);
            }
            progressBar.setEnabledDivisions(divisions);
            // When no charges remain, the screen switches to its complete state. It hides stop and
            // take-reading and shows only calculate.
            if(completedSessionCount == 0) {
                titleText.setText(getString(R.string.health_checker__ba_monitoring_complete));
                subtitleText.setText(getString(R.string.health_checker__ba_all_readings_taken));
                stopButton.setVisibility(View.GONE);
                takeReadingButton.setVisibility(View.GONE);
                calculateButton.setVisibility(View.VISIBLE);
            }else{
                subtitleText.setText(String.format(getString(R.string.health_checker__ba_reading_recorded_subtitle), totalSessionCount - completedSessionCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openHistory(View view) {
        getPlayer().nav().goPart("HistoryPart");
    }

    private void onTakeReadingClick(View view) {
        // A new reading is only started while a charger is connected. Otherwise the user is asked
        // to connect one.
        if (isCharging()) {
            getPlayer().nav().backStack(false).goPart("ChargeStatusPart");
        } else {
            Alerts.alertDialog(getActivity(), getPlayer(), "", getString(R.string.health_checker__ba_connect_charger));
        }
    }

    private void showStopDialog(View view) {
        try {
            new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                    .setCancelable(false)
                    .setTitle(getString(R.string.health_checker__battery_analyzer_card_title))
                    .setMessage(getString(R.string.health_checker__ba_stop_monitoring_error))
                    .setNegativeButton(getString(R.string.common__cancel), (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(getString(R.string.common__stop), (dialog, which) -> resetAndStopMonitoring(dialog, which))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the SDK's foreground service and clears both progress flags before returning to the
     * start part, so the next visit begins a fresh run.
     */
    private void resetAndStopMonitoring(DialogInterface dialog, int which) {
        try {
            BatteryInfo.getInstance().stopForegroundService(context);
            PreferenceStore.putBoolean(context, "isReadingStarted", false);
            PreferenceStore.putBoolean(context, "isBaComplete", false);
            getPlayer().nav().goPart("StartMonitoringPart");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCalculateClick(View view) {
        getPlayer().nav().goNext();
    }

    public final boolean isCharging(){
        // Registering a null receiver for this sticky broadcast returns the last battery status
        // intent without keeping a registration.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // If the extra is absent, the value is -1, and an unplugged battery reports 0. Both return
        // false.
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return chargePlug == BatteryManager.BATTERY_PLUGGED_AC
                || chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                || chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }
}
