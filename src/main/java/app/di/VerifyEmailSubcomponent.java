package app.di;

import lv.bite.manabite.features.register.verifyemail.VerifyEmailActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the verify email activity visible to the {@link AndroidInjector}.
 */
public interface VerifyEmailSubcomponent extends AndroidInjector<VerifyEmailActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for VerifyEmailActivity.
     */
    interface Factory extends AndroidInjector.Factory<VerifyEmailActivity> {
    }
}
