/*
 * Sends a clear-cache request to the server for one billing account and msisdn, built from cache
 * keys held in a local KeyedCache. Keys are fetched from the server and saved locally when the
 * store's first emission is empty, or when this instance has not yet fetched and the device is
 * connected. Otherwise the stored keys are reused. keysFetched is the only mutable state, and it
 * is set on the main thread once a fetch and save complete.
 */
package app.remotecache

import app.cache.KeyedCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import mapping.Mapper
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import cache.GetRemoteCacheKeysResponse
import io.reactivex.Completable
import io.reactivex.Single
import lv.bite.manabite.network.services.api.remotecache.clearremotecache.ClearRemoteCacheService
import lv.bite.manabite.network.services.api.remotecache.getremotecachekeys.GetRemoteCacheKeysService
import remote.cache.ClearRemoteCacheRequest

class RemoteCacheRepository(
    private val logger: Logger,
    private val getRemoteCacheKeysService: GetRemoteCacheKeysService,
    private val clearRemoteCacheService: ClearRemoteCacheService,
    private val remoteCacheKeyStore: KeyedCache<String, RemoteCacheKey>,
    private val remoteCacheKeyMapper: Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {
    /**
     * Becomes true after the first successful fetch. From then on, a non-empty store is used
     * without asking the server again for the lifetime of this instance.
     */
    private var keysFetched = false

    // Builds the request from the stored keys that contain "{user}", fetching the keys first when needed
    private fun getClearRemoteCacheRequest(
        billingAccount: String,
        msisdn: String,
    ): Single<ClearRemoteCacheRequest> {
        logger.debug(
            "RemoteCacheRepository",
            "getClearRemoteCacheRequest(), billingAccount=$billingAccount, msisdn=$msisdn"
        )
        // The store is read once to decide whether to fetch, then read again, so that after a
        // fetch the request uses the newly saved keys.
        return remoteCacheKeyStore.getAll()
            .firstOrError()
            .toObservable()
            .flatMap {
                when {
                    // andThen subscribes to the second read only after the save completes. A
                    // failed fetch fails the whole request.
                    it.isEmpty() || shouldFetchRemoteKeys() -> fetchRemoteCacheKeys()
                        .andThen(remoteCacheKeyStore.getAll())
                    else -> remoteCacheKeyStore.getAll()
                }
            }
            .compose(OptionalValueTransformer.create())
            .firstOrError()
            .map {
                // Only keys containing the literal "{user}" are sent. For example, keys "a:{user}"
                // and "b" give ["a:{user}"]; if none match, the list is empty but the request is
                // still built.
                val keys = arrayListOf<String>()
                it.forEach { key ->
                    if (key.key.contains("{user}")) keys.add(key.key)
                }

                ClearRemoteCacheRequest(
                    keys = keys,
                    params = arrayListOf("account: $billingAccount", "msisdn: $msisdn")
                )
            }
    }

    private fun shouldFetchRemoteKeys(): Boolean {
        // Offline, or after one fetch, this is false, so a non-empty store is used as is.
        return !keysFetched && networkConnectionUtils.isConnected()
    }

    private fun fetchRemoteCacheKeys(): Completable {
        logger.debug("RemoteCacheRepository", "fetchRemoteCacheKeys()")
        // The call runs on the io scheduler and continues on the main thread, where the save runs
        // and the flag is set. API errors are translated before the response reaches the mapper.
        return getRemoteCacheKeysService.getRemoteCacheKeys()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .map(remoteCacheKeyMapper)
            .flatMapCompletable(remoteCacheKeyStore::saveAll)
            .doOnComplete { keysFetched = true }
    }

    fun clear(): Completable {
        logger.debug("RemoteCacheRepository", "clear()")
        // Only the local store is emptied, and keysFetched is not reset. A later request refetches
        // only if the store then reads as empty.
        return remoteCacheKeyStore.clear()
    }

    fun clearRemoteCache(
        billingAccount: String,
        msisdn: String,
    ): Completable {
        logger.debug("RemoteCacheRepository", "clearRemoteCache(), billingAccount=$billingAccount, msisdn=$msisdn")
        // The server call is made only after the request has been built from the keys.
        return getClearRemoteCacheRequest(billingAccount, msisdn)
            .flatMapCompletable { request ->
                clearRemoteCacheService.clearRemoteCache(request)
                    .compose(ApiErrorCompletableTransformer.create())
            }
    }

    companion object
}
