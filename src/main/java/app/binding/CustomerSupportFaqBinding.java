package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import customersupport4.CustomerSupportFaqViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the activity_customer_support_faq layout binding: app bar, message line, search field,
 * loader and the FAQ list, and the view model a subclass binds.
 */
public abstract class CustomerSupportFaqBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final GeneralMessageLayout generalMessage;
    public final DefaultSearch searchView;
    public final DefaultLoader loader;
    public final RecyclerView recyclerView;
    protected CustomerSupportFaqViewModel mViewModel;

    protected CustomerSupportFaqBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , GeneralMessageLayout generalMessage
        , DefaultSearch searchView
        , DefaultLoader loader
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.generalMessage = generalMessage;
        this.searchView = searchView;
        this.loader = loader;
        this.recyclerView = recyclerView;
    }

    public CustomerSupportFaqViewModel getViewModel() {
        return mViewModel;
    }
}
