package app.gdpr4

/**
 * The stored GDPR consent state of one consent group: per billing account (number and name), the
 * switches of its numbers (number, name, type; agreed is null while the user has not answered).
 */
data class GdprState(
    val id: String?,
    val group: String?,
    val consentAccounts: ArrayList<GdprStateItem>?
) {
    data class GdprStateItem(
        val switches: List<Switch>?,
        val accountNumber: String? = null,
        val accountName: String? = null
    )

    data class Switch(
        val agreed: Boolean?,
        val msisdn: String? = null,
        val msisdnName: String? = null,
        val type: String? = null
    )
}
