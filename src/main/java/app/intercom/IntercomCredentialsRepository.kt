/*
 * Serves Intercom credentials from a single-value cache, fetching them from the network at most
 * once per repository instance and only while connected. getIntercomCredentials reads the cache's
 * current Option once, then resolveCredentials either observes the cache directly or first runs
 * fetchCredentials, which calls the service, maps the response, saves it and sets upToDate.
 * OptionalValueTransformer turns the Option stream into IntercomCredentials values. upToDate is
 * set only after a successful save, so a failed fetch leaves it false and a later call tries
 * again.
 */
package app.intercom

import app.cache.SingleValueCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import apierror.ApiErrorSingleTransformer
import mapping.Mapper
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetIntercomCredentialsService
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import credentials.IntercomCredentialsResponse

class IntercomCredentialsRepository(
    private val logger: Logger,
    private val getIntercomCredentialsService: GetIntercomCredentialsService,
    private val intercomCredentialsStore: SingleValueCache<IntercomCredentials>,
    private val intercomCredentialsMapper: Mapper<IntercomCredentialsResponse, IntercomCredentials>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {
    companion object {
        private const val tag = "IntercomCredentialsRepository"
    }

    /**
     * Written only from doOnComplete, which runs on the main thread because of observeOn.
     */
    private var upToDate = false


    private fun fetchCredentials(): Completable {
        logger.debug(
            tag,
            "fetchIntercomCredentials()"
        )

        // The request runs on an io thread; mapping, saving and markUpToDate run on the main
        // thread. A mapper exception ends the Completable with an error, so doOnComplete is
        // skipped.
        return getIntercomCredentialsService.getIntercomCredentials()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<IntercomCredentialsResponse>(ApiErrorSingleTransformer.create<IntercomCredentialsResponse>())
            .toObservable()
            .map(intercomCredentialsMapper)
            .flatMapCompletable(this::storeCredentials)
            .doOnComplete(this::markUpToDate)
    }

    private fun storeCredentials(credentials: IntercomCredentials): CompletableSource {
        return intercomCredentialsStore.save(credentials)
    }

    private fun markUpToDate() {
        upToDate = true
    }

    private fun resolveCredentials(
        option: Option<IntercomCredentials>
    ): Observable<Option<IntercomCredentials>> {
        return if (needsRefresh()) {
            // andThen subscribes to the cache only after the save has completed; a fetch error
            // ends the stream without emitting cached values.
            return fetchCredentials().andThen(intercomCredentialsStore.observe())
        } else {
            intercomCredentialsStore.observe()
        }
    }

    // Fetch from the network only once per repository lifetime and only while connected
    private fun needsRefresh() = !upToDate && networkConnectionUtils.isConnected()

    fun getIntercomCredentials(): Observable<IntercomCredentials> {
        logger.debug(
            tag,
            "getIntercomCredentials()"
        )

        // firstOrError takes just the cache's current value to start resolution, and errors if the
        // cache completes with nothing; flatMap then switches to the longer-lived observation.
        return intercomCredentialsStore.observe()
            .firstOrError()
            .toObservable()
            .flatMap(this::resolveCredentials)
            .compose(OptionalValueTransformer.create())
    }
}
