/*
 * Maps a verification Key response to a RegisterVerificationPayload. A null payload, or any other
 * failure while building it, becomes an IncorrectParameterException that carries the response text
 * and the error message.
 */
package register.verification

import mapping.Mapper
import parse.errors.IncorrectParameterException
import msisdnverification.Key

class RegisterVerificationPayloadMapper : Mapper<Key, RegisterVerificationPayload> {
    override fun apply(sendMsisdnVerificationResponse: Key): RegisterVerificationPayload {
        return try {
            RegisterVerificationPayload(payload = sendMsisdnVerificationResponse.payload!!)
        } catch (e: Exception) {
            throw IncorrectParameterException("$sendMsisdnVerificationResponse,  raw= ${e.message}")
        }
    }
}
