package app.register.di

/**
 * What a registration answer says of the e-mail: a customer already (BITE, HTTP 201), not a
 * customer (NOT_BITE, HTTP 200), or an identity a refused login already proved (PREAUTHORIZED).
 */
enum class RegisteredUserType {
    BITE, NOT_BITE, PREAUTHORIZED
}
