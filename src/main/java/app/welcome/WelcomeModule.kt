/*
 * Supplies the given WelcomeViewModel unchanged, typed as a plain ViewModel.
 */
package app.welcome

import androidx.lifecycle.ViewModel

class WelcomeModule {
    fun provideViewModel(welcomeViewModel: WelcomeViewModel): ViewModel {
        return welcomeViewModel
    }
}
