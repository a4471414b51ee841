package billing2

import app.logging.Logger
import billing.BillingAccountsDao
import core.IsTextFoundInSearchInteractor
import core.SearchData
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount

/**
 * The billing accounts whose number or name contains the search text (all of them for a blank
 * text), re-emitted whenever the stored accounts change.
 */
class QueryBillingAccountsInteractor(
    private val logger: Logger,
    private val billingAccountsRepository: BillingAccountsDao,
    private val isTextFoundInSearchInteractor: IsTextFoundInSearchInteractor
) {

    fun query(searchText: String): Observable<ArrayList<BillingAccount>> {
        logger.debug(TAG, "query(), searchText=$searchText")
        return billingAccountsRepository.getAccounts()
            .map { accounts -> ArrayList(accounts.filter { matches(searchText, it) }) }
    }

    private fun matches(searchText: String, account: BillingAccount): Boolean =
        searchText.isBlank() || isTextFoundInSearchInteractor.isTextFound(
            SearchData(searchText.trim(), "${account.accountNumber}${account.name ?: ""}")
        )

    companion object {
        private const val TAG = "QueryBillingAccountsInteractor"
    }
}
