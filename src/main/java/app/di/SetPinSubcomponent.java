package app.di;

import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the set PIN activity visible to the {@link AndroidInjector}.
 */
public interface SetPinSubcomponent extends AndroidInjector<SetPinActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for SetPinActivity.
     */
    interface Factory extends AndroidInjector.Factory<SetPinActivity> {
    }
}
