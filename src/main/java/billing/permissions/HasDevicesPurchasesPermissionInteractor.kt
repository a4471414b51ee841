/*
 * Emits whether the user may see or change device purchases. For a single-number account it checks
 * the selected number's permissions, and otherwise it checks the selected billing account's
 * permissions. The single-number flag stream drives the choice, and each new flag value switches
 * to the matching source stream.
 */
package billing.permissions

import app.interactors.GetSelectedBillingAccountInteractor
import app.logging.Logger
import interactor.StreamInteractor
import io.reactivex.Observable
import io.reactivex.ObservableSource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.Permission
import msisdn.GetSelectedMsisdnInteractor
import app.value.GetIsSingleNumberInteractor

class HasDevicesPurchasesPermissionInteractor(private val logger: Logger, private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor, private val getSelectedMsisdnInteractor : GetSelectedMsisdnInteractor, private val getIsSingleNumberInteractor : GetIsSingleNumberInteractor) : StreamInteractor<Boolean> {
    companion object {
        private const val TAG = "HasDevicesPurchasesViewPermissionInteractor"

        private fun getMsisdnPermissions(it: Msisdn): ArrayList<Permission> {
            return it.permissions
        }

        private fun checkSingleNumberPermissions(it: ArrayList<Permission>): Boolean {
            return hasDevicesPurchasesPermission(it)
        }

        private fun getAccountPermissions(it: BillingAccount): ArrayList<Permission> {
            return it.permissions
        }

        private fun checkAccountPermissions(it: ArrayList<Permission>): Boolean {
            return hasDevicesPurchasesPermission(it)
        }

        /**
         * True if the list holds any one of DEVICES_PURCHASES_VIEW, DEVICES_PURCHASES_EDIT or
         * OWNER, and an empty list gives false. Both the number-level path and the account-level
         * path end here, so the same rule applies at both levels.
         */
        private fun hasDevicesPurchasesPermission(list: ArrayList<Permission>): Boolean {
            return list.contains(Permission.DEVICES_PURCHASES_VIEW) || list.contains(Permission.DEVICES_PURCHASES_EDIT) || list.contains(
                Permission.OWNER
            )
        }
    }

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")

        // switchMap drops the previous permission source whenever the flag changes, so an old
        // source cannot keep emitting after the mode flips. For example, true followed by false
        // stops the MSISDN stream and starts the account stream.
        return getIsSingleNumberInteractor.getStream().switchMap(::selectPermissionSource)
    }

    private fun selectPermissionSource(isSingleNumber: Boolean): ObservableSource<Boolean>
    {
        return when(isSingleNumber){
            true -> getSelectedMsisdnInteractor.getStream().map(::getMsisdnPermissions).map(::checkSingleNumberPermissions)
            else -> getSelectedBillingAccountInteractor.getStream().map(::getAccountPermissions).map(::checkAccountPermissions)
        }
    }
}
