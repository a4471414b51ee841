/*
 * Parameters for one banklink payment; both invoice fields are nullable.
 */
package app.payment.banklink

import banks.Bank

data class InitPaymentBanklinkData(
    val bank: Bank,
    val amount: Float,
    val invoiceReference: String?,
    val invoiceDocumentId: String?
)
