/*
 * Retrofit POST endpoint that starts a bank-link payment for an account, with the bank chosen by
 * the bankName path segment.
 */
package lv.bite.manabite.network.services.api.payment.banklink.postpaid;

import app.payment.request.InitPaymentBanklinkPostpaidRequest;
import payment.InitPaymentResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface InitializePaymentPostpaidService {

    /**
     * There is no msisdn segment, so the account alone identifies the payer.
     */
    @POST("v1/payment/account/{account}/{bankName}/initialize")
    Single<InitPaymentResponse> initBanklink(@Path("account") String account, @Path("bankName") String bankName, @Body InitPaymentBanklinkPostpaidRequest initPaymentBanklinkPostpaidRequest);
}
