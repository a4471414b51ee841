/*
 * Returns the given ZensaNexViewModel unchanged, typed as a ViewModel.
 */
package zensanex

import androidx.lifecycle.ViewModel

class ZensaNexViewModelProvider {
    fun provideViewModel(zensaNexViewModel: ZensaNexViewModel): ViewModel = zensaNexViewModel
}
