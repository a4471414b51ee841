package billing.permissions

import app.logging.Logger
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn

class HasInvoicesViewPermissionInteractor(private val logger: Logger, private val getMsisdnLevelPermissionsInteractor: GetMsisdnLevelPermissionsInteractor) : StreamInteractor<Boolean> {

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        return getMsisdnLevelPermissionsInteractor.getStream()
                .map(::hasViewPermission)
    }

    companion object {
        private const val TAG = "HasInvoicesViewPermissionInteractor"

        /**
         * Edit and owner rights each imply view rights, so any one of the three is enough.
         */
        private fun hasViewPermission(permissions: ArrayList<Msisdn.Permission>): Boolean {
            return (permissions.contains(Msisdn.Permission.INVOICES_VIEW)
                    || permissions.contains(Msisdn.Permission.INVOICES_EDIT)
                    || permissions.contains(Msisdn.Permission.OWNER))
        }
    }
}
