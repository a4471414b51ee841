package app.di;

import lv.bite.manabite.features.customersupport.feedback.CustomerSupportFeedbackActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the customer support feedback activity visible to the {@link AndroidInjector}.
 */
public interface CustomerSupportFeedbackSubcomponent extends AndroidInjector<CustomerSupportFeedbackActivity> {

    /**
     * Declares nothing itself and inherits every factory method for
     * CustomerSupportFeedbackActivity unchanged.
     */
    interface Factory extends AndroidInjector.Factory<CustomerSupportFeedbackActivity> {
    }
}
