package app.di;

import lv.bite.manabite.features.customersupport.businessmanager.CustomerSupportBusinessManagerActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the Business Manager activity visible to the {@link AndroidInjector}.
 */
public interface CustomerSupportBusinessManagerSubcomponent extends AndroidInjector<CustomerSupportBusinessManagerActivity> {

    /**
     * Declares nothing itself and inherits every factory method for
     * CustomerSupportBusinessManagerActivity unchanged.
     */
    interface Factory extends AndroidInjector.Factory<CustomerSupportBusinessManagerActivity> {
    }
}
