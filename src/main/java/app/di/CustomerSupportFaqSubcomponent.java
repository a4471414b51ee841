package app.di;

import lv.bite.manabite.features.customersupport.faq.CustomerSupportFaqActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the customer support FAQ activity visible to the {@link AndroidInjector}.
 */
public interface CustomerSupportFaqSubcomponent extends AndroidInjector<CustomerSupportFaqActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for CustomerSupportFaqActivity.
     */
    interface Factory extends AndroidInjector.Factory<CustomerSupportFaqActivity> {
    }
}
