package parse.errors

/**
 * No pricing is available.
 */
class NoPricingException : RuntimeException()
