/*
 * A started payment as it is stored, so that its status can later be queried by hash.
 */
package app.payment

data class Payment(var id: Int = 0,
                   val hash: String,
                   val amount: Float,
                   val invoiceDocumentId: String? = null,
                   val paymentTimestamp: Long)
