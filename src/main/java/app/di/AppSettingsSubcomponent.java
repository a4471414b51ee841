package app.di;

import lv.bite.manabite.features.settings.appsettings.AppSettingsActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the application settings activity visible to the {@link AndroidInjector}.
 */
public interface AppSettingsSubcomponent extends AndroidInjector<AppSettingsActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for AppSettingsActivity.
     */
    interface Factory extends AndroidInjector.Factory<AppSettingsActivity> {
    }
}
