/*
 * Declares a Retrofit POST that sends a TvServicesTransactionsRequest and emits one
 * TvServicesTransactionsResponse.
 */
package lv.bite.manabite.network.services.api.tvservices.transactions;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

import tvtransactions.TvServicesTransactionsRequest;
import tvtransactions.TvServicesTransactionsResponse;

public interface GetTvServicesTransactionsService {
    /**
     * Because of the leading slash, Retrofit resolves this path from the host root and ignores any
     * path in the base URL.
     */
    @POST("/api/v1/tv/account/transactions")
    Single<TvServicesTransactionsResponse> getTvServicesService(@Body TvServicesTransactionsRequest body);
}
