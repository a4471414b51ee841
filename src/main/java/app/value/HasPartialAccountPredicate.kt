/*
 * Reports whether a permissions list contains PARTIAL_ACCOUNT, and an empty list gives false.
 */
package app.value

import io.reactivex.functions.Function
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.Permission

class HasPartialAccountPredicate : Function<ArrayList<Permission>, Boolean> {

    override fun apply(permissions: ArrayList<Permission>): Boolean = permissions.contains(Permission.PARTIAL_ACCOUNT)
}
