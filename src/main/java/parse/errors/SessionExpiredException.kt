package parse.errors

/**
 * The session has expired.
 */
class SessionExpiredException : RuntimeException()
