/*
 * Mutable screen state for picking a billing account: search text, the latest query result, two
 * loading flags, a message and translated texts. The view model changes one instance in place and
 * reposts it.
 */
package billing2

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import message.GeneralMessage
import translations.Translations

data class BillingAccountSelectViewData constructor(
    var searchText: String = "",
    var queriedBillingAccounts: ArrayList<BillingAccount> = arrayListOf(),
    var billingAccountSelectLoading: Boolean = false,
    var queryBillingAccountsLoading: Boolean = false,
    var updateSelectedBillingAccount: Boolean = true,
    var generalMessage: GeneralMessage = GeneralMessage(),
    var texts: Translations = Translations(),
)
