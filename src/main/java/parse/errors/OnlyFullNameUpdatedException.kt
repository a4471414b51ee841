package parse.errors

/**
 * The name was changed, the email address was not.
 */
class OnlyFullNameUpdatedException : RuntimeException()
