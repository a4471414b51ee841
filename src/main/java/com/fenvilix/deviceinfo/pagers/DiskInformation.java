/*
 * Renders the disk page: total storage comes from a text value such as "64GB", free space comes
 * from a size in megabytes, and used space and the used percentage are derived from the two in
 * gigabytes. Total, used and free fill the three text slots, and the percentage drives the arc
 * gauge out of 100.
 */
package com.fenvilix.deviceinfo.pagers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.fenvilix.R;
import com.fenvilix.common.utils.StorageUtils;
import com.fenvilix.deviceinfo.utils.DeviceStatus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Scanner;

/**
 * Display Disk information to the user.
 */
public class DiskInformation extends PagerData {

    public DiskInformation(Context context, String title, @LayoutRes int pagelayoutID, @IdRes int chartID) {
        super(context, title, pagelayoutID, chartID);
    }

    /**
     * This method gets the total, free and used storage and displays said values in text format.
     *
     * @param container The page layout that needs the text.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void doLayout(ViewGroup container) {
        setHeaderDescription(container);

        DeviceStatus devStatus = new DeviceStatus();

        TextView leftText = container.findViewById(R.id.text1);
        leftText.setText(context.getString(R.string.common__total));
        TextView leftAnswer = container.findViewById(R.id.answer1);
        // Inserts a space before the unit, so "64GB" becomes "64 GB".
        leftAnswer.setText(StorageUtils.getStorage().replaceAll("GB", " GB"));

        TextView rigText = container.findViewById(R.id.text3);
        rigText.setText(context.getString(R.string.common__free));
        TextView rightAnswer = container.findViewById(R.id.answer3);
        rightAnswer.setText(formatData(devStatus.getAvailableDiskSpace()));

        TextView rlText = container.findViewById(R.id.text2);
        rlText.setText(context.getString(R.string.common__used));
        TextView rlAnswer = container.findViewById(R.id.answer2);

        float totalDiskSpace = 0;
        try {
            // Every run of non-digits acts as a separator, so the first run of digits becomes the
            // total in gigabytes: "64GB" gives 64. If parsing fails, the total stays 0.
            Scanner sc = new Scanner(StorageUtils.getStorage());
            sc.useDelimiter("[^0-9]+");
            totalDiskSpace = sc.nextFloat();
        } catch (Exception e) {
            e.printStackTrace();
        }

        float freeDiskSpace = 0;
        Double freeSpace = null;
        // Below 1024 MB the value is converted to gigabytes directly, so 512 MB gives 0.5;
        // otherwise formatData already expresses it in GB and the unit suffix is stripped, so
        // 10240 MB gives "10 GB" and then 10.
        if (devStatus.getAvailableDiskSpace() < 1024) {
            try {
                freeSpace = Double.valueOf(devStatus.getAvailableDiskSpace() / 1024.0);

                // DecimalFormat uses the default locale, so in a locale with a decimal comma this
                // text fails Float.parseFloat; the catch then re-parses it with the locale's own
                // NumberFormat.
                freeDiskSpace = Float.parseFloat(new DecimalFormat("#.##").format(freeSpace));
            } catch (Exception ex) {
                NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
                Number number = null;
                try {
                    freeSpace = Double.valueOf(devStatus.getAvailableDiskSpace() / 1024.0);
                    number = nf.parse(new DecimalFormat("#.##").format(freeSpace));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                assert number != null;
                freeDiskSpace = number.floatValue();
            }

        } else {
            try {
                // Same locale fallback as the branch above, applied to the formatData text.
                freeDiskSpace = Float.parseFloat(formatData(devStatus.getAvailableDiskSpace()).replaceAll(" GB", "").replaceAll(" MB", ""));
            } catch (Exception ex) {
                NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
                Number number = null;
                try {
                    number = nf.parse(formatData(devStatus.getAvailableDiskSpace()).replaceAll(" GB", "").replaceAll(" MB", ""));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                freeDiskSpace = number.floatValue();
            }
        }

        // All three values are now in gigabytes.
        float usedSpace = totalDiskSpace - freeDiskSpace;

        rlAnswer.setText(new DecimalFormat("#.##").format(usedSpace) + " GB");

        // Example: a total of 64 and free space of 10 give used space of 54, and 54 / 64 * 100 =
        // 84.375, which is truncated to 84%.
        int percentage = (int) ((usedSpace / totalDiskSpace) * 100);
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
