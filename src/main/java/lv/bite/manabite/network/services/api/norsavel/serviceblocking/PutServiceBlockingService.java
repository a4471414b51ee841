/*
 * Declares a Retrofit PUT that sends a PutServiceBlockingRequest to the security-service path for
 * one account and msisdn. It replies in the same GetServiceBlockingResponse shape as the GET on
 * that path.
 */
package lv.bite.manabite.network.services.api.norsavel.serviceblocking;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import serviceblocking.api.GetServiceBlockingResponse;
import serviceblocking.api.PutServiceBlockingRequest;

public interface PutServiceBlockingService {
    @PUT("v1/account/{account}/msisdn/{msisdn}/security-service")
    Single<GetServiceBlockingResponse> putServiceBlocking(@Path("account") String account,
                                                       @Path("msisdn") String msisdn,
                                                       @Body PutServiceBlockingRequest body);
}
