package msisdn

import app.logging.Logger
import billing.BillingAccountsDao
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import option.Option

/**
 * The selected number for each list of accounts: the first number marked selected, or none when
 * no number is selected.
 */
class GetSelectedMsisdnOptionInteractor(
    private val logger: Logger,
    private val billingAccountsDao: BillingAccountsDao
) : StreamInteractor<Option<Msisdn>> {

    override fun getStream(): Observable<Option<Msisdn>> {
        logger.debug(TAG, "getStream()")
        return billingAccountsDao.accounts.map { accounts ->
            Option.some(accounts.flatMap { it.msisdns }.firstOrNull { it.isSelected })
        }
    }

    companion object {
        private const val TAG = "GetSelectedMsisdnOptionInteractor"
    }
}
