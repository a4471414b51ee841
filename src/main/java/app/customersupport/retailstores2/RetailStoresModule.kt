/*
 * Supplies the retail store map screen's parts: the view model is handed out as its ViewModel base
 * type, and the query interactor is built from a logger, a search-matching interactor and the
 * store repository.
 */
package app.customersupport.retailstores2

import androidx.lifecycle.ViewModel
import app.logging.Logger
import core.IsTextFoundInSearchInteractor
import customersupport.retailstores.CustomerSupportRetailStoresRepository
import interactor.QueryRetailStoresInteractor

class RetailStoresModule {

    fun provideViewModel(
        customerSupportRetailStoresMapViewModel: RetailStoresMapViewModel
    ): ViewModel =
        customerSupportRetailStoresMapViewModel

    fun provideQueryStoresInteractor(
        logger: Logger,
        getIsTextFoundInSearchInteractor: IsTextFoundInSearchInteractor,
        customerSupportRetailStoresRepository: CustomerSupportRetailStoresRepository
    ): QueryRetailStoresInteractor =
        QueryRetailStoresInteractor(
            logger,
            getIsTextFoundInSearchInteractor,
            customerSupportRetailStoresRepository
        )
}
