/*
 * Holds one display-ready invoice row, with the amount, title and button texts already formatted
 * as strings.
 */
package app.invoice.ui

import pelderio.PeldeRio

data class Invoice(
    val type: PeldeRio.MsisdnType,
    val amount: String,
    val title: String,
    val status: InvoiceStatus,
    val documentId: String,
    val downloadPdfText: String,
    val viewText: String
) {
    /**
     * Derived once at construction from type.
     */
    val isPostpaid: Boolean = (type == PeldeRio.MsisdnType.POSTPAID)

    companion object {}

    enum class InvoiceStatus {
        PAID, READY, OVERDUE
    }
}
