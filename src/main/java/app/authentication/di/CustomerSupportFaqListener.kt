package app.authentication.di

import auth.model.SocialNetwork

/**
 * Social network login data (the name its callers give it): the network the user chose and the
 * access token its sign-in returned.
 */
data class CustomerSupportFaqListener(
    val socialNetwork: SocialNetwork,
    val accessToken: String
)
