package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryViewModel;

/**
 * Base for the layout_usage_summary_months binding: the month picker of the usage summary card,
 * with the selected month's label between the previous and next arrows.
 */
public abstract class SummaryHeaderBinding extends ViewDataBinding {

    public final ImageView leftArrow;
    public final TextView monthLabel;
    public final ImageView rightArrow;
    public final LinearLayout rootLayout;
    protected UsageSummaryViewModel mViewModel;

    protected SummaryHeaderBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView leftArrow
        , TextView monthLabel
        , ImageView rightArrow
        , LinearLayout rootLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.leftArrow = leftArrow;
        this.monthLabel = monthLabel;
        this.rightArrow = rightArrow;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(UsageSummaryViewModel viewModel);

    public UsageSummaryViewModel getViewModel() {
        return mViewModel;
    }
}
