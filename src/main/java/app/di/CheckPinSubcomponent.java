package app.di;

import lv.bite.manabite.features.pin.checkpin.CheckPinActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the check PIN activity visible to the {@link AndroidInjector}.
 */
public interface CheckPinSubcomponent extends AndroidInjector<CheckPinActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for CheckPinActivity.
     */
    interface Factory extends AndroidInjector.Factory<CheckPinActivity> {
    }
}
