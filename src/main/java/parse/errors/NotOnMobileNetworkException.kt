package parse.errors

/**
 * The device is not on a mobile network.
 */
class NotOnMobileNetworkException : RuntimeException()
