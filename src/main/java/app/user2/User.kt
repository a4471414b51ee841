/*
 * Holds the user profile, with a default for every field, and finds a linked social account by the
 * name of its provider.
 */
package app.user2

data class User(
    val id:Int = 0,
    val userId: Int = 0,
    val email: String = "",
    val name: String = "",
    val surname: String = "",
    val personalId: String = "",
    val lastValidatedCustomerCodeAt: Long = 0L,
    val lastUpdateTime: Long = 0L,
    val chosenType: Int = 0,
    val socialConnections: ArrayList<SocialConnection> = arrayListOf()
) {

    data class SocialConnection(val id: Long?, val socialId: String?, val socialProvider: String?)

    fun findSocialConnection(socialNetworkName: String): SocialConnection?{
        socialConnections.forEach {
            // Provider names are compared ignoring case, and the first match is returned. An entry
            // whose provider is null never matches, so a list of only such entries gives null.
            if(socialNetworkName.equals(it.socialProvider,true)){
                return it
            }
        }

        return null
    }
}
