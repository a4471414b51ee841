package parse.errors

/**
 * The email address could not be changed.
 */
class EmailUpdateFailedException : RuntimeException()
