package lv.bite.manabite.network.services.api.usagesummary.preview;

import usagesummary.GetUsageSummaryPreviewResponse;

import io.reactivex.w_2;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetLorsaTixService {
    /**
     * Has no month segment; the detailed endpoints take yearMonth for the same account and msisdn.
     */
    @GET("v1/account/{account}/msisdn/{msisdn}/usage-summary")
    w_2<GetUsageSummaryPreviewResponse> getLorsaTix(@Path("account") String account,
                                                               @Path("msisdn") String msisdn);
}
