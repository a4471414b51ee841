package parse.errors

/**
 * A response could not be parsed.
 */
class ParseException : RuntimeException()
