package app.di;

import lv.bite.manabite.features.login.LoginActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the login activity visible to the {@link AndroidInjector}.
 */
public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for LoginActivity.
     */
    interface Factory extends AndroidInjector.Factory<LoginActivity> {
    }
}
