package app.di;

import lv.bite.manabite.features.customersupport.retailstores.details.CustomerSupportRetailStoresDetailsActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the customer support retail stores details activity visible to the {@link AndroidInjector}.
 */
public interface CustomerSupportRetailStoresDetailsSubcomponent extends AndroidInjector<CustomerSupportRetailStoresDetailsActivity> {

    /**
     * Declares nothing itself and inherits every factory method for
     * CustomerSupportRetailStoresDetailsActivity, with no additions.
     */
    interface Factory extends AndroidInjector.Factory<CustomerSupportRetailStoresDetailsActivity> {
    }
}
