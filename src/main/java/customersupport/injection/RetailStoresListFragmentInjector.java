package customersupport.injection;

import lv.bite.manabite.features.customersupport.retailstores.pages.list.CustomerSupportRetailStoresListFragment;

import xi.b_2;

/**
 * This interface and its Builder are both parameterised on the list fragment, so keep the two type
 * arguments matched.
 */
public interface RetailStoresListFragmentInjector extends b_2<CustomerSupportRetailStoresListFragment> {

    interface Builder extends b_2.a_2<CustomerSupportRetailStoresListFragment> {
    }
}
