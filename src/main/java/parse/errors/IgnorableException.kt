package parse.errors

/**
 * An error the caller may ignore.
 */
class IgnorableException : RuntimeException()
