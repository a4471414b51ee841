package app.di;

import lv.bite.manabite.features.customersupport.CustomerSupportActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the customer support activity visible to the {@link AndroidInjector}.
 */
public interface CustomerSupportSubcomponent extends AndroidInjector<CustomerSupportActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for CustomerSupportActivity.
     */
    interface Factory extends AndroidInjector.Factory<CustomerSupportActivity> {
    }
}
