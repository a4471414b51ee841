/*
 * Registers CustomerSupportFaqViewModel in a Dagger map of ViewModels keyed by its class, so a
 * factory reading that map can build it.
 */
package customersupport4

import androidx.lifecycle.ViewModel
import app.di.ViewModelKey
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module
class CustomerSupportFaqModule {

    @Provides @ViewModelKey(CustomerSupportFaqViewModel::class) @IntoMap
    fun provideViewModel(customerSupportFaqViewModel: CustomerSupportFaqViewModel): ViewModel = customerSupportFaqViewModel
}
