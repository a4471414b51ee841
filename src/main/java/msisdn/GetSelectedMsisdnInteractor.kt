package msisdn

import app.logging.Logger
import billing.BillingAccountsDao
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn

/**
 * The selected number: for each list of accounts, the first number marked selected. A list
 * without a selected number emits nothing.
 */
class GetSelectedMsisdnInteractor(
    private val logger: Logger,
    private val billingAccountsDao: BillingAccountsDao
) : StreamInteractor<Msisdn> {

    override fun getStream(): Observable<Msisdn> {
        logger.debug(TAG, "getStream()")
        return billingAccountsDao.accounts.flatMapIterable { accounts ->
            listOfNotNull(accounts.flatMap { it.msisdns }.firstOrNull { it.isSelected })
        }
    }

    companion object {
        private const val TAG = "GetSelectedMsisdnInteractor"
    }
}
