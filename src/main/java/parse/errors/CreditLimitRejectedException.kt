package parse.errors

/**
 * The credit limit request was rejected.
 */
class CreditLimitRejectedException : RuntimeException()
