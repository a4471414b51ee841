package app.customersupport2

import androidx.lifecycle.q0_2

class CustomerSupportFeedbackModule {

    /**
     * Exposes the given view model under the q0_2 type.
     */
    fun provideViewModel(customerSupportFeedbackViewModel: CustomerSupportFeedbackViewModel): q0_2 {
        return customerSupportFeedbackViewModel
    }
}
