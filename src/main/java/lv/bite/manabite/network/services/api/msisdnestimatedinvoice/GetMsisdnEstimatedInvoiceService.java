/*
 * Retrofit GET endpoint that returns the estimated invoice for one msisdn under an account as an
 * RxJava Single.
 */
package lv.bite.manabite.network.services.api.msisdnestimatedinvoice;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceResponse;

public interface GetMsisdnEstimatedInvoiceService {

    /**
     * Emits one response or an error, and no request is sent until something subscribes.
     */
    @GET("v1/account/{account}/msisdn/{msisdn}/estimated-invoice")
    Single<GetMsisdnEstimatedInvoiceResponse> getEstimatedInvoice(@Path("account") String email,
                                                                  @Path("msisdn") String msisdn);
}
