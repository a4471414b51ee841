/*
 * Maps the combined MSISDN, user and segment Triple into UserPropertiesForInteractionStudio,
 * logging each value before building it.
 */
package app.factories2

import app.logging.Logger
import app.user2.User
import app.usersegment.UserSegment
import mapping.Mapper
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts

class UserPropertiesMapper(
    private val logger: Logger
) : Mapper<Triple<BillingAccounts.BillingAccount.Msisdn, User, UserSegment>, UserPropertiesForInteractionStudio> {

    override fun apply(result: Triple<BillingAccounts.BillingAccount.Msisdn, User, UserSegment>): UserPropertiesForInteractionStudio =
        with(result) {
            // The Msisdn element supplies both the phone number and the account number, so these
            // two fields always come from the same selected account.
            val msisdn = first.msisdn
            val accountNumber = first.accountNumber
            val email = second.email
            // Blank values are passed through unchanged; UserPropertiesForInteractionStudio.asMap
            // drops them later.
            val segment = third.value
            logger.debug(TAG, "apply() msisdn=$msisdn, accountNumber=$accountNumber, email=$email, segment=$segment")
            UserPropertiesForInteractionStudio(
                msisdn = msisdn,
                accountNumber = accountNumber,
                email = email,
                segment = segment
            )
        }

    companion object {

        private const val TAG = "UserPropertiesMapper"

    }

}
