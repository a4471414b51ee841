package app.di;

import lv.bite.manabite.features.settings.profilesettings.ProfileSettingsActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the profile settings activity visible to the {@link AndroidInjector}.
 */
public interface ProfileSettingsSubcomponent extends AndroidInjector<ProfileSettingsActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for ProfileSettingsActivity.
     */
    interface Factory extends AndroidInjector.Factory<ProfileSettingsActivity> {
    }
}
