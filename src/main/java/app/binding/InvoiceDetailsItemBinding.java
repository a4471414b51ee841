package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

/**
 * Base for the item_invoice_details_service binding: one record row of the invoice details list
 * (a number with its rate plan or Wi-Fi service and amount). InvoiceRecordViewHolder fills it.
 */
public abstract class InvoiceDetailsItemBinding extends ViewDataBinding {

    public final ConstraintLayout backgroundLayout;
    public final TextView titleLabel;
    public final TextView msisdnText;
    public final TextView tariffPlanTitle;
    public final TextView ratePlanText;
    public final TextView priceBeforeVatTitle;
    public final TextView amountText;
    public final View bottomDivider;

    protected InvoiceDetailsItemBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout backgroundLayout
        , TextView titleLabel
        , TextView msisdnText
        , TextView tariffPlanTitle
        , TextView ratePlanText
        , TextView priceBeforeVatTitle
        , TextView amountText
        , View bottomDivider
        ) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundLayout = backgroundLayout;
        this.titleLabel = titleLabel;
        this.msisdnText = msisdnText;
        this.tariffPlanTitle = tariffPlanTitle;
        this.ratePlanText = ratePlanText;
        this.priceBeforeVatTitle = priceBeforeVatTitle;
        this.amountText = amountText;
        this.bottomDivider = bottomDivider;
    }

    public static InvoiceDetailsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<InvoiceDetailsItemBinding>inflateInternal(inflater, R.layout.item_invoice_details_service, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
