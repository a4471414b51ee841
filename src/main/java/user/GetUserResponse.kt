package user

/** Body of GET / PUT v1/user, read by app.user2.UserMapper. */
data class GetUserResponse(
    val userId: Int? = null,
    val email: String? = null,
    val name: String? = null,
    val surname: String? = null,
    val personalId: String? = null,
    val lastValidatedCustomerCodeAt: String? = null,
    val chosenType: Int? = null,
    val socialConnections: ArrayList<SocialConnectionResponse>? = null
) {
    data class SocialConnectionResponse(
        val connectionId: Long? = null,
        val socialId: String? = null,
        val socialProvider: String? = null
    )
}
