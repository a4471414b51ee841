package app.di;

import lv.bite.manabite.features.register.registersuccess.RegisterSuccessActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the register success activity visible to the {@link AndroidInjector}.
 */
public interface RegisterSuccessSubcomponent extends AndroidInjector<RegisterSuccessActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for RegisterSuccessActivity.
     */
    interface Factory extends AndroidInjector.Factory<RegisterSuccessActivity> {
    }
}
