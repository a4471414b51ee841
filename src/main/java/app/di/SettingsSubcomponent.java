package app.di;

import lv.bite.manabite.features.settings.SettingsActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the settings activity visible to the {@link AndroidInjector}.
 */
public interface SettingsSubcomponent extends AndroidInjector<SettingsActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for SettingsActivity.
     */
    interface Factory extends AndroidInjector.Factory<SettingsActivity> {
    }
}
