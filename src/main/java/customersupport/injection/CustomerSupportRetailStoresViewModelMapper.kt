/*
 * Returns the given view model unchanged, typed as the framework's ViewModel base type.
 */
package customersupport.injection

import androidx.lifecycle.ViewModel

class CustomerSupportRetailStoresViewModelMapper {
    fun map(customerSupportRetailStoresViewModel: CustomerSupportRetailStoresViewModel): ViewModel {
        return customerSupportRetailStoresViewModel
    }
}
