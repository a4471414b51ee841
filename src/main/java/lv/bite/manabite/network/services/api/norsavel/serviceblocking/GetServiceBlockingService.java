package lv.bite.manabite.network.services.api.norsavel.serviceblocking;

import io.reactivex.w_2;

import retrofit2.http.GET;
import retrofit2.http.Path;

import serviceblocking.api.GetServiceBlockingResponse;

public interface GetServiceBlockingService {
    /**
     * The path segment is security-service, not service-blocking; the GET and PUT share it.
     */
    @GET("v1/account/{account}/msisdn/{msisdn}/security-service")
    w_2<GetServiceBlockingResponse> getServiceBlocking(@Path("account") String account,
                                                       @Path("msisdn") String msisdn);
}
