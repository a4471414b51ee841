/*
 * Holds mutable state for the msisdn view: the search text, the queried msisdns, two separate
 * loading flags, a general message and translated texts. Every field defaults to empty, false or a
 * fresh instance.
 */
package zensanex

import message.GeneralMessage
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import translations.Translations

data class ZensaNexViewData(
    var searchText: String = "",
    var queriedMsisdns: ArrayList<Msisdn> = arrayListOf(),
    var zensaNexLoading: Boolean = false,
    var queryMsisdnsLoading: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),

    var texts: Translations = Translations()
) {
    /**
     * An empty companion lets extension functions be declared on ZensaNexViewData.Companion.
     */
    companion object
}
