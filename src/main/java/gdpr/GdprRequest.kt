package gdpr

/**
 * Body of PUT v1/gdpr: one answer per consent group (id as in GdprConsentsResponse.Item). With an
 * account and number it sets that number's consent; without them it answers the group for every
 * number of the user whose consent is not set yet.
 */
data class GdprRequest(
    val items: List<Item>
) {
    data class Item(
        val id: String,
        val accountNumber: String?,
        val msisdn: String?,
        val agreed: Boolean?
    )
}
