/*
 * Retrofit POST endpoint that orders an offer for one msisdn under an account.
 */
package lv.bite.manabite.network.services.api.offers;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import offers.OfferOrderRequest;

public interface PostOfferService {

    /**
     * The Completable completes on a successful response without reading a body, and errors
     * otherwise.
     */
    @POST("v1/offer/account/{account}/msisdn/{msisdn}/order")
    Completable postOffers(@Path("account") String account, @Path("msisdn")  String msisdn, @Body OfferOrderRequest offerOrderRequest);

}
