package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the item_invoice_details_summary binding: one summary line of an invoice (its label
 * and amount) with its separator. InvoiceDetailsViewHolder fills the texts.
 */
public abstract class ViewDataBindingBase extends ViewDataBinding {

    public final TextView amountText;
    public final TextView amountTitleText;
    public final View dividerView;
    public final ConstraintLayout container;

    protected ViewDataBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView amountText
        , TextView amountTitleText
        , View dividerView
        , ConstraintLayout container
        ) {
        super(bindingComponent, root, localFieldCount);
        this.amountText = amountText;
        this.amountTitleText = amountTitleText;
        this.dividerView = dividerView;
        this.container = container;
    }
}
