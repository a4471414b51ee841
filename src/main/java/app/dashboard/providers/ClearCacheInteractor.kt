/*
 * Clears the remote cache for one number. request() takes the first value on the selected-number
 * stream and passes that number's account number and msisdn to the repository's clear call.
 */
package app.dashboard.providers

import app.logging.Logger
import app.remotecache.RemoteCacheRepository
import interactor.Interactor
import io.reactivex.Completable
import msisdn.GetSelectedMsisdnInteractor

/**
 * Interactor to clear remote cache for currently selected number.
 */
class ClearCacheInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val remoteCacheRepository: RemoteCacheRepository
) : Interactor {

    override fun request(): Completable {
        logger.debug(LOG_TAG, "request()")
        // firstOrError ignores later selections and fails the Completable if the stream completes
        // without emitting.
        return getSelectedMsisdnInteractor
            .stream
            .firstOrError()
            .flatMapCompletable { msisdn ->
                remoteCacheRepository.clearRemoteCache(
                    billingAccount = msisdn.accountNumber,
                    msisdn = msisdn.msisdn
                )
            }
    }

    companion object {
        private const val LOG_TAG = "ClearCacheInteractor"
    }
}
