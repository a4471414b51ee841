package parse.errors

/**
 * The input is empty.
 */
class EmptyInputException : RuntimeException()
