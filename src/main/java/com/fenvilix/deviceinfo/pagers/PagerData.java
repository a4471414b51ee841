/*
 * Base class for each gauge page in the device info pager: it holds the context, title, page
 * layout id and gauge view id, and gives subclasses shared helpers. A subclass's doLayout is
 * expected to call setHeaderDescription first, which sets the title and binds arcProgressBar from
 * the freshly inflated page.
 */
package com.fenvilix.deviceinfo.pagers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.fenvilix.R;
import com.fenvilix.common.utils.view.ArcProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class PagerData {

    protected Context context;
    /**
     * Set only by setHeaderDescription and replaced on each call, so it refers to the page that
     * was laid out most recently.
     */
    protected ArcProgressBar arcProgressBar;

    protected int chartID;
    protected int pagelayoutID;
    private String title;

    public PagerData(Context context, String title, @LayoutRes int pagelayoutID, @IdRes int chartID) {
        this.context = context;
        this.title = title;
        this.pagelayoutID = pagelayoutID;
        this.chartID = chartID;
    }

    public abstract void doLayout(ViewGroup container);

    /**
     * Takes a size in megabytes: 512 gives "512 MB" and 1536 gives "1.5 GB", with up to two
     * decimals in the default locale.
     */
    public String formatData(double freSize) {
        double actualSize;
        String res;
        NumberFormat formatter = new DecimalFormat("#.##");
        if (freSize < 1024) {
            actualSize = freSize;
            res = formatter.format(actualSize) + " " + "MB";
        } else {
            actualSize = freSize / 1024;
            res = formatter.format(actualSize) + " " + "GB";
        }

        return res;
    }

    protected int getNumberSize() {
        return context.getResources().getInteger(R.integer.archprogress_number_size);
    }

    public int getPagelayoutID() {
        return pagelayoutID;
    }

    protected int getTextSize() {
        return context.getResources().getInteger(R.integer.archprogress_text_size);
    }

    protected void setHeaderDescription(ViewGroup container) {
        TextView title = container.findViewById(R.id.screenTitleTxt);
        title.setText(this.title);

        // Looked up inside the page just inflated, so chartID must exist in that page's layout.
        arcProgressBar = container.findViewById(chartID);
    }
}
