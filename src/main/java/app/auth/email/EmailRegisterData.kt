/*
 * Holds the email and password sent together to email registration.
 */
package app.auth.email

data class EmailRegisterData(
    val email: String,
    val password: String
)
