package distancematrix

import app.logging.Logger
import com.google.android.gms.maps.model.LatLng
import customersupport.retailstores.CustomerSupportRetailStoresRepository
import io.reactivex.Observable

/**
 * Asks the retail stores repository for the driving time and distance from one origin to each of
 * the destinations, with the given Maps key.
 */
class DistanceMatrixProvider(
    private val logger: Logger,
    private val repository: CustomerSupportRetailStoresRepository
) {
    fun getDistanceMatrix(
        origin: LatLng,
        destinations: ArrayList<LatLng>,
        key: String
    ): Observable<DistanceMatrixResponse> {
        logger.debug(TAG, "getDistanceMatrix(), destinations=${destinations.size}")
        return repository.fetchTravelTimeAndDistance(origin, destinations, key)
    }

    companion object {
        private const val TAG = "DistanceMatrixProvider"
    }
}
