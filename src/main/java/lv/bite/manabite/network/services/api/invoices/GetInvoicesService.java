/*
 * Declares a GET that lists the invoices of the account placed in the path, decoded into
 * GetInvoicesResponse.
 */
package lv.bite.manabite.network.services.api.invoices;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import invoices2.GetInvoicesResponse;

public interface GetInvoicesService {

    @GET("v1/account/{account}/invoices")
    Single<GetInvoicesResponse> getInvoices(@Path("account") String account);
}
