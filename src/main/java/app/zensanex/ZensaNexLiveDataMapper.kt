/*
 * Returns the given ZensaNex view model unchanged, typed as a plain ViewModel.
 */
package app.zensanex

import androidx.lifecycle.ViewModel

class ZensaNexLiveDataMapper {

    fun asLiveData(zensaNexViewModel: ZensaNexViewModel): ViewModel {
        return zensaNexViewModel
    }
}
