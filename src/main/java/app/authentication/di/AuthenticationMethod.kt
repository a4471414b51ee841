package app.authentication.di

/**
 * The login method whose refusal left error hashes for a preauthorised registration.
 */
enum class AuthenticationMethod {
    BANKLINK, ESIGNATURE, SMARTID
}
