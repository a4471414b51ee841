package parse.errors

/**
 * The input is not a valid phone number.
 */
class InvalidPhoneNumberException : RuntimeException()
