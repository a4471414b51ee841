/*
 * Declares a Dagger Android injector for CustomerSupportRetailStoresMapFragment, with a nested
 * Builder acting as its AndroidInjector.Factory.
 */
package customersupport.injection;

import lv.bite.manabite.features.customersupport.retailstores.pages.map.CustomerSupportRetailStoresMapFragment;

import dagger.android.AndroidInjector;

public interface RetailStoresMapFragmentInjector extends AndroidInjector<CustomerSupportRetailStoresMapFragment> {

    interface Builder extends AndroidInjector.Factory<CustomerSupportRetailStoresMapFragment> {
    }
}
