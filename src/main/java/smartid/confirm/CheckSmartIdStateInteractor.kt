/*
 * Polls the login state until it leaves WAITING, then turns the outcome into a Completable: OK
 * completes, and any other state fails. A tick stream fires at once and then every five seconds.
 * Each tick runs one state query and drops WAITING results. The first surviving state ends the
 * chain.
 */
package smartid.confirm

import auth.model.RequestState
import app.smartid.login.GetSmartIdLoginStateInteractor
import app.logging.Logger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Timed
import interactor.Interactor
import java.util.concurrent.TimeUnit

class CheckSmartIdStateInteractor(private val getSmartIdStateInteractor: GetSmartIdLoginStateInteractor,
                                  private val logger: Logger) : Interactor {

    companion object {
        private const val TAG = "CheckSmartIdStateInteractor"
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // startWith(0L) supplies the immediate first tick, and waitForState ignores the timing
        // that timeInterval adds. interval never completes, so polling continues until a
        // non-WAITING state arrives, a query errors (which fails the whole Completable) or the
        // subscriber disposes.
        return Observable.interval(5, TimeUnit.SECONDS) // poll every 5 seconds, first check right away
                .startWith(0L)
                .timeInterval()
                .flatMap { timed: Timed<Long> -> waitForState(timed) }
                .firstOrError()
                .flatMapCompletable { completeIfOk(it) }
    }

    // Emits the current state only once it is no longer WAITING
    private fun waitForState(timed: Timed<Long>): ObservableSource<RequestState> {
        // Each tick makes a fresh query; filter turns a WAITING result into an empty Maybe, so
        // that tick adds nothing downstream.
        return getSmartIdStateInteractor.getLoginStateSingle()
                .filter { isNotWaiting(it) }
                .toObservable()
    }

    private fun isNotWaiting(state: RequestState): Boolean {
        return state != RequestState.WAITING
    }

    /**
     * Only non-WAITING states reach here; every one except OK becomes an Exception without a
     * message, so the subscriber cannot tell which state it was.
     */
    private fun completeIfOk(state: RequestState): Completable {
        return if (state == RequestState.OK) {
            Completable.complete()
        } else {
            Completable.error(Exception())
        }
    }
}
