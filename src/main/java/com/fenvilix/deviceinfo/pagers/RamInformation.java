/*
 * Renders the RAM page: it reads total and available memory, shows total, used and free in
 * gigabytes in the three text slots, and draws the used share out of 100 on the arc gauge.
 */
package com.fenvilix.deviceinfo.pagers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.fenvilix.R;
import com.fenvilix.deviceinfo.utils.DeviceStatus;

import java.util.Locale;

/**
 * Display RAM information to the user.
 */
public class RamInformation extends PagerData {

    public RamInformation(Context context, String title, @LayoutRes int pagelayoutID, @IdRes int chartID) {
        super(context, title, pagelayoutID, chartID);
    }

    /**
     * This method gets Ram information and displays said values in text format.
     *
     * @param container The page layout that needs the text.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void doLayout(ViewGroup container) {
        setHeaderDescription(container);

        DeviceStatus devStatus = new DeviceStatus();

        // The total is converted to a double through its text form, whatever numeric type it has.
        double totalRam = Double.parseDouble(String.valueOf(devStatus.getTotalRAM(context)));
        // Available memory is rounded to two decimals with Locale.ROOT, so the text always uses a
        // dot and parseDouble accepts it in any default locale; for example, 1.234 becomes 1.23.
        double availableRam = Double.parseDouble((String.format(Locale.ROOT, "%.2f", devStatus.getAvailableRAM(context))));

        TextView leftText = container.findViewById(R.id.text1);
        leftText.setText(context.getString(R.string.common__total));
        TextView leftAnswer = container.findViewById(R.id.answer1);
        // Printed as the raw double, so a whole number still shows one decimal, such as "4.0 GB".
        leftAnswer.setText(totalRam + " GB");

        TextView rigText = container.findViewById(R.id.text3);
        rigText.setText(context.getString(R.string.common__free));
        TextView rightAnswer = container.findViewById(R.id.answer3);
        rightAnswer.setText(availableRam + " GB");

        TextView rlText = container.findViewById(R.id.text2);
        rlText.setText(context.getString(R.string.common__used));
        TextView rlAnswer = container.findViewById(R.id.answer2);

        double usedSpace = totalRam - availableRam;
        // Unlike availableRam, this value is formatted with the default locale, so its separator
        // may be a comma.
        rlAnswer.setText(String.format("%.2f", usedSpace) + " GB");

        // Example: a total of 4.0 and 1.23 available give 2.77 used, and 2.77 / 4.0 * 100 = 69.25,
        // which is truncated to 69%.
        int percentage = (int) ((usedSpace / totalRam) * 100);
        String usedPercentageText = percentage + "%";
        arcProgressBar.setTextColor(context.getResources().getColor(R.color.arc_progress_text_color));

        arcProgressBar.setText(usedPercentageText);
        arcProgressBar.setContentDescription(usedPercentageText);
        arcProgressBar.setTextSize(super.getNumberSize());
        arcProgressBar.setMax(100);
        arcProgressBar.setProgress(percentage);
        arcProgressBar.setFinishedStrokeColor(context.getResources().getColor(R.color.arc_progress_blue_color));
        arcProgressBar.setUnfinishedStrokeColor(context.getResources().getColor(R.color.arc_progress_un_finished_stroke_color));
    }

}
