/*
 * Builds the settings storage chain: a PreferencesStore from the context and logger, then a
 * SettingsRepository that wraps the store it is passed, such as the one from
 * providePreferencesStore.
 */
package app.settings

import android.content.Context
import app.logging.Logger
import app.preferences2.PreferencesStore

class SettingsModule {
    fun providePreferencesStore(
        context: Context,
        logger: Logger
    ): PreferencesStore =
        PreferencesStore(context, logger)

    fun provideSettingsRepository(
        logger: Logger,
        preferencesStore: PreferencesStore
    ): SettingsRepository =
        SettingsRepository(preferencesStore, logger)
}
