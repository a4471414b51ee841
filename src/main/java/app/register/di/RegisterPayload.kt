/*
 * Holds one registration result: the social network used and the payload string taken from the
 * server; id defaults to 0.
 */
package app.register.di

import auth.model.SocialNetwork

data class RegisterPayload(
    val id: Int = 0,
    val socialNetwork: SocialNetwork,
    val payload: String
)
