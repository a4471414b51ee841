package billing.permissions

import app.logging.Logger
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn

class HasInvoicesEditPermissionInteractor(private val logger: Logger, private val getMsisdnLevelPermissionsInteractor: GetMsisdnLevelPermissionsInteractor) : StreamInteractor<Boolean> {

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        return getMsisdnLevelPermissionsInteractor.getStream()
                .map(::hasEditPermission)
    }

    companion object {
        private const val TAG = "HasInvoicesEditPermissionInteractor"

        /**
         * OWNER implies edit rights (paying an invoice). An empty list gives false.
         */
        private fun hasEditPermission(permissions: ArrayList<Msisdn.Permission>): Boolean {
            return (permissions.contains(Msisdn.Permission.INVOICES_EDIT)
                    || permissions.contains(Msisdn.Permission.OWNER))
        }
    }
}
