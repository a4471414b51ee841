/*
 * Holds one FAQ entry: its server fields plus mutable language, expansion and helpfulness-rating
 * state set on the client.
 */
package app.support.faq

data class CustomerSupportFaq(
    val id: Long,
    val question: String,
    val answer: String,
    val weight: Long?,
    var language: String = "",
    var expanded: Boolean = false,
    var wasHelpfulStatus: WasHelpfulStatus = WasHelpfulStatus.NOT_SET
) {

    enum class WasHelpfulStatus {
        NOT_SET,
        YES,
        NO
    }
}
