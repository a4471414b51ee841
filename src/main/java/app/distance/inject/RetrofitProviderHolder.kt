package app.distance.inject

import lv.bite.manabite.network.services.thirdparty.distancematrix.GetDistanceMatrixService
import retrofit2.Retrofit

/**
 * Provides the distance-matrix service of Google's maps web services from the Retrofit built for
 * them.
 */
class RetrofitProviderHolder {
    fun createDistanceMatrixService(retrofit: Retrofit): GetDistanceMatrixService =
        retrofit.create(GetDistanceMatrixService::class.java)
}
