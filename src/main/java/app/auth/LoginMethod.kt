package app.auth

/**
 * The ways to log in that the login type selector offers.
 */
enum class LoginMethod {
    EMAIL, BANKLINK, SOCIAL, ESIGNATURE, SMARTID
}
