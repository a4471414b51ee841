/*
 * Retrofit GET endpoint that fetches offers for one msisdn under an account as an RxJava Single.
 */
package lv.bite.manabite.network.services.api.offers;

import offers.GetOffersResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetOffersService {

    @GET("v1/offer/account/{account}/msisdn/{msisdn}")
    Single<GetOffersResponse>  getOffers(@Path("account") String account, @Path("msisdn")  String msisdn);

}
