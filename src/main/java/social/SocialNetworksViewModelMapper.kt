/*
 * Hands back the given view model unchanged, typed as the base ViewModel.
 */
package social

import androidx.lifecycle.ViewModel

class SocialNetworksViewModelMapper {

    fun asViewModel(viewModel: SocialNetworksViewModel): ViewModel {
        return viewModel
    }
}
