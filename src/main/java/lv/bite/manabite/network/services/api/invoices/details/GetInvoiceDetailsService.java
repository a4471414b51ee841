/*
 * Retrofit GET endpoint that returns one detailed invoice, chosen by account and document id, as
 * an RxJava Single.
 */
package lv.bite.manabite.network.services.api.invoices.details;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import responses.GetInvoicesResponse;

public interface GetInvoiceDetailsService {

    /**
     * The email argument fills the {account} path segment.
     */
    @GET("v1/account/{account}/detailed-invoice/{documentId}")
    Single<GetInvoicesResponse> getInvoiceDetails(@Path("account") String email,
                                                  @Path("documentId") String documentId);
}
