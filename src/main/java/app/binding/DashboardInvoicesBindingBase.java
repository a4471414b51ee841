package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.invoice.ui.InvoicesViewModel;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesRecyclerView;

/**
 * Base for the fragment_invoices layout binding: the balance message card, the loader, the invoice
 * list and the message title, and the view model a subclass binds.
 */
public abstract class DashboardInvoicesBindingBase extends ViewDataBinding {

    public final CardView messageCard;
    public final GreenLoaderProgressBar loader;
    public final DashboardPagesRecyclerView pagesInvoicesRecyclerView;
    public final TextView titleText;
    protected InvoicesViewModel mViewModel;

    protected DashboardInvoicesBindingBase(Object bindingComponent, View root, int localFieldCount
        , CardView messageCard
        , GreenLoaderProgressBar loader
        , DashboardPagesRecyclerView pagesInvoicesRecyclerView
        , TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.messageCard = messageCard;
        this.loader = loader;
        this.pagesInvoicesRecyclerView = pagesInvoicesRecyclerView;
        this.titleText = titleText;
    }

    public InvoicesViewModel getViewModel() {
        return mViewModel;
    }
}
