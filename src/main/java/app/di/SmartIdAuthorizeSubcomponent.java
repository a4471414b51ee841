package app.di;

import lv.bite.manabite.features.settings.profilesettings.smartidauthorize.SmartIdAuthorizeActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the Smart-ID authorization activity visible to the {@link AndroidInjector}.
 */
public interface SmartIdAuthorizeSubcomponent extends AndroidInjector<SmartIdAuthorizeActivity> {

    /**
     * Adds no methods and inherits every factory method for SmartIdAuthorizeActivity unchanged.
     */
    interface Factory extends AndroidInjector.Factory<SmartIdAuthorizeActivity> {
    }
}
