/*
 * Renders the CPU page, which the fragment adds only below Android 8.0: it reads total CPU usage,
 * shows usage and idle percentages in the first two text slots, hides the third slot, and draws
 * usage out of 100 on the arc gauge.
 */
package com.fenvilix.deviceinfo.pagers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.fenvilix.R;
import com.fenvilix.deviceinfo.utils.DeviceStatus;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Display CPU information to the user.
 */
public class CPUInformation extends PagerData {

    public CPUInformation(Context context, String title, @LayoutRes int pagelayoutID, @IdRes int chartID) {
        super(context, title, pagelayoutID, chartID);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void doLayout(ViewGroup container) {
        setHeaderDescription(container);

        DeviceStatus devStatus = new DeviceStatus();

        TextView leftText = container.findViewById(R.id.text1);
        leftText.setText(context.getString(R.string.common__cpu_load));
        TextView leftAnswer = container.findViewById(R.id.answer1);

        TextView rlText = container.findViewById(R.id.text2);
        rlText.setText(context.getString(R.string.common__idle));
        TextView rlAnswer = container.findViewById(R.id.answer2);

        TextView rigText = container.findViewById(R.id.text3);
        // The shared pager layout has three slots, and the CPU page uses only two of them.
        rigText.setVisibility(View.GONE);
        TextView rightAnswer = container.findViewById(R.id.answer3);
        rightAnswer.setVisibility(View.GONE);

        arcProgressBar.setTextColor(context.getResources().getColor(R.color.arc_progress_text_color));

        // Up to two decimals, with trailing zeros dropped, using the default locale's decimal
        // separator.
        NumberFormat formatter = new DecimalFormat("#.##");

        try {
            // Usage is read twice; this first value only feeds the integer progress, truncated
            // toward zero.
            Float percentageCPU = devStatus.readTotalCpuUsage();
            int intpercentageCPU = percentageCPU.intValue();
            String cpuUsage = "" + formatter.format(devStatus.readTotalCpuUsage());

            // Idle is derived from the formatted text, parsed back with the same formatter so the
            // locale's separator round-trips; for example, 37.456 formats to 37.46 and gives an
            // idle value of 62.54.
            Float cpuIdle = 100 - formatter.parse(cpuUsage).floatValue();
            rlAnswer.setText(formatter.format(cpuIdle) + "%");
            leftAnswer.setText(cpuUsage + "%");
            arcProgressBar.setText(cpuUsage + "%");
            arcProgressBar.setContentDescription(cpuUsage + "%");
            arcProgressBar.setTextSize(super.getNumberSize());
            arcProgressBar.setMax(100);
            arcProgressBar.setProgress(intpercentageCPU);
        } catch (Exception e) {
            e.printStackTrace();
        }

        arcProgressBar.setFinishedStrokeColor(context.getResources().getColor(R.color.arc_progress_blue_color));
        arcProgressBar.setUnfinishedStrokeColor(context.getResources().getColor(R.color.arc_progress_un_finished_stroke_color));
    }
}
