/*
 * Nested, all-nullable holders for consent data: groups contain consent accounts, which contain
 * per-number agreed flags.
 */
package app.gdpr

data class GdprInfo(var items: ArrayList<Item>?) {

    data class Item(
            var group: String?,
            var consentAccounts: ArrayList<ConsentAccountsItem>?
    )

    data class ConsentAccountsItem(
            var consentMsisdns: ArrayList<MsisdnItem>?
    )

    data class MsisdnItem(
            var agreed: Boolean?
    )
}
