/*
 * Callback that receives one BillingAccounts.BillingAccount as its result.
 */
package renterex;

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;

public interface BillingAccountCallback {
    void onResult(BillingAccounts.BillingAccount aAccount);
}
