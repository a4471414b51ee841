package app.di;

import lv.bite.manabite.features.register.RegisterActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the register activity visible to the {@link AndroidInjector}.
 */
public interface RegisterSubcomponent extends AndroidInjector<RegisterActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for RegisterActivity.
     */
    interface Factory extends AndroidInjector.Factory<RegisterActivity> {
    }
}
