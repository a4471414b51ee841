/*
 * Sends the user properties to Interaction Studio once for each subscription to request.
 */
package app.factories2

import app.logging.Logger
import io.reactivex.Completable
import interactor.Interactor

@Suppress("MemberVisibilityCanBePrivate")
class SendUserPropertiesToInteractionStudioInteractor(
    private val getUserPropertiesForInteractionStudioInteractor: GetUserPropertiesForInteractionStudioInteractor,
    private val salesForceManager: SalesForceManager,
    private val logger: Logger
) : Interactor {

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // firstOrError waits for the first value that passed the filter; if the stream completes
        // without one, the Completable fails with NoSuchElementException.
        return getUserPropertiesForInteractionStudioInteractor.stream
            .firstOrError()
            .flatMapCompletable { userPropertiesForInteractionStudio ->
                val map = userPropertiesForInteractionStudio.asMap()
                logger.debug(TAG, "request() onNext() userPropertiesForInteractionStudio=$map")
                // The Completable completes as soon as this call returns; an exception thrown here
                // fails it instead.
                salesForceManager.sendPropertiesToInteractionStudio(map)
                Completable.complete()
            }
    }

    companion object {

        private const val TAG = "SendUserPropertiesToInteractionStudioInteractor"

    }

}
