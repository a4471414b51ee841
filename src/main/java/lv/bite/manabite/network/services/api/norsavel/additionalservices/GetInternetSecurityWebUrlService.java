/*
 * Retrofit GET endpoint that calls the internet-security token path for one msisdn under an
 * account as an RxJava Single.
 */
package lv.bite.manabite.network.services.api.norsavel.additionalservices;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import app.insurance.InternetSecurityUrlResponse;

public interface GetInternetSecurityWebUrlService {

    /**
     * The email value fills {account}.
     */
    @GET("v1/internet-security/account/{account}/msisdn/{msisdn}/token")
    Single<InternetSecurityUrlResponse> getWebUrl(@Path("account") String email,
                                                  @Path("msisdn") String msisdn);
}
