/*
 * Returns the given set-PIN view model unchanged, typed as a ViewModel.
 */
package app.setpin

import androidx.lifecycle.ViewModel

class SetPinLiveDataMapper {
    fun toLiveData(setPinViewModel: SetPinViewModel): ViewModel {
        return setPinViewModel
    }
}
