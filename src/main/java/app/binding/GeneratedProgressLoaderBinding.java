package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.customersupport.retailstores2.RetailStoresMapViewModel;

/**
 * Base for the fragment_customer_support_retail_stores_map layout binding: holds the map view
 * model whose loading state a subclass shows.
 */
public abstract class GeneratedProgressLoaderBinding extends ViewDataBinding {

    protected RetailStoresMapViewModel viewModel;

    protected GeneratedProgressLoaderBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public RetailStoresMapViewModel getViewModel() {
        return viewModel;
    }
}
