/*
 * Exposes a SettingsViewModel through its ViewModel supertype and returns the same instance.
 */
package settings

import androidx.lifecycle.ViewModel

class SettingsViewModelAdapter
{
    fun asViewModel(settingsViewModel: SettingsViewModel): ViewModel = settingsViewModel
}
