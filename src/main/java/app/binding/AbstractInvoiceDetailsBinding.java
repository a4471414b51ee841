package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.invoicedetails.InvoiceDetailsViewData;
import lt.bite.manobite.R;

/**
 * Base for the layout_invoice_details_basic_info binding, the header row of the invoice details
 * list: issue date, account, total amount and payment deadline with their separators, the services
 * heading, and the view data a subclass binds.
 */
public abstract class AbstractInvoiceDetailsBinding extends ViewDataBinding {

    public final TextView accountNumberView;
    public final View accountView;
    public final TextView invoiceNumberView;
    public final View issueView;
    public final TextView dueDateView;
    public final TextView paymentDeadlineLabel;
    public final View paymentDueView;
    public final TextView servicesHeadingView;
    public final TextView amountView;
    public final View totalSumView;
    public final ConstraintLayout rootLayout;
    protected InvoiceDetailsViewData viewModel;

    protected AbstractInvoiceDetailsBinding(Object bindingComponent, View root, int localFieldCount
        , TextView accountNumberView
        , View accountView
        , TextView invoiceNumberView
        , View issueView
        , TextView dueDateView
        , TextView paymentDeadlineLabel
        , View paymentDueView
        , TextView servicesHeadingView
        , TextView amountView
        , View totalSumView
        , ConstraintLayout rootLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.accountNumberView = accountNumberView;
        this.accountView = accountView;
        this.invoiceNumberView = invoiceNumberView;
        this.issueView = issueView;
        this.dueDateView = dueDateView;
        this.paymentDeadlineLabel = paymentDeadlineLabel;
        this.paymentDueView = paymentDueView;
        this.servicesHeadingView = servicesHeadingView;
        this.amountView = amountView;
        this.totalSumView = totalSumView;
        this.rootLayout = rootLayout;
    }

    public static AbstractInvoiceDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<AbstractInvoiceDetailsBinding>inflateInternal(inflater, R.layout.layout_invoice_details_basic_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
