/*
 * Registers BankSelectViewModel in Dagger's ViewModel map under its class, so a map-based factory
 * can create it.
 */
package bankselect

import androidx.lifecycle.ViewModel
import app.di.ViewModelKey
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module
class BankSelectViewModelModule {

    @Provides
    @IntoMap
    @ViewModelKey(BankSelectViewModel::class)
    fun bindViewModel(bankSelectViewModel: BankSelectViewModel): ViewModel = bankSelectViewModel
}
