/*
 * Holds the amount, optional invoice id and number type, read-only.
 */
package payment

import pelderio.PeldeRio.MsisdnType

class InitialPaymentData(
    val amountToPay: Float,
    val invoiceDocumentId: String?,
    val msisdnType: MsisdnType
)
