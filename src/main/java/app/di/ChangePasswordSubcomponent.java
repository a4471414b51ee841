package app.di;

import lv.bite.manabite.features.settings.profilesettings.changepassword.ChangePasswordActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the change password activity visible to the {@link AndroidInjector}.
 */
public interface ChangePasswordSubcomponent extends AndroidInjector<ChangePasswordActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for ChangePasswordActivity.
     */
    interface Factory extends AndroidInjector.Factory<ChangePasswordActivity> {
    }
}
