/*
 * Turns the stream of the currently selected MSISDN, which may be absent, into a stream of that
 * MSISDN's permission list. Each emission of the selected-option stream is mapped through the
 * companion helpers, so the output emits once per upstream emission and ends or errors along with
 * it.
 */
package billing.permissions

import app.logging.Logger
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.Permission
import msisdn.GetSelectedMsisdnOptionInteractor
import option.Option

class GetMsisdnLevelPermissionsInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor
) : StreamInteractor<ArrayList<Permission>> {
    override fun getStream(): Observable<ArrayList<Permission>> {
        logger.debug(TAG, "getStream()")

        return getSelectedMsisdnOptionInteractor.getStream()
            .map(::getMsisdnPermissions)
    }

    companion object {
        private const val TAG = "GetMsisdnLevelPermissionsInteractor"

        /**
         * fold calls the first function when a Msisdn is present and the second when the option is
         * empty, so having no selection yields an empty list rather than an error.
         */
        private fun getMsisdnPermissions(it: Option<Msisdn>): java.util.ArrayList<Permission> {
            return it.fold(::getOptionPermissions, ::emptyPermissions)
        }

        private fun getOptionPermissions(it: Msisdn): java.util.ArrayList<Permission> {
            return it.permissions
        }

        private fun emptyPermissions(): java.util.ArrayList<Permission> {
            return ArrayList()
        }
    }

}
