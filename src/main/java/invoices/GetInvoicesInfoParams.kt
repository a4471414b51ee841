/*
 * Options for fetching invoice info, with the billing-account fallback off by default.
 */
package invoices

data class InvoicesInfoParams(
    val shouldFallbackToBillingAccount: Boolean = false,
)
