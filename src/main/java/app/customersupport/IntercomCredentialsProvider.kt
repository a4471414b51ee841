/*
 * Exposes Intercom credentials as a stream by logging the request and delegating to
 * IntercomCredentialsRepository, which chooses between cached and freshly fetched values.
 */
package app.customersupport

import app.intercom.IntercomCredentials
import app.intercom.IntercomCredentialsRepository
import app.logging.Logger
import io.reactivex.Observable
import interactor.StreamInteractor

class IntercomCredentialsProvider(
    private val logger: Logger,
    private val repository: IntercomCredentialsRepository,
) : StreamInteractor<IntercomCredentials> {
    companion object {
        private const val tag = "IntercomCredentialsProvider"
    }

    override fun getStream(): Observable<IntercomCredentials> {
        // The log line is written when the stream is built, not when it is subscribed.
        logger.debug(tag, "getIntercomCredentials()")
        return repository.getIntercomCredentials()
    }

}
