package interactor

import app.logging.Logger
import core.IsTextFoundInSearchInteractor
import core.SearchData
import customersupport.retailstores.CustomerSupportRetailStore
import customersupport.retailstores.CustomerSupportRetailStoresRepository
import io.reactivex.Observable

/**
 * The retail stores whose description, address or city contain the query text; a blank query
 * keeps every store. Each repository emission is filtered anew.
 */
class QueryRetailStoresInteractor(
    private val logger: Logger,
    private val getIsTextFoundInSearchInteractor: IsTextFoundInSearchInteractor,
    private val customerSupportRetailStoresRepository: CustomerSupportRetailStoresRepository
) {
    fun execute(query: String): Observable<ArrayList<CustomerSupportRetailStore>> {
        logger.debug(TAG, "execute(), query=$query")
        return customerSupportRetailStoresRepository.getCustomerSupportRetailStores()
            .map { stores ->
                ArrayList(stores.filter { store ->
                    query.isBlank() || getIsTextFoundInSearchInteractor.isTextFound(
                        SearchData(query, listOfNotNull(store.description, store.address, store.city).joinToString(" "))
                    )
                })
            }
    }

    companion object {
        private const val TAG = "QueryRetailStoresInteractor"
    }
}
