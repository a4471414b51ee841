package app.gdpr4

/**
 * The stored GDPR consent state of one consent group: per billing account, the switches the user
 * has (agreed is null while the user has not answered).
 */
data class GdprState(
    val id: String?,
    val group: String?,
    val consentAccounts: ArrayList<GdprStateItem>?
) {
    data class GdprStateItem(
        val switches: List<Switch>?
    )

    data class Switch(
        val agreed: Boolean?
    )
}
