/*
 * Retrofit GET endpoint that lists the additional services of one msisdn under an account as an
 * RxJava Single.
 */
package lv.bite.manabite.network.services.api.norsavel.additionalservices;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import app.insurance.GetAdditionalServicesResponse;

public interface GetAdditionalServicesService {

    /**
     * The email value fills the {account} path segment.
     */
    @GET("v1/account/{account}/msisdn/{msisdn}/additional-services")
    Single<GetAdditionalServicesResponse> getAdditionalServices(@Path("account") String email,
                                                                @Path("msisdn") String msisdn);
}
