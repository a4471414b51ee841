package app.di;

import lv.bite.manabite.features.login.resetpassword.ResetPasswordActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the reset password activity visible to the {@link AndroidInjector}.
 */
public interface ResetPasswordSubcomponent extends AndroidInjector<ResetPasswordActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for ResetPasswordActivity.
     */
    interface Factory extends AndroidInjector.Factory<ResetPasswordActivity> {
    }
}
