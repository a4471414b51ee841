/*
 * Names each login network by its request string; NONE, with an empty string, is what email
 * sign-up passes.
 */
package auth.model

enum class SocialNetwork(var socialNetwork: String) {

    NONE(""),
    FACEBOOK("facebook"),
    GOOGLE("google")

}
