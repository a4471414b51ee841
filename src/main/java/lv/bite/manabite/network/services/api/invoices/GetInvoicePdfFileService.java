/*
 * Declares a GET for an invoice's view endpoint; the Response wrapper hands status and headers to
 * the caller, non-2xx included, and the raw ResponseBody skips conversion.
 */
package lv.bite.manabite.network.services.api.invoices;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetInvoicePdfFileService {

    @GET("v1/account/{account}/invoices/{documentId}/view")
    Single<Response<ResponseBody>> getInvoicePdfFile(@Path("account") String account, @Path("documentId") String documentId);
}
