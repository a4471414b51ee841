/*
 * Returns the given business manager view model unchanged, typed as the ViewModel base class.
 */
package customersupport3

import androidx.lifecycle.ViewModel

class CustomerSupportViewModelPassthrough {
    fun toViewModel(customerSupportBusinessManagerViewModel: CustomerSupportBusinessManagerViewModel): ViewModel {
        return customerSupportBusinessManagerViewModel
    }
}
