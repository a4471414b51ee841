/*
 * Declares a Retrofit GET for detailed SMS usage of one account and msisdn in a yearMonth period.
 * It shares UsageDetailedResponse with the calls and data variants.
 */
package lv.bite.manabite.network.services.api.usagesummary.detailed;

import usagedetails.UsageDetailedResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetDetailedSmsUsageSummaryService {
    @GET("v1/account/{account}/msisdn/{msisdn}/detailed-usage/sms/{yearMonth}")
    Single<UsageDetailedResponse> getDetailedUsageSummary(@Path("account") String account,
                                                       @Path("msisdn") String msisdn,
                                                       @Path("yearMonth") String yearMonth);
}
