package app.di;

import lv.bite.manabite.features.addbillingaccountormsisdn.AddBillingAccountOrMsisdnActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the add billing account or MSISDN activity visible to the {@link AndroidInjector}.
 */
public interface AddBillingAccountOrMsisdnSubcomponent extends AndroidInjector<AddBillingAccountOrMsisdnActivity> {

    /**
     * Declares nothing itself and inherits every factory method for
     * AddBillingAccountOrMsisdnActivity unchanged.
     */
    interface Factory extends AndroidInjector.Factory<AddBillingAccountOrMsisdnActivity> {
    }
}
