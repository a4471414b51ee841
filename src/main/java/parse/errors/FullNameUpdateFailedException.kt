package parse.errors

/**
 * The name could not be changed.
 */
class FullNameUpdateFailedException : RuntimeException()
