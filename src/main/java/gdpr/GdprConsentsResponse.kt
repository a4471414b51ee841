package gdpr

/**
 * Body of GET v1/gdpr/non-set and GET v1/gdpr: one item per consent group, with the user's
 * accounts and, per account, one switch per number (agreed is null while not answered).
 */
data class GdprConsentsResponse(
    val items: List<Item>?
) {
    data class Item(
        val id: String?,
        val group: String?,
        val consentAccounts: List<ConsentAccount>?
    )

    data class ConsentAccount(
        val accountNumber: String?,
        val accountName: String?,
        val switches: List<Switch>?
    )

    data class Switch(
        val msisdn: String?,
        val msisdnName: String?,
        val type: String?,
        val agreed: Boolean?
    )
}
