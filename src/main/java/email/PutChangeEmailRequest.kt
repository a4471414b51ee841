package email

/** Body of PUT v1/user/email: the hash from the confirmation link. */
data class PutChangeEmailRequest(
    val hash: String
)
