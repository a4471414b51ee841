/*
 * Declares a Retrofit GET for the detailed costs summary of one account, msisdn and yearMonth.
 * Unlike the calls, data and SMS variants, it returns CostDetailedResponse.
 */
package lv.bite.manabite.network.services.api.usagesummary.detailed;

import usagedetails.CostDetailedResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetDetailedCostsUsageSummaryService {
    @GET("v1/account/{account}/msisdn/{msisdn}/detailed-usage/costs-summary/{yearMonth}")
    Single<CostDetailedResponse> getDetailedUsageSummary(@Path("account") String account,
                                                      @Path("msisdn") String msisdn,
                                                      @Path("yearMonth") String yearMonth);
}
