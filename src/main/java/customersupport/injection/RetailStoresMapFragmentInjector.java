package customersupport.injection;

import lv.bite.manabite.features.customersupport.retailstores.pages.map.CustomerSupportRetailStoresMapFragment;

import xi.b_2;

/**
 * This interface and its Builder are both parameterised on the map fragment, so keep the two type
 * arguments matched.
 */
public interface RetailStoresMapFragmentInjector extends b_2<CustomerSupportRetailStoresMapFragment> {

    interface Builder extends b_2.a_2<CustomerSupportRetailStoresMapFragment> {
    }
}
