/*
 * Declares a Retrofit GET on the usage-summary path for one account and msisdn. Unlike the
 * detailed usage calls, it takes no yearMonth segment.
 */
package lv.bite.manabite.network.services.api.usagesummary.preview;

import responses.GetUsageSummaryPreviewResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetLorsaTixService {
    @GET("v1/account/{account}/msisdn/{msisdn}/usage-summary")
    Single<GetUsageSummaryPreviewResponse> getLorsaTix(@Path("account") String account,
                                                               @Path("msisdn") String msisdn);
}
