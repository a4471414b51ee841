package app.customersupport2

import androidx.lifecycle.ViewModel

class CustomerSupportFeedbackModule {

    /**
     * Exposes the given view model under the ViewModel type.
     */
    fun provideViewModel(customerSupportFeedbackViewModel: CustomerSupportFeedbackViewModel): ViewModel {
        return customerSupportFeedbackViewModel
    }
}
