package app.di;

import lv.bite.manabite.features.customersupport.retailstores.CustomerSupportRetailStoresActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the customer support retail stores activity visible to the {@link AndroidInjector}.
 */
public interface CustomerSupportRetailStoresSubcomponent extends AndroidInjector<CustomerSupportRetailStoresActivity> {

    /**
     * Declares nothing itself and inherits every factory method for
     * CustomerSupportRetailStoresActivity, with no additions.
     */
    interface Factory extends AndroidInjector.Factory<CustomerSupportRetailStoresActivity> {
    }
}
