/*
 * Classifies a user by the types of their billing accounts into UNKNOWN, PRIVATE, BUSINESS or
 * MIXED.
 */
package app.usersegment

import mapping.Mapper
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts

class UserSegmentMapper: Mapper<List<BillingAccounts.BillingAccount>, UserSegment> {

    override fun apply(billingAccountsList: List<BillingAccounts.BillingAccount>): UserSegment {
        // Without this check an empty list would give size 0 equal to privateCount 0 and be
        // classed PRIVATE.
        if(billingAccountsList.isEmpty()) {
            return UserSegment.UNKNOWN
        }

        val privateCount = billingAccountsList.filter { it.accountType == BillingAccounts.BillingAccount.AccountType.PRIVATE }.count()
        val businessCount = billingAccountsList.filter { it.accountType == BillingAccounts.BillingAccount.AccountType.BUSINESS }.count()
        val size = billingAccountsList.size

        // Each count is compared with the full size, so a single differing account breaks the
        // match; e.g. 3 accounts with 2 PRIVATE and 1 BUSINESS match neither count and give MIXED.
        return when {
            size == privateCount -> {
                UserSegment.PRIVATE
            }
            size == businessCount -> {
                UserSegment.BUSINESS
            }
            else -> {
                UserSegment.MIXED
            }
        }
    }

}
