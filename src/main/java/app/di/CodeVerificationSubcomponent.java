package app.di;

import lv.bite.manabite.features.register.registerverification.msisdn.code.CodeVerificationActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the msisdn code verification activity visible to the {@link AndroidInjector}.
 */
public interface CodeVerificationSubcomponent extends AndroidInjector<CodeVerificationActivity> {

    /**
     * Declares nothing itself and inherits every factory method for CodeVerificationActivity
     * unchanged.
     */
    interface Factory extends AndroidInjector.Factory<CodeVerificationActivity> {
    }
}
