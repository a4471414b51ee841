/*
 * Declares three GETs that all decode into CreditLimitResponse: the credit limit and cached or
 * fresh risk evaluations.
 */
package lv.bite.manabite.network.services.api.creditlimit;

import io.reactivex.Single;

import creditlimit.CreditLimitResponse;

import retrofit2.http.GET;

public interface GetCreditLimitService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/api/v1/cached-risk-evaluations")
    Single<CreditLimitResponse> getCachedRiskEvaluation();

    @GET("v1/credit-limit")
    Single<CreditLimitResponse> getCreditLimit();

    @GET("/api/v1/risk-evaluations")
    Single<CreditLimitResponse> getRiskEvaluation();
}
