/*
 * Retrofit POST to the credit-cards collection that adds a card and returns a
 * payment-initialization response as an RxJava Single.
 */
package lv.bite.manabite.network.services.api.payment.creditcard;

import io.reactivex.Single;

import app.creditcard2.CreditCardRequest;
import payment.InitPaymentResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AddCreditCardService {

    @POST("v1/credit-cards")
    Single<InitPaymentResponse> addCreditCard(@Body CreditCardRequest creditCardRequest);
}
