/*
 * Turns repeated e-signature login state lookups into one Completable. Polling stops at the first
 * state that is not WAITING: an OK state completes, and any other state errors.
 */
package app.esignature2

import app.auth.GetESignatureLoginStateInteractor
import app.logging.Logger
import auth.model.ProcessState
import interactor.Interactor
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class CheckESignatureStateInteractor(
    private val getESignatureStateInteractor: GetESignatureLoginStateInteractor,
    private val logger: Logger
) : Interactor {

    companion object {
        private const val TAG = "CheckESignatureStateInteractor"
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // Polls the state right away and then every 5 seconds until it is no longer WAITING
        return Observable.interval(5, TimeUnit.SECONDS)
            .startWith(0L)
            .timeInterval()
            .flatMap {
                // flatMap merges the lookups, so a slow lookup does not hold back the next tick.
                // WAITING results are dropped. firstOrError takes whichever final state arrives
                // first and disposes the interval. A failing lookup errors the whole Completable.
                getESignatureStateInteractor.getESignatureLoginState()
                    .filter { processingState -> processingState != ProcessState.WAITING }
                    .toObservable()
            }
            .firstOrError()
            .flatMapCompletable { processingState ->
                when (processingState) {
                    // Every final state other than OK ends in an Exception with no message.
                    ProcessState.OK -> Completable.complete()
                    else -> Completable.error(Exception())
                }
            }
    }
}
