/*
 * Exposes the map credentials as a stream interactor. getStream logs the call and returns the
 * repository's credentials observable as it is, adding no threading, caching or error handling of
 * its own.
 */
package customersupport.injection

import app.credentials.GoogleMapsCredentials
import app.credentials.GoogleMapsCredentialsRepository
import app.logging.Logger
import interactor.StreamInteractor
import io.reactivex.Observable

class GoogleMapsCredentialsProvider (
    private val logger: Logger,
    private val repository: GoogleMapsCredentialsRepository): StreamInteractor<GoogleMapsCredentials> {

    override fun getStream(): Observable<GoogleMapsCredentials> {
        logger.debug(TAG, "getGoogleMapsCredentials()")
        return repository.getGoogleMapsCredentials()
    }

    companion object {
        private const val TAG = "GoogleMapsCredentialsProvider"
    }
}
