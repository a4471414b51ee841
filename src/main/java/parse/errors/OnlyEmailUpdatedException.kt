package parse.errors

/**
 * The email address was changed, the name was not.
 */
class OnlyEmailUpdatedException : RuntimeException()
