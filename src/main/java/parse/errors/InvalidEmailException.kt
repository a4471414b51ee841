package parse.errors

/**
 * The input is not a valid email address.
 */
class InvalidEmailException : RuntimeException()
