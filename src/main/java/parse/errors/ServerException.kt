package parse.errors

/**
 * The server failed to handle the request.
 */
class ServerException : RuntimeException()
