package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryTabsViewModel;

/**
 * Base for the fragment_usage_summary_page binding (one DATA / CALLS / SMS / COSTS page): the
 * empty state and total spent includes, the layout the usage lines are added to and the link to
 * the full version.
 */
public abstract class AbstractUsageSummaryBinding extends ViewDataBinding {

    public final Barrier barrier;
    public final CardView card;
    public final UsageSummaryEmptyBinding usageSummaryEmptyLayout;
    public final ConstraintLayout contentLayout;
    public final LinearLayout linesLayout;
    public final UsageSummaryTotalSpentBinding totalSpentLayout;
    public final TextView linkText;
    protected UsageSummaryTabsViewModel viewModel;

    protected AbstractUsageSummaryBinding(Object bindingComponent, View root, int localFieldCount
        , Barrier barrier
        , CardView card
        , UsageSummaryEmptyBinding usageSummaryEmptyLayout
        , ConstraintLayout contentLayout
        , LinearLayout linesLayout
        , UsageSummaryTotalSpentBinding totalSpentLayout
        , TextView linkText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.card = card;
        this.usageSummaryEmptyLayout = usageSummaryEmptyLayout;
        this.contentLayout = contentLayout;
        this.linesLayout = linesLayout;
        this.totalSpentLayout = totalSpentLayout;
        this.linkText = linkText;
    }

    public abstract void setViewModel(UsageSummaryTabsViewModel viewModel);

    public UsageSummaryTabsViewModel getViewModel() {
        return viewModel;
    }
}
