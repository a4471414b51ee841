/*
 * Declares a Dagger Android injector for CustomerSupportRetailStoresListFragment. Its nested
 * Builder is the AndroidInjector.Factory for the same fragment type.
 */
package customersupport.injection;

import lv.bite.manabite.features.customersupport.retailstores.pages.list.CustomerSupportRetailStoresListFragment;

import dagger.android.AndroidInjector;

public interface RetailStoresListFragmentInjector extends AndroidInjector<CustomerSupportRetailStoresListFragment> {

    interface Builder extends AndroidInjector.Factory<CustomerSupportRetailStoresListFragment> {
    }
}
