/*
 * Retrofit POST endpoint that starts a prepaid bank-link payment for one msisdn under an account,
 * with the bank named in the path.
 */
package lv.bite.manabite.network.services.api.payment.banklink.prepaid;

import io.reactivex.Single;

import banklinkprepaid.PrepaidBanklinkPaymentRequest;
import payment.InitPaymentResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface InitializePaymentPrepaidService {

    /**
     * Returns the same response type as the postpaid bank-link call.
     */
    @POST("v1/payment/account/{account}/msisdn/{msisdn}/{bankName}/initialize")
    Single<InitPaymentResponse> initBanklink(@Path("account") String accountId, @Path("msisdn") String msisdn, @Path("bankName") String bankName, @Body PrepaidBanklinkPaymentRequest prepaidBanklinkPaymentRequest);
}
