/*
 * Retrofit POST endpoint that starts a prepaid credit-card payment for one msisdn under an account
 * as an RxJava Single.
 */
package lv.bite.manabite.network.services.api.payment.creditcard.prepaid;

import io.reactivex.Single;

import creditcardprepaid.PrepaidCreditCardPaymentRequest;
import payment.InitPaymentResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface InitializeCreditCardPaymentPrepaidService {

    /**
     * Shares the payment-initialization response type with the bank-link and postpaid calls.
     */
    @POST("v1/payment/account/{account}/msisdn/{msisdn}/credit-card/initialize")
    Single<InitPaymentResponse> initCreditCard(@Path("account") String accountId, @Path("msisdn") String msisdn, @Body PrepaidCreditCardPaymentRequest prepaidCreditCardPaymentRequest);
}
