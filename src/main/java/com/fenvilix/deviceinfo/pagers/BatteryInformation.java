/*
 * Renders the battery page: it reads the current battery temperature and a configurable maximum,
 * shows both as Celsius and Fahrenheit text, and draws the temperature as progress against that
 * maximum on the arc gauge.
 */
package com.fenvilix.deviceinfo.pagers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.fenvilix.R;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.deviceinfo.utils.DeviceStatus;

/**
 * Display Battery information to the user.
 */
public class BatteryInformation extends PagerData {

    public BatteryInformation(Context context, String title, @LayoutRes int pagelayoutID, @IdRes int chartID) {
        super(context, title, pagelayoutID, chartID);
    }

    private String formatTemperature(int temp, String format) {
        // Integer arithmetic truncates the Fahrenheit value: 37 gives 333 / 5 = 66, plus 32 = 98.
        // The format string receives the Celsius value first, then Fahrenheit.
        int frherntt = ((temp * 9) / 5) + 32;
        return String.format(format, temp, frherntt);
    }

    @Override
    public void doLayout(ViewGroup container) {
        // Must run first, because it binds arcProgressBar, which the gauge calls below use.
        setHeaderDescription(container);

        DeviceStatus deviceStatus = new DeviceStatus();
        int temperature = deviceStatus.getBatteryTemp(context);

        SettingsAdapter settingsAdapter = new SettingsAdapter(context);

        // Falls back to 48 when the stored threshold does not parse as an integer, so a bad
        // setting does not stop the page from rendering.
        int maxThreshold = 48;
        try {
            maxThreshold = Integer.parseInt(settingsAdapter.getBatteryTemperatureThreshold());
        } catch (NumberFormatException e) {
            // keep the default threshold
        }

        TextView actualTextView = container.findViewById(R.id.answer1);
        TextView thresholdTextView = container.findViewById(R.id.answer2);

        actualTextView.setText(formatTemperature(temperature, context.getResources().getString(R.string.common__temperature_text_android)));
        thresholdTextView.setText(formatTemperature(maxThreshold, context.getResources().getString(R.string.common__temperature_text_android)));

        arcProgressBar.setTextColor(context.getResources().getColor(R.color.arc_progress_text_color));

        String temperatureValue = formatTemperature(temperature, context.getResources().getString(R.string.common__temperature_textline_android));
        arcProgressBar.setText(temperatureValue);
        arcProgressBar.setContentDescription(temperatureValue);

        arcProgressBar.setTextSize(super.getNumberSize());
        // The threshold is the gauge maximum, so a reading of 36 with the default 48 fills three
        // quarters of the arc.
        arcProgressBar.setMax(maxThreshold);
        arcProgressBar.setProgress(temperature);
        arcProgressBar.setFinishedStrokeColor(context.getResources().getColor(R.color.arc_progress_blue_color));
        arcProgressBar.setUnfinishedStrokeColor(context.getResources().getColor(R.color.arc_progress_un_finished_stroke_color));
    }

}
