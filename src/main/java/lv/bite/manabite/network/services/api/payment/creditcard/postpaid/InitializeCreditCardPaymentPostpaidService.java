/*
 * Retrofit POST endpoint that starts a credit-card payment for an account, sending the request
 * object as the body.
 */
package lv.bite.manabite.network.services.api.payment.creditcard.postpaid;

import io.reactivex.Single;

import payments.InitPaymentCreditCardPostpaidRequest;
import payment.InitPaymentResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface InitializeCreditCardPaymentPostpaidService {

    /**
     * Only the account is in the path, with no msisdn.
     */
    @POST("v1/payment/account/{account}/credit-card/initialize")
    Single<InitPaymentResponse> initCreditCard(@Path("account") String account, @Body InitPaymentCreditCardPostpaidRequest initPaymentCreditCardRequest);
}
