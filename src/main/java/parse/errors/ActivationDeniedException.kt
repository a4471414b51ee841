package parse.errors

/**
 * The server refused to activate the service.
 */
class ActivationDeniedException : RuntimeException()
