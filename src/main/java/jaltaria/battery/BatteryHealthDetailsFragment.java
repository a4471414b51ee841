/*
 * Shows the result of a battery wear check, read from a JSONObject stored under batteryInfo in the
 * player's scratch pad. showBatteryHealth() uses its BatteryWear_Result object to fill the
 * capacity text, a pass or fail icon and a dated health percentage. It runs when the views are
 * bound and again on each selected(). The session_count value from PreferenceStore is also shown.
 */
package jaltaria.battery;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilix.framework.date.DateUtils;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;

import org.json.JSONObject;

import settings.PreferenceStore;

public class BatteryHealthDetailsFragment
        extends PlayerBaseFragment {
    public String logTag = "batteryHealthStatus";
    /**
     * Last Battery_Health value read; reused for the dated result caption.
     */
    public int batteryHealthPercent;
    public ImageView testResultIcon;
    public TextView testResultText;
    public TextView batteryCapacityText;

    public final void bindViews(View rootView) {
        testResultIcon = rootView.findViewById(R.id.test_result_icon);
        testResultText = rootView.findViewById(R.id.test_result);
        batteryCapacityText = rootView.findViewById(R.id.battery_capacity_text);
        TextView cyclesCount = rootView.findViewById(R.id.cycles_count_text);
        String hours = "" + PreferenceStore.getInt(context,
                                                          "session_count");
        // The same session_count value appears on both sides; 3 gives 3/3.
        cyclesCount.setText(hours + "/" + hours);
        showBatteryHealth();
    }

    public final void showBatteryHealth() {
        JSONObject batteryInfo = (JSONObject) getPlayer().getScratchPad().get("batteryInfo");
        try {
            int wearThreshold = PreferenceStore.getInt(context,
                                                              "wear_threshold");
            // Without a BatteryWear_Result object, the views keep their layout defaults.
            if (batteryInfo != null && batteryInfo.has("BatteryWear_Result")) {
                JSONObject batteryWearResult = batteryInfo.getJSONObject("BatteryWear_Result");
                int ccValue = 0;
                String capacityValue = null;
                if (batteryWearResult.has("Current_Capacity")) {
                    ccValue = batteryWearResult.getInt("Current_Capacity");
                    Log.d(logTag,
                          "current capacity " + ccValue);
                }
                if (batteryWearResult.has("Designed_Capacity")) {
                    capacityValue = batteryWearResult.getString("Designed_Capacity");
                    Log.d(logTag,
                          "capacity " + capacityValue);
                }
                // Missing keys show as 0 for the current capacity and the text null for the
                // designed one, as in 0mAh/nullmAh.
                batteryCapacityText.setText(ccValue + "mAh/" + capacityValue + "mAh");
                if (batteryWearResult.has("Battery_Health")) {
                    batteryHealthPercent = batteryWearResult.getInt("Battery_Health");
                    // Passes only when health is above 100 minus the wear threshold; with a
                    // threshold of 20, a health of 81 shows the green tick and 80 the red cross.
                    if (batteryHealthPercent > (100 - wearThreshold)) {
                        testResultIcon.setImageResource(R.drawable.ic_tick_green);
                    } else {
                        testResultIcon.setImageResource(R.drawable.ic_x_red);
                    }
                    Log.d(logTag,
                          "health " + batteryHealthPercent);
                }
                if (batteryWearResult.has("Battery_Health")) {
                    // Date_time is read under the Battery_Health check. It is taken as seconds and
                    // multiplied by 1000 for DateUtils. If it is absent, getString throws, and the
                    // catch below skips the remaining steps.
                    long datetime = Long.parseLong(batteryWearResult.getString("Date_time"));
                    String finalDate = DateUtils.formatDate(datetime * 1000);
                    testResultText.setText(batteryHealthPercent + "% on " + finalDate);
                    Log.d(logTag,
                          "calculation time " + datetime);
                }
                if (batteryWearResult.has("Date_time")) {
                    String datetime = batteryWearResult.getString("Date_time");
                    Log.d(logTag,
                          "datetime " + Long.valueOf(datetime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_battery_analyzer_health_details, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void selected() {
        super.selected();
        // Re-reads the scratch pad, so a result stored after the view was created is shown.
        showBatteryHealth();
    }
}
