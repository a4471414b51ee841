/*
 * Holds one billing account's cached invoice list; lastUpdateTime is the millisecond time the
 * mapper built it, which the repository compares with its age limit.
 */
package app.invoices

data class Invoices(

    var billingAccount: String = "",

    val items: ArrayList<Item>? = null,

    val lastUpdateTime: Long = 0L

) {

    data class Item(

        val documentId: String,
        val reference: String,
        val status: Status,
        val amount: Float,
        val amountToPay: Float,
        val dueDate: String?,
        val issueDate: String,
        val clearingDate: String?

    ) {

        enum class Status(val status: String) {

            PAID("paid"),
            READY("ready"),
            OVERDUE("overdue");

            companion object {
                /**
                 * Any string other than the three codes, including a differently cased one, maps
                 * to PAID.
                 */
                fun fromString(status: String) = when (status) {
                    PAID.status -> PAID
                    READY.status -> READY
                    OVERDUE.status -> OVERDUE
                    else -> PAID
                }
            }

        }

    }

}
