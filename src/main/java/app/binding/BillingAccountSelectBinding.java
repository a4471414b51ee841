package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import billing2.BillingAccountSelectViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the billing account picker (activity_billing_account_select): app bar, add button,
 * search field, account list, query progress, selection loader and message line.
 */
public abstract class BillingAccountSelectBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final ImageView addImage;
    public final DefaultSearch searchView;
    public final RecyclerView recyclerView;
    public final GreenLoaderProgressBar progressBar;
    public final DefaultLoader loader;
    public final GeneralMessageLayout generalMessageLayout;

    protected BillingAccountSelectViewModel viewModel;

    protected BillingAccountSelectBinding(Object bindingComponent, View root, int localFieldCount,
            DefaultAppBar appBar, ImageView addImage, DefaultSearch searchView, RecyclerView recyclerView,
            GreenLoaderProgressBar progressBar, DefaultLoader loader, GeneralMessageLayout generalMessageLayout) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.addImage = addImage;
        this.searchView = searchView;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.loader = loader;
        this.generalMessageLayout = generalMessageLayout;
    }

    public BillingAccountSelectViewModel getViewModel() {
        return viewModel;
    }
}
