/*
 * Converts a credentials response into one stored credentials row, and rejects responses that lack
 * an API key.
 */
package app.credentials

import mapping.Mapper
import parse.errors.IncorrectParameterException
import responses.GoogleMapsCredentialsResponse

class GoogleMapsCredentialsMapper : Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>
{
    override fun apply(
        response: GoogleMapsCredentialsResponse
    ): GoogleMapsCredentials =
        try
        {
            // The key is fixed at 1L, so each save replaces one row. A null apiKey makes !! throw,
            // and the catch rethrows it as IncorrectParameterException.
            GoogleMapsCredentials(1L, response.apiKey!!)
        }

        catch (exception: Exception)
        {
            throw IncorrectParameterException("$response, raw= ${exception.message}")
        }
}
