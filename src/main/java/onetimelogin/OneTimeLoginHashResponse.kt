package onetimelogin

/** Body of GET v1/user/one-time-login-hash. */
data class OneTimeLoginHashResponse(
    val hash: String? = null
)
