package app.credentials

import app.cache.SingleValueCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import mapping.Mapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observable.just
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetGoogleMapsCredentialsService
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import responses.GoogleMapsCredentialsResponse

/**
 * Serves Maps credentials from a single-value cache, fetching them again while upToDate is false
 * and the device is online.
 */
class GoogleMapsCredentialsRepository(
    private val logger: Logger,
    private val service: GetGoogleMapsCredentialsService,
    private val store: SingleValueCache<GoogleMapsCredentials>,
    private val mapper: Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>,
    private val networkConnectionUtils: NetworkConnectionUtils
)
{
    companion object
    {
        private const val TAG = "GoogleMapsCredentialsRepository"
    }

    private var upToDate = false // When false, the fetching with next getGoogleMapsCredentials is triggered
    // When data is fetched successfully, this boolean is switched on from fetch

    private fun fetchGoogleMapsCredentials(): Completable
    {
        logger.debug(TAG, "fetchGoogleMapsCredentials()")

        // upToDate becomes true only after the save completes, so a failed fetch leaves it false
        // and the next read retries.
        return service.getGoogleMapsCredentials()
            .subscribeOn(io())
            .observeOn(mainThread())
            .toObservable()
            .map(mapper)
            .flatMapCompletable { store.save(it) }
            .doOnComplete { upToDate = true }
    }

    private fun shouldRefresh(): Boolean =
        !upToDate && networkConnectionUtils.isConnected()

    fun getGoogleMapsCredentials(): Observable<GoogleMapsCredentials>
    {
        logger.debug(TAG, "getGoogleMapsCredentials()")

        // Only the first cached emission is used, so this emits once and ends. After a fetch the
        // store is read again, so the freshly saved credentials are the ones emitted.
        return store.observe()
            .firstOrError()
            .toObservable()
            .flatMap {
                // The fetch runs before the cached value is emitted. A fetch error fails the whole
                // call.
                when (shouldRefresh())
                {
                    true ->
                        fetchGoogleMapsCredentials()
                            .andThen(store.observe().take(1))

                    false ->
                        just(it)
                }
            }
            .compose(OptionalValueTransformer.create())
    }
}
