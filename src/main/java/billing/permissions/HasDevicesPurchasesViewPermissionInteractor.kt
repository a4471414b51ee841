/*
 * Emits whether the billing account with the given account number carries the OWNER permission.
 * Each list emitted by the accounts DAO is searched afresh, so the answer follows updates to the
 * stored accounts.
 */
package billing.permissions

import app.logging.Logger
import billing.BillingAccountsDao
import interactor.ObservableInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn

class HasDevicesPurchasesViewPermissionInteractor(private val logger: Logger, private val billingAccountsRepository: BillingAccountsDao) : ObservableInteractor<String, Boolean> {
    companion object {
        private const val TAG = "HasDevicesPurchasesViewPermissionInteractor"

        /**
         * Matches on exact accountNumber equality and takes the first match. If several accounts
         * share the number, the later ones are ignored, and if none matches the result is null.
         */
        private fun findBillingAccountByParams(params: String, list: List<BillingAccount>): BillingAccount? {
            return list.firstOrNull { it.accountNumber == params }
        }

        /**
         * Requires the lookup to have found an account. The !! turns a null into an exception,
         * which RxJava delivers to subscribers as onError.
         */
        private fun getBillingAccountPermissions(billingAccount: BillingAccount?): ArrayList<Msisdn.Permission> {
            return billingAccount!!.permissions
        }

        private fun hasOwnerPermission(permissions: ArrayList<Msisdn.Permission>): Boolean {
            return permissions.contains(Msisdn.Permission.OWNER)
        }
    }

    override fun getStream(params: String): Observable<Boolean> {
        logger.debug(TAG, "getStream()")

        return billingAccountsRepository
                .getAccounts()
                .map { findBillingAccountByParams(params, it) }
                .map { getBillingAccountPermissions(it) }
                .map { permissions: ArrayList<Msisdn.Permission> -> hasOwnerPermission(permissions) }
    }
}
