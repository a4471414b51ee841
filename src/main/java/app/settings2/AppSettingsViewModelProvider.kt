/*
 * Returns the given AppSettingsViewModel typed as a plain ViewModel.
 */
package app.settings2

import androidx.lifecycle.ViewModel

class AppSettingsViewModelProvider {

    fun toViewModel(appSettingsViewModel: AppSettingsViewModel): ViewModel = appSettingsViewModel
}
