/*
 * Holds the credentials and identity from a social network sign-in, posted by RegisterViewModel;
 * it is Serializable.
 */
package app.register

import auth.model.SocialNetwork
import java.io.Serializable

data class SocialNetworkData(
    val socialNetwork: SocialNetwork,
    val accessToken: String,
    val email: String,
    val id: String
) : Serializable
