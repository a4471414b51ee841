/*
 * Takes the hash out of a one-time login response. A null hash, or any other failure, becomes an
 * IncorrectParameterException that carries the response and the cause message.
 */
package app.user2

import mapping.Mapper
import onetimelogin.OneTimeLoginHashResponse
import parse.errors.IncorrectParameterException

class OneTimeLoginHashMapper : Mapper<OneTimeLoginHashResponse, String> {
    override fun apply(response: OneTimeLoginHashResponse): String {
        try {
            return response.hash!!
        } catch (e: Exception) {
            throw IncorrectParameterException("$response,  raw= ${e.message}")
        }
    }
}
