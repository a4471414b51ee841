package parse.errors

/**
 * The server refused to terminate the service.
 */
class TerminationDeniedException : RuntimeException()
