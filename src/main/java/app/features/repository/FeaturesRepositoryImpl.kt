package app.features.repository

import app.cache.SingleValueCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import apierror.ApiErrorSingleTransformer
import features.api.GetFeaturesResponse
import javax.inject.Provider
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import lv.bite.manabite.network.services.api.features.GetFeaturesService
import mapping.Mapper
import option.Option

class FeaturesRepositoryImpl(
        private val logger: Logger,
        private val getFeaturesService: Provider<GetFeaturesService>,
        private val featuresStore: SingleValueCache<FeaturesEntity>,
        private val featuresMapper: Mapper<GetFeaturesResponse, FeaturesEntity>,
        private val networkConnectionUtils: NetworkConnectionUtils
) : FeaturesRepository {

    /**
     * Set only inside the synchronized startSync and cleared on completion, error, dispose or clear. A
     * fetch that is never subscribed leaves it unset.
     */
    private var fetchInProgress = false


    override fun fetchFeatures(): Completable {
        logger.debug(TAG, "fetchFeatures()")
        // Deferred so the in-progress check runs when subscribed, not when the Completable is
        // built.
        return Completable.defer { startSync() }
    }

    override fun getFeatures(): Observable<FeaturesEntity> {
        logger.debug(TAG, "getFeatures()")
        // Only the first cached value decides whether to fetch. After that the store is followed
        // for updates.
        return featuresStore.observe()
                .firstOrError()
                .toObservable()
                .flatMap { selectFeaturesSource(it) }
                .compose(OptionalValueTransformer.create())
    }

    private fun selectFeaturesSource(option: Option<FeaturesEntity>): ObservableSource<Option<FeaturesEntity>> {
        return when {
            // Fetch only with an empty cache, no fetch running and a connection, then emit from
            // the store. Otherwise the value read is emitted and the store followed: its second
            // read (observe's first value) is skipped, as a clear in between would leave none.
            shouldRefresh(option) -> fetchFeatures().andThen(featuresStore.observe())
            else -> featuresStore.observe().skip(1).startWith(option)
        }
    }

    private fun shouldRefresh(option: Option<FeaturesEntity>) = option.isEmpty() && !fetchInProgress && networkConnectionUtils.isConnected()

    // Starts a remote fetch unless one is already running.
    @Synchronized
    private fun startSync(): Completable {
        return if (!fetchInProgress) {
            fetchInProgress = true
            getFeaturesService.get().getFeatures()
                    .compose(ApiErrorSingleTransformer.create())
                    .map(featuresMapper)
                    .flatMapCompletable(this::saveFeatures)
                    .doOnComplete(this::resetFetchFlag)
                    .doOnError(this::resetFetchFlagOnError)
                    .doOnDispose(this::resetFetchFlagOnDispose)
        } else {
            // A fetch is already running, so this completes at once without waiting for it to
            // finish.
            Completable.complete()
        }
    }

    override fun clearFeatures(): Completable {
        // As the other repositories' clear: a fetch still running (its result may already be
        // stored, then cleared) must not keep the next reader of the empty store from fetching.
        fetchInProgress = false
        return featuresStore.clear()
    }

    private fun saveFeatures(features: FeaturesEntity): CompletableSource = featuresStore.save(features)
    private fun resetFetchFlag() {
        fetchInProgress = false
    }

    private fun resetFetchFlagOnError(e: Throwable) {
        fetchInProgress = false
    }

    private fun resetFetchFlagOnDispose() {
        fetchInProgress = false
    }

    companion object {
        private const val TAG = "FeaturesRepository"
    }
}
