package app.authentication.di

import app.network.di.AuthResponse
import mapping.Mapper

/**
 * Turns a token answer into a stored token; the repository sets its type before saving.
 */
class AuthenticationResponseMapper : Mapper<AuthResponse, AuthenticationToken> {
    override fun apply(response: AuthResponse): AuthenticationToken =
        AuthenticationToken(accessToken = response.accessToken, refreshToken = response.refreshToken)
}
