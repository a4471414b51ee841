/*
 * Retrofit GET endpoint that checks a payment's status by its hash alone, with no account or
 * msisdn in the path.
 */
package lv.bite.manabite.network.services.api.payment.banklink;

import paymentstatus.PaymentStatusResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetPaymentStatusService {

    @GET("v1/payment/payment-hash/{hash}/status")
    Single<PaymentStatusResponse> getPaymentStatus(@Path("hash") String hash);
}
