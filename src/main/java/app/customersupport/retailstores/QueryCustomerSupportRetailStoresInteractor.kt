/*
 * Supplies one customer support retail store by id as an Observable, logging and then passing the
 * id straight to the repository. It adds no threading or error handling, so callers choose the
 * schedulers, as the details view model does.
 */
package app.customersupport.retailstores

import app.logging.Logger
import customersupport.retailstores.CustomerSupportRetailStore
import customersupport.retailstores.CustomerSupportRetailStoresRepository
import interactor.ObservableInteractor
import io.reactivex.Observable

class QueryCustomerSupportRetailStoresInteractor(private val logger: Logger, private val customerSupportRetailStoresRepository: CustomerSupportRetailStoresRepository) : ObservableInteractor<String, CustomerSupportRetailStore> {

    override fun getStream(params: String): Observable<CustomerSupportRetailStore> {
        logger.debug(TAG, "getStream()")
        return customerSupportRetailStoresRepository.getCustomerSupportRetailStore(params)
    }

    companion object {

        private const val TAG = "QueryCustomerSupportRetailStoresInteractor"
    }
}
