package app.di;

import lv.bite.manabite.features.register.registerverification.RegisterVerificationActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the register verification activity visible to the {@link AndroidInjector}.
 */
public interface RegisterVerificationSubcomponent extends AndroidInjector<RegisterVerificationActivity> {

    /**
     * Adds no methods and inherits every factory method for RegisterVerificationActivity
     * unchanged.
     */
    interface Factory extends AndroidInjector.Factory<RegisterVerificationActivity> {
    }
}
