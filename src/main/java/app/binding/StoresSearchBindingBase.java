package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ralleria.CustomerSupportRetailStoresListViewModel;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;

/**
 * Base for the fragment_customer_support_retail_stores_list layout binding: the store search field
 * and the store list, and the list view model a subclass binds.
 */
public abstract class StoresSearchBindingBase extends ViewDataBinding {

    public final DefaultSearch searchView;
    public final RecyclerView customerSupportRetailStoresRc;
    protected CustomerSupportRetailStoresListViewModel mViewModel;

    protected StoresSearchBindingBase(Object bindingComponent, View root, int localFieldCount
        , DefaultSearch searchView
        , RecyclerView customerSupportRetailStoresRc
        ) {
        super(bindingComponent, root, localFieldCount);
        this.searchView = searchView;
        this.customerSupportRetailStoresRc = customerSupportRetailStoresRc;
    }

    public CustomerSupportRetailStoresListViewModel getViewModel() {
        return mViewModel;
    }
}
