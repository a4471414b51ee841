/*
 * Converts a credentials response into IntercomCredentials with version fixed at 1; a null apiKey
 * or appId makes the non-null assertion throw.
 */
package app.intercom

import mapping.Mapper
import parse.errors.IncorrectParameterException
import credentials.IntercomCredentialsResponse

class IntercomCredentialsMapper :
    Mapper<IntercomCredentialsResponse, IntercomCredentials> {

    override fun apply(getIntercomCredentialsResponse: IntercomCredentialsResponse): IntercomCredentials {
        return try {
             IntercomCredentials(
                version = 1L,
                apiKey = getIntercomCredentialsResponse.apiKey!!,
                appId = getIntercomCredentialsResponse.appId!!,
            )
        } catch(e: Exception) {
            // Any failure, including the NullPointerException from !!, is rethrown as one
            // exception type carrying the response and the original message.
            throw IncorrectParameterException("$getIntercomCredentialsResponse, raw= ${e.message}")
        }
    }
}
