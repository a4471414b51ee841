/*
 * Builds the user refresh interactor from a logger and a repository, and returns an existing
 * profile settings view model as a plain ViewModel.
 */
package app.profilesettings

import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.refresh.RefreshUserInteractor
import app.user2.UserRepository

class UserModule {

    fun createRefreshUserInteractor(logger: Logger, userRepository: UserRepository): RefreshUserInteractor =
            RefreshUserInteractorImpl(logger = logger, userRepository = userRepository)

    fun provideViewModel(viewModel: ProfileSettingsViewModel): ViewModel = viewModel
}
