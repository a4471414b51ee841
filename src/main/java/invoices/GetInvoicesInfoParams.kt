package invoices

/**
 * Defaults to false; callers that want the billing-account fallback must set it.
 */
data class GetInvoicesInfoParams(
    val shouldFallbackToBillingAccount: Boolean = false,
)
