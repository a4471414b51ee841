/*
 * Request key for loading invoice details: a document id plus a flag allowing fallback to the
 * billing account.
 */
package app.invoicedetails

data class InvoiceDetailsInfoParams(val documentId: String, val shouldFallbackToBillingAccount: Boolean)
