/*
 * Runs the battery check as one page of a player-driven test flow. When the page is selected it
 * marks the battery tests as run, takes one battery reading, grades health and temperature into
 * two TestResult objects, and posts both to TestResultBus. It then fills the two result rows with
 * text, icons and spoken descriptions from that same reading. onResume repaints those rows and
 * attaches key listeners, and the continue button logs completion and moves the player to the next
 * page. The rows stay blank until selected() has stored a reading.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.PowerUtils;

import java.util.Locale;

import analytics.AnalyticsLogger;

public class BatteryStatusTestFragment extends PlayerBaseFragment {

    /**
     * The leading space lets the unit be appended straight after the formatted number, giving for
     * example "86.0 ℉".
     */
    public static final String DEGREE_FAHRENHEIT = " \u2109";
    public static final String DEGREE_CELCIUS = " \u2103";
    private static final String FAHRENHEIT = "FAHRENHEIT";
    private LottieAnimationView lottieAnimationView;
    private Button continueBtn;
    private View tempResultView, healthResultView;
    /**
     * Both results are created by setAndUploadResults, and setViews reads batteryTempResult's
     * state to choose the temperature row's pass or fail styling.
     */
    public TestResult batteryHealthResult, batteryTempResult;
    /**
     * Stays null until selected() runs, and setViews returns early while it is null, so a resume
     * before selection draws nothing.
     */
    private PowerUtils.Reading reading;
    private ImageView tempTestResultIcon, healthTestResultIcon;
    private TextView healthTextView, titleText, healthStatusView;
    /**
     * Holds the localized health label that setPassViews, setFailViews and setIndeterminateViews
     * put into the row's spoken description, so it must be set before any of them is called.
     */
    private String healthStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_battery_status_test, container, false);
        titleText = (TextView) v.findViewById(R.id.title_text);

        continueBtn = (Button) v.findViewById(R.id.continue_button);
        if (continueBtn != null) {
            continueBtn.setOnClickListener(view -> {
                // Disabling before navigating stops a second tap from calling goNext again;
                // onResume or selected() turns the button back on.
                continueBtn.setEnabled(false);

                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_HEALTH_TEST_COMPLETE);
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_TEMP_TEST_COMPLETE);
                getPlayer().nav().goNext();
            });
        }

        lottieAnimationView = (LottieAnimationView) v.findViewById(R.id.lottieAnimationView);
        lottieAnimationView.loop(true);

        healthResultView = v.findViewById(R.id.health_result_view);
        tempResultView = v.findViewById(R.id.temp_result_view);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the current page gets its button re-enabled, so a resumed page that is not selected
        // keeps whatever state the button had.
        if (isSelected()) {
            if (continueBtn != null) {
                continueBtn.setEnabled(true);
            }
        }
        // Repaints from the stored reading without measuring the battery again, so the text only
        // changes when selected() runs.
        setViews();
        setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();
        // Flags in persisted state that the battery tests have run, before any reading is taken.
        new TestStateStorage(context).setBatteryStatusTestsRan(true);

        // Every selection takes a new reading, which replaces the one used earlier for grading and
        // display.
        reading = new PowerUtils().getBatteryReading(context);

        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_HEALTH_TEST_STARTED);
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.BATTERY_TEMP_TEST_STARTED);

        if (continueBtn != null) {
            continueBtn.setEnabled(true);
        }
        // Grading has to come before setViews, because setViews reads batteryTempResult's state,
        // which is only set here.
        setAndUploadResults();
        setViews();
    }

    /**
     * Builds a fresh pair of results from the current reading and posts each one as soon as its
     * state is known, so earlier results on this fragment are replaced and not updated.
     */
    private void setAndUploadResults() {
        batteryTempResult = new TestResult(TestResultType.DEVICE_BATTERY_TEMPERATURE);
        batteryHealthResult = new TestResult(TestResultType.DEVICE_BATTERY_HEALTH_STATUS);

        // An empty or null health string counts as indeterminate; only "GOOD" in any letter case
        // passes, and any other value fails.
        if (TextUtils.isEmpty(reading.health)) {
            batteryHealthResult.setState("INDETERMINATE");
        } else if (reading.health.equalsIgnoreCase("GOOD")) {
            batteryHealthResult.setState("PASSED");
        } else {
            batteryHealthResult.setState("FAILED");
        }
        TestResultBus.onTestResult(batteryHealthResult);

        if (reading.temp == null) {
            batteryTempResult.setState("INDETERMINATE");
        } else {
            // The upper limit is read from the session's battery config each time a temperature is
            // present, not cached.
            int batteryTempUpperLimit = DiagnosticsSession.get(context).getTestSessionManager().getBatteryConfigValueStorage().getBatteryTempUpperLimit();
            // The comparison is strict: with a limit of 45, a reading of 44.9 passes and a reading
            // of exactly 45.0 fails.
            if (reading.temp < batteryTempUpperLimit) {
                batteryTempResult.setState("PASSED");
            } else {
                batteryTempResult.setState("FAILED");
            }
        }
        TestResultBus.onTestResult(batteryTempResult);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setViews() {
        // Guards a resume that comes before selected() has stored a reading.
        if (reading == null) {
            return;
        }

        TextView tempTitleView = tempResultView.findViewById(R.id.test_result_title);
        tempTitleView.setText(context.getString(R.string.health_checker__battery_temperature));

        TextView tempTextView = tempResultView.findViewById(R.id.test_result_text);
        tempTestResultIcon = tempResultView.findViewById(R.id.test_result_icon);
        if (reading.temp != null) {
            Double displayTemperature;
            String temperatureUnit;

            DiagnosticsSettingsAdapter diagSettings = new DiagnosticsSettingsAdapter(context);
            // The reading is Celsius and is converted only for display, while grading always uses
            // Celsius; for example, 30.0 becomes 30 × 9 / 5 + 32 = 86.0 ℉.
            if (diagSettings.getTemperatureUnit().equalsIgnoreCase(FAHRENHEIT)) {
                displayTemperature = (reading.temp * 9 / 5) + 32;
                temperatureUnit = DEGREE_FAHRENHEIT;
            } else {
                displayTemperature = reading.temp;
                temperatureUnit = DEGREE_CELCIUS;
            }
            // Formats with the device locale, so the decimal separator can be a comma, for example
            // "86,0".
            String formattedDisplayTemp = String.format(Locale.getDefault(), "%.1f", displayTemperature);

            // Any state other than PASSED, including a missing one, shows the fail text and the
            // red icon.
            if (batteryTempResult.getState().equalsIgnoreCase("PASSED")) {
                tempTextView.setText(String.format(context.getString(R.string.health_checker__pass_value_formatted), formattedDisplayTemp + temperatureUnit));
                tempTestResultIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tick_green_fill));
                tempTitleView.setContentDescription(context.getString(R.string.health_checker__battery_temperature) + "\n" + String.format(context.getString(R.string.health_checker__pass_value_formatted), formattedDisplayTemp + temperatureUnit) + "\n" + context.getString(R.string.health_checker__test_result_pass));
            } else {
                tempTextView.setText(String.format(context.getString(R.string.health_checker__fail_value_formatted), formattedDisplayTemp + temperatureUnit));
                tempTestResultIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_x_red_fill));
                tempTitleView.setContentDescription(context.getString(R.string.health_checker__battery_temperature) + "\n" + String.format(context.getString(R.string.health_checker__fail_value_formatted), formattedDisplayTemp + temperatureUnit) + "\n" + context.getString(R.string.health_checker__test_result_fail));
            }
        } else {
            tempTextView.setText(context.getString(R.string.health_checker__unknown));
            tempTestResultIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indeterminate_fill));
            tempTitleView.setContentDescription(context.getString(R.string.health_checker__battery_temperature) + "\n" + context.getString(R.string.health_checker__unknown) + "\n" + context.getString(R.string.health_checker__inconclusive_result));
        }

        healthTextView = healthResultView.findViewById(R.id.test_result_title);
        healthTextView.setText(context.getString(R.string.health_checker__battery_status));

        healthStatusView = healthResultView.findViewById(R.id.test_result_text);
        healthTestResultIcon = healthResultView.findViewById(R.id.test_result_icon);

        // An empty health string follows the same indeterminate path as an unrecognized value, but
        // sets the text before the icon.
        if (TextUtils.isEmpty(reading.health)) {
            healthStatus = context.getString(R.string.health_checker__unknown);
            healthStatusView.setText(healthStatus);
            setIndeterminateViews();
        } else {
            // Five known values get a specific label, where "GOOD" passes and the other four fail;
            // any other string shows as unknown and indeterminate.
            switch (reading.health) {
                case "COLD":
                    healthStatus = context.getString(R.string.health_checker__battery_status_cold);
                    setFailViews();
                    break;
                case "DEAD":
                    healthStatus = context.getString(R.string.health_checker__battery_status_dead);
                    setFailViews();
                    break;
                case "GOOD":
                    healthStatus = context.getString(R.string.health_checker__battery_status_good);
                    setPassViews();
                    break;
                case "OVER_VOLTAGE":
                    healthStatus = context.getString(R.string.health_checker__battery_status_over_voltage);
                    setFailViews();
                    break;
                case "OVERHEAT":
                    healthStatus = context.getString(R.string.health_checker__battery_status_over_heat);
                    setFailViews();
                    break;
                case "UNSPECIFIED_FAILURE":
                    healthStatus = context.getString(R.string.health_checker__battery_status_failure);
                    setFailViews();
                    break;
                default:
                    healthStatus = context.getString(R.string.health_checker__unknown);
                    setIndeterminateViews();
                    break;
            }
            healthStatusView.setText(healthStatus);
        }

        // Runs after every label and icon on both rows has been set.
        FirebaseColor.detectViews(requireActivity());

    }

    /**
     * Uses the healthTestResultIcon and healthTextView found in setViews, so it may only be called
     * from there after healthStatus has been set.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setPassViews() {
        healthTestResultIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tick_green_fill));
        healthTextView.setContentDescription(context.getString(R.string.health_checker__battery_status) + "\n" + healthStatus + "\n" + context.getString(R.string.health_checker__test_result_pass));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setFailViews() {
        healthTestResultIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_x_red_fill));
        healthTextView.setContentDescription(context.getString(R.string.health_checker__battery_status) + "\n" + healthStatus + "\n" + context.getString(R.string.health_checker__test_result_fail));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setIndeterminateViews() {
        healthTestResultIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indeterminate_fill));
        // Only the indeterminate case gives the icon its own spoken description; in the pass and
        // fail cases the icon keeps whatever description it already had.
        healthTestResultIcon.setContentDescription(context.getString(R.string.health_checker__inconclusive_result));
        healthTextView.setContentDescription(context.getString(R.string.health_checker__battery_status) + "\n" + healthStatus + "\n" + context.getString(R.string.health_checker__inconclusive_result));
    }

    /**
     * Sends key presses on the five main views through one handler, so arrow and accessibility
     * keys act the same whichever view has focus.
     */
    public void setArrowListeners()
    {
        healthResultView.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        tempResultView.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        titleText.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        continueBtn.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        lottieAnimationView.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
    }

    /**
     * The boolean returned follows the OnKeyListener contract: true means the key event was
     * consumed and goes no further.
     */
    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
       return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }

}
