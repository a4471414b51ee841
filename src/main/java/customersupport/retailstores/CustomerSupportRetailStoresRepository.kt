/*
 * Serves customer-support retail stores from a keyed cache and refreshes the cache from the
 * network at most once per instance, and it also requests driving distances from a distance-matrix
 * service. Reads start from the cache, and a network fetch runs before the cached value is passed
 * on when the cache is empty or no fetch has succeeded yet. The fetching, upToDate and
 * distanceFetching flags keep overlapping requests from starting twice. The flags are plain fields
 * with no locking, and the flag-clearing callbacks run after observeOn(mainThread()).
 */
package customersupport.retailstores

import app.cache.KeyedCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import apierror.ApiErrorSingleTransformer
import mapping.Mapper
import data.retailstores.GetRetailStoresResponse
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observable.just
import distancematrix.DistanceMatrixResponse
import lv.bite.manabite.network.services.api.customersupport.retailstores.GetRetailStoresService
import lv.bite.manabite.network.services.thirdparty.distancematrix.GetDistanceMatrixService
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

class CustomerSupportRetailStoresRepository(
    private val logger: Logger,
    private val getRetailStoresService: GetRetailStoresService,
    private val getDistanceMatrixService: GetDistanceMatrixService,
    private val customerSupportRetailStoresStore: KeyedCache<String, CustomerSupportRetailStore>,
    private val customerSupportRetailStoreMapper: Mapper<GetRetailStoresResponse, List<CustomerSupportRetailStore>>,
    private val networkConnectionUtils: NetworkConnectionUtils
)
{
    companion object
    {
        private const val TAG = "CustomerSupportRetailStoresRepository"
    }

    /**
     * Set to true when a store fetch is built and cleared when it completes, fails or is disposed.
     */
    private var fetching = false
    /**
     * Set only after a successful save, and nothing in this class sets it back to false, so later
     * refreshes happen only when the cache reports no value.
     */
    private var upToDate = false

    private var distanceFetching = false

    private fun fetchCustomerSupportRetailStores(): Completable
    {
        logger.debug(TAG, "fetchCustomerSupportRetailStores()")

        // When a fetch is already in progress, this completes at once, so a second caller goes on
        // with its cached value instead of waiting.
        return when (fetching)
        {
            true ->
                Completable.complete()

            false ->
            {
                // The flag is set while the Completable is being built, before anyone subscribes
                // to it.
                fetching = true

                getRetailStoresService.getRetailStores()
                    .subscribeOn(io())
                    .observeOn(mainThread())
                    .compose(ApiErrorSingleTransformer.create())
                    .toObservable()
                    .map(customerSupportRetailStoreMapper)
                    .flatMapCompletable { customerSupportRetailStoresStore.saveAll(it) }
                    .doOnComplete {
                        fetching = false
                        upToDate = true
                    }
                    .doOnError { fetching = false }
                    .doOnDispose { fetching = false }
            }
        }
    }

    private fun shouldRefresh(): Boolean =
        !upToDate && networkConnectionUtils.isConnected()

    fun clear(): Completable
    {
        logger.debug(TAG, "clear()")

        // Only fetching is reset, and upToDate stays as it was.
        fetching = false

        return customerSupportRetailStoresStore.clear()
    }

    fun getCustomerSupportRetailStores(): Observable<List<CustomerSupportRetailStore>>
    {
        logger.debug(TAG, "getCustomerSupportRetailStores()")

        return customerSupportRetailStoresStore.getAll()
            .flatMap {
                // For example, on the first call with an empty cache, hasValue is false, so a
                // fetch runs. The value passed on afterwards is still the one read before the
                // fetch, so new data reaches subscribers only through a later emission from
                // getAll.
                when (!it.hasValue || shouldRefresh())
                {
                    true ->
                        fetchCustomerSupportRetailStores()
                            .andThen(just(it))

                    false ->
                        just(it)
                }
            }
            .compose(OptionalValueTransformer.create())
    }

    fun getCustomerSupportRetailStore(
        id: String
    ): Observable<CustomerSupportRetailStore>
    {
        logger.debug(TAG, "getCustomerSupportRetailStore()")

        return customerSupportRetailStoresStore.observeByKey(id)
            .flatMap {
                // This follows the same rule as the list query, but it watches a single key, so a
                // missing id also starts a fetch of the whole list.
                when (!it.hasValue || shouldRefresh())
                {
                    true ->
                        fetchCustomerSupportRetailStores()
                            .andThen(just(it))

                    false ->
                        just(it)
                }
            }
            .compose(OptionalValueTransformer.create())
    }

    fun fetchTravelTimeAndDistance(
        origin: LatLng,
        destinations: ArrayList<LatLng>,
        key: String
    ): Observable<DistanceMatrixResponse>
    {
        logger.debug(TAG, "fetchTravelTimeAndDistance()")

        return when (distanceFetching)
        {
            // While a request is running, callers get an Observable that completes at once with no
            // items.
            true ->
                Observable.empty()

            false ->
            {
                distanceFetching = true

                val params = HashMap<String, String>()
                params["units"] = "metric"
                params["mode"] = "driving"

                // For example, an origin of (56.9, 24.1) becomes "56.9,24.1".
                val formattedOrigin = String.format("%s,%s", origin.latitude.toString(), origin.longitude.toString())
                params["origins"] = formattedOrigin

                params["destinations"] = formatDestinations(destinations)
                params["key"] = key

                getDistanceMatrixService.getDistanceMatrix(params)
                    .subscribeOn(io())
                    .observeOn(mainThread())
                    .compose(ApiErrorSingleTransformer.create())
                    .toObservable()
                    .doOnComplete { distanceFetching = false }
                    .doOnError { distanceFetching = false }
                    .doOnDispose { distanceFetching = false }
            }
        }
    }

    // Joins the destinations as "lat,lng" pairs separated by "|"
    private fun formatDestinations(
        destinations: ArrayList<LatLng>
    ): String
    {
        // For example, [(56.9,24.1), (57.0,24.2)] gives "56.9,24.1|57.0,24.2", and an empty list
        // gives "".
        var formattedDestinations = ""

        for ((index, destination) in destinations.withIndex())
        {
            val formattedDestination =
                when (index == destinations.size - 1)
                {
                    true ->
                        String.format(
                            "%s,%s",
                            destination.latitude, destination.longitude
                        )

                    false ->
                        String.format(
                            "%s,%s|",
                            destination.latitude, destination.longitude
                        )
                }

            formattedDestinations += formattedDestination
        }

        return formattedDestinations
    }
}
