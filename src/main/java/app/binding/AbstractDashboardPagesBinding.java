package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesRecyclerView;
import offers2.OffersViewModel;

/**
 * Base for the fragment_offers layout binding. It holds the message layout, the included offers
 * confirmation binding, the offers list and the view model that a subclass binds.
 */
public abstract class AbstractDashboardPagesBinding extends ViewDataBinding {

    public final GeneralMessageLayout generalMessageLayout;
    public final OffersConfirmationBinding offersConfirmation;
    public final DashboardPagesRecyclerView recyclerView;
    protected OffersViewModel viewModel;

    protected AbstractDashboardPagesBinding(Object bindingComponent, View root, int localFieldCount
        , GeneralMessageLayout generalMessageLayout
        , OffersConfirmationBinding offersConfirmation
        , DashboardPagesRecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.generalMessageLayout = generalMessageLayout;
        this.offersConfirmation = offersConfirmation;
        this.recyclerView = recyclerView;
    }

    public OffersViewModel getViewModel() {
        return viewModel;
    }
}
