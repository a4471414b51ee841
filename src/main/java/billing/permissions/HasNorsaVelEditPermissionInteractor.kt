/*
 * Emits whether the selected number may edit rate plans, based on the number-level permission
 * stream of GetMsisdnLevelPermissionsInteractor. Each permission list emitted upstream maps to one
 * Boolean.
 */
package billing.permissions

import app.logging.Logger
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn

class HasNorsaVelEditPermissionInteractor(private val logger: Logger, private val getMsisdnLevelPermissionsInteractor: GetMsisdnLevelPermissionsInteractor) : StreamInteractor<Boolean> {
    companion object {
        private const val TAG = "HasNorsaVelEditPermissionInteractor"

        /**
         * RATE_PLANS_EDIT or OWNER grants edit rights, while RATE_PLANS_VIEW alone does not.
         * Having no selected number gives an empty list and therefore false.
         */
        private fun hasEditPermission(permissions: ArrayList<Msisdn.Permission>): Boolean {
            return (permissions.contains(Msisdn.Permission.RATE_PLANS_EDIT)
                    || permissions.contains(Msisdn.Permission.OWNER))
        }
    }

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        return getMsisdnLevelPermissionsInteractor.getStream()
                .map(::hasEditPermission)
    }
}
