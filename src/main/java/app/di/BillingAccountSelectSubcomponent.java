package app.di;

import lv.bite.manabite.features.billingaccountselect.BillingAccountSelectActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the billing account select activity visible to the {@link AndroidInjector}.
 */
public interface BillingAccountSelectSubcomponent extends AndroidInjector<BillingAccountSelectActivity> {

    /**
     * Declares nothing itself and inherits every factory method for BillingAccountSelectActivity
     * unchanged.
     */
    interface Factory extends AndroidInjector.Factory<BillingAccountSelectActivity> {
    }
}
