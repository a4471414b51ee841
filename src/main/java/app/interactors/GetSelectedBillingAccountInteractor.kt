/*
 * Streams the selected billing accounts. Each list emitted by BillingAccountsDao.accounts is
 * flattened into single accounts, and only those whose isSelected is true pass through.
 */
package app.interactors

import app.logging.Logger
import billing.BillingAccountsDao
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import interactor.StreamInteractor

class GetSelectedBillingAccountInteractor(private val logger: Logger,
                                          private val billingAccountsRepository: BillingAccountsDao): StreamInteractor<BillingAccount> {

    companion object {
        private const val LOG_TAG: String = "GetSelectedBillingAccountInteractor"

        private fun toIterable(list: List<BillingAccount>): Iterable<BillingAccount> = list

        private fun isSelected(it: BillingAccount): Boolean = it.isSelected
    }

    override fun getStream(): Observable<BillingAccount> {
        logger.debug(LOG_TAG, "getStream()")

        // An empty list, or one with nothing selected, emits nothing. If several accounts are
        // selected, each one is emitted, and every later list emission emits them again.
        return billingAccountsRepository.accounts.flatMapIterable { list -> toIterable(list) }.filter { isSelected(it) }
    }
}
