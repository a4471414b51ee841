/*
 * Hands the given ChangePinViewModel back, typed as a plain ViewModel.
 */
package app.di.changepin

import androidx.lifecycle.ViewModel

class ChangePinViewModelProvider {

    fun provide(changePinViewModel: ChangePinViewModel): ViewModel {
        return changePinViewModel
    }

}
