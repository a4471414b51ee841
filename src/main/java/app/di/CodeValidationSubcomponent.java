package app.di;

import lv.bite.manabite.features.addbillingaccountormsisdn.msisdn.code.CodeValidationActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the msisdn code validation activity visible to the {@link AndroidInjector}.
 */
public interface CodeValidationSubcomponent extends AndroidInjector<CodeValidationActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for CodeValidationActivity.
     */
    interface Factory extends AndroidInjector.Factory<CodeValidationActivity> {
    }
}
