/*
 * Declares a Retrofit GET for detailed call usage of one account and msisdn in a yearMonth period.
 * It shares UsageDetailedResponse with the data and SMS variants.
 */
package lv.bite.manabite.network.services.api.usagesummary.detailed;

import usagedetails.UsageDetailedResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetDetailedCallsUsageSummaryService {
    @GET("v1/account/{account}/msisdn/{msisdn}/detailed-usage/calls/{yearMonth}")
    Single<UsageDetailedResponse> getDetailedUsageSummary(@Path("account") String account,
                                                       @Path("msisdn") String msisdn,
                                                       @Path("yearMonth") String yearMonth);
}
