package parse.errors

/**
 * No account is known for the email address.
 */
class UnknownEmailException : RuntimeException()
