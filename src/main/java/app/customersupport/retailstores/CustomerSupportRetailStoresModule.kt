/*
 * Builds the objects used around the retail store details view model. The view model is handed
 * back typed as the base ViewModel. The other methods combine the logger with either the retail
 * stores repository or the Maps credentials repository, producing a distance matrix provider, a
 * credentials provider and a store query interactor. These three build a new object on each call,
 * and the module keeps no state between calls.
 */
package app.customersupport.retailstores

import androidx.lifecycle.ViewModel
import app.credentials.GoogleMapsCredentialsRepository
import app.logging.Logger
import customersupport.injection.GoogleMapsCredentialsProvider
import customersupport.retailstores.CustomerSupportRetailStoresRepository
import distancematrix.DistanceMatrixProvider

class CustomerSupportRetailStoresModule {

  /**
   * Returns the same instance it receives, widened to ViewModel for callers that ask for the base
   * type.
   */
  fun provideViewModel(
    customerSupportRetailStoresDetailsViewModel: CustomerSupportRetailStoresDetailsViewModel,
  ): ViewModel = customerSupportRetailStoresDetailsViewModel

  /**
   * Whatever the method name says, the result is a DistanceMatrixProvider backed by the retail
   * stores repository.
   */
  fun provideRetailStoresDetailsInteractorGraph(
    logger: Logger,
    customerSupportRetailStoresRepository: CustomerSupportRetailStoresRepository,
  ): DistanceMatrixProvider = DistanceMatrixProvider(
    logger = logger,
    repository = customerSupportRetailStoresRepository,
  )

  /**
   * This builder takes its repository from the Maps credentials side, not the retail stores one.
   */
  fun provideRetailStoreDetailsController(
    logger: Logger,
    repository: GoogleMapsCredentialsRepository,
  ): GoogleMapsCredentialsProvider = GoogleMapsCredentialsProvider(
    logger = logger,
    repository = repository,
  )

  fun provideRetailStoresDataSource(
    logger: Logger,
    customerSupportRetailStoresRepository: CustomerSupportRetailStoresRepository,
  ): QueryCustomerSupportRetailStoresInteractor = QueryCustomerSupportRetailStoresInteractor(
    logger = logger,
    customerSupportRetailStoresRepository = customerSupportRetailStoresRepository,
  )
}
