package app.di;

import lv.bite.manabite.features.settings.appsettings.changepin.ChangePinActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the change PIN activity visible to the {@link AndroidInjector}.
 */
public interface ChangePinSubcomponent extends AndroidInjector<ChangePinActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for ChangePinActivity.
     */
    interface Factory extends AndroidInjector.Factory<ChangePinActivity> {
    }
}
