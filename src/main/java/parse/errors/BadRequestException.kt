package parse.errors

/**
 * The server answered 400 Bad Request.
 */
class BadRequestException : RuntimeException()
