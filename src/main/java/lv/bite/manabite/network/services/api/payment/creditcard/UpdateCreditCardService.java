/*
 * Retrofit PUT to the same credit-cards path as the add call, sending a card request and returning
 * a payment-initialization response.
 */
package lv.bite.manabite.network.services.api.payment.creditcard;

import io.reactivex.Single;

import app.creditcard2.CreditCardRequest;
import payment.InitPaymentResponse;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface UpdateCreditCardService {

    @PUT("v1/credit-cards")
    Single<InitPaymentResponse> updateCreditCard(@Body CreditCardRequest initPaymentCreditCardRequest);
}
