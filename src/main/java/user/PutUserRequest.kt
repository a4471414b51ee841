package user

/** Body of PUT v1/user. */
data class PutUserRequest(
    val name: String,
    val surname: String,
    val email: String,
    val chosenType: Int
)
