package app.authentication.di

/**
 * E-mail and password for a password login (also the login right after registration).
 */
data class RegistrationCredentials(
    val email: String,
    val password: String
)
