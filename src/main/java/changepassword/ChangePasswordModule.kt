/*
 * Returns the supplied ChangePasswordViewModel unchanged, typed as a plain ViewModel.
 */
package changepassword

import androidx.lifecycle.ViewModel

class ChangePasswordModule {
    fun provideViewModel(viewModel: ChangePasswordViewModel): ViewModel {
        return viewModel
    }
}
