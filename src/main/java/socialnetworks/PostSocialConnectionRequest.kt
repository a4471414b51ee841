package socialnetworks

/** Body of POST v1/user/social-connection: the account id at the network and the network's name. */
data class PostSocialConnectionRequest(
    val networkId: String,
    val network: String
)
