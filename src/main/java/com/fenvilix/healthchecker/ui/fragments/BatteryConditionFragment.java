/*
 * Shows the device's live battery percentage and asks whether the battery holds its charge,
 * storing the answer in the session's UsageSummary. onCreateView loads the summary from
 * DiagnosticsSession, preselects the saved answer and registers a one-shot battery receiver that
 * fills in the caption. Each Yes or No click highlights the chosen button, writes the override
 * flag back through storeUsageResults and advances the player; the continue button advances
 * without writing. BatteryConditionCompleteEvent maps a final yes/no result onto going next or
 * cancelling navigation.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.INav;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.upload.dto.UsageSummary;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

/**
 * Fragment that asks the user if they believe that their battery level is within expected
 * range for their device.
 */
public class BatteryConditionFragment extends PlayerBaseFragment implements View.OnClickListener {
    public enum Answer {
        YES, NO
    }

    public View view = null;
    public Button yesButton = null;
    public Button noButton = null;
    /**
     * Shared by onCreateView, the click handler and the battery receiver; it is loaded from the
     * session and written back after each answer.
     */
    public UsageSummary usageSummary = null;

    /**
     * On completing the survey, check whether the response to the question prompt was YES
     * and control the event on that basis.
     * i.e
     * If the response is YES, go to next fragment.
     * If the response is NO, cancel the navigation.
     */
    public static class BatteryConditionCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean yesOrNo) {
            INav nav = player.nav();
            if (yesOrNo) nav.goNext();
            else nav.cancel();
        }
    }

    /**
     * Highlights the chosen button with the selected colours and resets the other to the
     * rectangle_alt background and dark text, so only one answer looks selected.
     */
    private void selectButton(Answer answer) {
        if (answer == Answer.YES) {
            yesButton.setBackgroundColor(ContextCompat.getColor(context, R.color.answer_selected_btn_color));
            yesButton.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));
            noButton.setBackgroundResource(R.drawable.rectangle_alt);
            noButton.setTextColor(ContextCompat.getColor(context, R.color.default_theme_text_color_dark));
        } else {
            noButton.setBackgroundColor(ContextCompat.getColor(context, R.color.answer_selected_btn_color));
            noButton.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));
            yesButton.setBackgroundResource(R.drawable.rectangle_alt);
            yesButton.setTextColor(ContextCompat.getColor(context, R.color.default_theme_text_color_dark));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Continue advances without touching the stored answer.
        if (viewId == R.id.continue_button) {
            getPlayer().nav().goNext();
        }
        if (viewId == R.id.batteryConditionOverrideYesButton) {
            selectButton(Answer.YES);
            // The answer is saved to the session before navigating, so the stored summary already
            // holds it when the next step runs.
            usageSummary.setBatteryHoldingCharge_Override(true);
            DiagnosticsSession.get(context).storeUsageResults(usageSummary);
            getPlayer().goNext();
        }
        if (viewId == R.id.batteryConditionOverrideNoButton) {
            selectButton(Answer.NO);
            usageSummary.setBatteryHoldingCharge_Override(false);
            DiagnosticsSession.get(context).storeUsageResults(usageSummary);
            getPlayer().nav().goNext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_battery_condition_view, container, false);
        displayBatteryCurrentLevel();

        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
        Integer batteryCutoff = settings.getBatteryPercentageCutoff( );

        int healthCutoff = settings.getBatteryUptimeCutoff();
        DiagnosticsSession session = DiagnosticsSession.get(context);
        usageSummary = session.getUsageResults();
        long uptimeMinutes = usageSummary.getUptimeMinutes();
        // Picks the uptime wording by size: under 120 minutes shows minutes, under 2880 (48 hours)
        // shows whole hours, otherwise whole days; for example 150 minutes gives 2 hours and 3000
        // gives 2 days through integer division.
        String statementVar = String.format(getResources().getText(R.string.health_checker__battery_uptime_message).toString(), healthCutoff);
        if(uptimeMinutes < 120)
            statementVar = String.format(getResources().getText(R.string.health_checker__battery_uptime_message_mins).toString(), uptimeMinutes);
        else {
            if (uptimeMinutes < (60 * 48))
                statementVar = String.format(getResources().getText(R.string.health_checker__battery_uptime_message).toString(), uptimeMinutes / 60);
            else statementVar = String.format(getResources().getText(R.string.health_checker__battery_uptime_message_days).toString(), uptimeMinutes / (60*24));

        }

        yesButton = view.findViewById(R.id.batteryConditionOverrideYesButton);
        yesButton.setOnClickListener(this);
        noButton = view.findViewById(R.id.batteryConditionOverrideNoButton);
        noButton.setOnClickListener(this);

        // A stored override of null or false both preselect No, so Yes shows only after an earlier
        // explicit Yes.
        Boolean override = usageSummary.getBatteryHoldingCharge_Override();
        Answer resultAnswer = (override != null && override) ? Answer.YES : Answer.NO;
        selectButton(resultAnswer);
        AppCompatButton continueButton = view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(this);
        return view;
    }

    private void displayBatteryCurrentLevel() {
        /*
        This method retrieves the current battery level and updates the caption text with
        that value.
         */
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                /*
                Unregister so the caption is only updated once.
                 */
                context.unregisterReceiver(this);
                String currentChargeString;
                if (intent != null) {
                    // Level and scale default to -1 when absent; the percentage stays -1 unless
                    // the level is non-negative and the scale positive, which also avoids dividing
                    // by zero.
                    int currentCharge = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int maxCharge = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int percentage = -1;
                    // Multiplying before dividing keeps integer precision: level 45 of scale 100
                    // gives 45 and level 3 of scale 4 gives 75, whereas 3 / 4 first would give 0.
                    if (currentCharge >= 0 && maxCharge > 0)
                        percentage = 100 * currentCharge / maxCharge;
                    currentChargeString = Integer.toString(percentage);
                } else {
                    // Without an intent, the percentage saved in the usage summary is shown
                    // instead.
                    currentChargeString = usageSummary.getBatteryCurrentPercent().toString();
                }
                // The number is inserted into the within-limits caption template and shown under
                // the question.
                currentChargeString = String.format(getResources().getText(R.string.health_checker__battery_info_within_limits).toString(), currentChargeString);

                TextView tv = view.findViewById(R.id.questionSubTxt);
                tv.setText(currentChargeString);
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest battery state right
        // away instead of waiting for a change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }


    public void setArrowListeners() {
        // Keys reaching the root view are handed to AccessibilityOverride, whose result decides
        // whether the key is consumed.
        view.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
        });
    }
}
