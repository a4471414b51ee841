/*
 * Supplies customer support dependencies: the view model is returned as a plain ViewModel, and the
 * credentials provider is built from a logger and the credentials repository.
 */
package app.customersupport

import androidx.lifecycle.ViewModel
import app.intercom.IntercomCredentialsRepository
import app.logging.Logger

class SupportModule {
    fun provideViewModel(customerSupportViewModel: CustomerSupportViewModel): ViewModel {
        return customerSupportViewModel
    }

    fun provideIntercomProvider(
        logger: Logger,
        intercomCredentialsRepository: IntercomCredentialsRepository
    ): IntercomCredentialsProvider {
        return IntercomCredentialsProvider(
            logger,
            intercomCredentialsRepository
        )
    }
}
