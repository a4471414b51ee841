package lv.bite.manabite.network.services.api.norsavel.additionalservices;

import io.reactivex.Completable;

import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PutDisableAdditionalServicesService {

    /**
     * Switches one additional service disabled for the number; the answer carries no body.
     */
    @PUT("v1/account/{account}/msisdn/{msisdn}/additional-services/{serviceId}/disable")
    Completable putDisableAdditionalServices(@Path("account") String account,
                                         @Path("msisdn") String msisdn,
                                         @Path("serviceId") String serviceId);
}
