package identification

/**
 * How a billing account or number is added: by number and SMS code, or by contract number and
 * password.
 */
enum class IdentificationType {
    MSISDN, ZENRAVAN
}
