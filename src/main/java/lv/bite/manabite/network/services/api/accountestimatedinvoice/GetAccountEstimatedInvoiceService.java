/*
 * Declares a Retrofit GET that returns an account's estimated invoice; Retrofit URL-encodes the
 * account string into its path segment.
 */
package lv.bite.manabite.network.services.api.accountestimatedinvoice;

import io.reactivex.Single;

import app.invoice.GetAccountEstimatedInvoiceResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetAccountEstimatedInvoiceService {

    @GET("v1/account/{account}/estimated-invoice")
    Single<GetAccountEstimatedInvoiceResponse> getEstimatedInvoice(@Path("account") String account);

}
