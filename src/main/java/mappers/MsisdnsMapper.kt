package mappers

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import mapping.Mapper

/**
 * All numbers of all billing accounts, account by account, in one list.
 */
class MsisdnsMapper : Mapper<List<BillingAccount>, ArrayList<Msisdn>> {
    override fun apply(billingAccounts: List<BillingAccount>): ArrayList<Msisdn> =
        ArrayList(billingAccounts.flatMap { it.msisdns })
}
