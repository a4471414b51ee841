/*
 * Retrofit GET endpoint that lists credit cards, taking no arguments, only the fixed path.
 */
package lv.bite.manabite.network.services.api.payment.creditcard.getcreditcards;

import io.reactivex.Single;

import creditcards.GetCreditCardsResponse;

import retrofit2.http.GET;

public interface GetCreditCardsService {

    @GET("v1/credit-cards")
    Single<GetCreditCardsResponse> getCreditCards();

}
