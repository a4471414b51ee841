package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryTabsViewModel;

/**
 * Base for the layout_usage_summary_empty binding: the message a usage page shows when it has
 * nothing to list, and the divider above the total spent row.
 */
public abstract class UsageSummaryEmptyBinding extends ViewDataBinding {

    public final ConstraintLayout container;
    public final AppCompatTextView messageText;
    public final View divider;
    protected UsageSummaryTabsViewModel usageSummaryViewModel;

    protected UsageSummaryEmptyBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout container
        , AppCompatTextView messageText
        , View divider
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.messageText = messageText;
        this.divider = divider;
    }

    public abstract void setModel(UsageSummaryTabsViewModel model);
}
