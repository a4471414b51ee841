package billing2

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount

/**
 * Told which billing account a row of the account list was tapped for.
 */
interface BillingAccountSelectCallback {
    fun onResult(billingAccount: BillingAccount)
}
