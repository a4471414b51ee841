/*
 * Builds a RegisterPayload from a registration HTTP response and the chosen social network, taking
 * the payload field from the response body.
 */
package app.register.di

import auth.model.SocialNetwork
import io.reactivex.functions.BiFunction
import parse.errors.IncorrectParameterException
import registration.RegisterResponse
import retrofit2.Response

class RegisterPayloadMapper : BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload> {

    override fun apply(
        registerResponse: Response<RegisterResponse>,
        socialNetwork: SocialNetwork
    ): RegisterPayload {
        return try {
            RegisterPayload(
                socialNetwork = socialNetwork,
                payload = registerResponse.body()!!.payload!!
            )
        } catch (e: Exception) {
            // A missing body or payload makes the !! operators throw, and that error is rethrown
            // here as IncorrectParameterException carrying the response text and the original
            // message.
            throw IncorrectParameterException("${registerResponse},  raw= ${e.message}")
        }
    }
}
