/*
 * Returns the given pin-check view model unchanged, typed as a plain ViewModel.
 */
package app.checkpin

import androidx.lifecycle.ViewModel

class CheckPinLiveDataMapper {

    fun asLiveData(checkPinViewModel: CheckPinViewModel): ViewModel {
        return checkPinViewModel
    }
}
