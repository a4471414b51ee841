/*
 * Emits whether the selected billing account carries VERIFIED_OWNER, checked again on every
 * account the selection stream emits. Unlike the other permission checks in this package, it reads
 * account-level permissions only and logs nothing.
 */
package billing.permissions

import app.interactors.GetSelectedBillingAccountInteractor
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount

class HasVerifiedOwnerPermissionInteractor(
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor
) : StreamInteractor<Boolean> {
    override fun getStream(): Observable<Boolean> {
        return getSelectedBillingAccountInteractor.getStream()
            .map(::getPermissions)
            .map(::hasVerifiedOwnerPermission)
    }

    private fun getPermissions(it: BillingAccount): java.util.ArrayList<BillingAccount.Msisdn.Permission> {
        return it.permissions
    }

    /**
     * Only VERIFIED_OWNER counts, so a list holding just OWNER gives false.
     */
    private fun hasVerifiedOwnerPermission(permissions: ArrayList<BillingAccount.Msisdn.Permission>): Boolean {
        return permissions.contains(BillingAccount.Msisdn.Permission.VERIFIED_OWNER)
    }
}
