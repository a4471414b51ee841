/*
 * Declares a Retrofit GET that reads the security-service settings for one account and msisdn,
 * emitting a single GetServiceBlockingResponse.
 */
package lv.bite.manabite.network.services.api.norsavel.serviceblocking;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import serviceblocking.api.GetServiceBlockingResponse;

public interface GetServiceBlockingService {
    @GET("v1/account/{account}/msisdn/{msisdn}/security-service")
    Single<GetServiceBlockingResponse> getServiceBlocking(@Path("account") String account,
                                                       @Path("msisdn") String msisdn);
}
