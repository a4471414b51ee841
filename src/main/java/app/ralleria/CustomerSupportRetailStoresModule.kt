/*
 * Builds the objects the retail-store screen depends on. Each method wraps its arguments in a new
 * instance, except the view model method, which returns the view model it was given. Several
 * method names differ from the types they return, for example provideRetailStoresInteractor, which
 * returns a DistanceMatrixProvider.
 */
package app.ralleria

import androidx.lifecycle.ViewModel
import app.credentials.GoogleMapsCredentialsRepository
import app.logging.Logger
import core.IsTextFoundInSearchInteractor
import customersupport.injection.GoogleMapsCredentialsProvider
import distancematrix.DistanceMatrixProvider
import interactor.QueryRetailStoresInteractor
import customersupport.retailstores.CustomerSupportRetailStoresRepository

class CustomerSupportRetailStoresModule {

    /**
     * Returns the same instance it receives, typed as ViewModel.
     */
    fun provideViewModel(customerSupportRetailStoresListViewModel: CustomerSupportRetailStoresListViewModel): ViewModel {
        return customerSupportRetailStoresListViewModel
    }

    fun provideRetailStoresInteractor(
        logger: Logger,
        customerSupportRetailStoresRepository: CustomerSupportRetailStoresRepository,
    ): DistanceMatrixProvider {
        // Creates a new provider on every call, built on the store repository.
        return DistanceMatrixProvider(logger, customerSupportRetailStoresRepository)
    }

    fun provideRetailStoresDataInteractor(
        logger: Logger,
        repository: GoogleMapsCredentialsRepository,
    ): GoogleMapsCredentialsProvider {
        // Gives the credentials provider the Google Maps credentials repository.
        return GoogleMapsCredentialsProvider(logger, repository)
    }

    fun provideRetailStoresFilterInteractor(
        logger: Logger,
        getIsTextFoundInSearchInteractor: IsTextFoundInSearchInteractor,
        customerSupportRetailStoresRepository: CustomerSupportRetailStoresRepository,
    ): QueryRetailStoresInteractor {
        // The query interactor gets the text-search interactor together with the store repository.
        return QueryRetailStoresInteractor(logger, getIsTextFoundInSearchInteractor, customerSupportRetailStoresRepository)
    }
}
