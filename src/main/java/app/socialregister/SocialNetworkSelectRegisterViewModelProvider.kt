/*
 * Hands back the given registration view model unchanged, typed as the base ViewModel class.
 */
package app.socialregister

import androidx.lifecycle.ViewModel

class SocialNetworkSelectRegisterViewModelProvider {
    fun provideRegisterViewModel(
        socialNetworkSelectRegisterViewModel: SocialNetworkSelectRegisterViewModel
    ): ViewModel {
        return socialNetworkSelectRegisterViewModel
    }
}
