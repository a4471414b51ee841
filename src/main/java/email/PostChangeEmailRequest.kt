package email

/** Body of POST v1/user/email: asks for a confirmation link to be sent to the new address. */
data class PostChangeEmailRequest(
    val newEmail: String
)
