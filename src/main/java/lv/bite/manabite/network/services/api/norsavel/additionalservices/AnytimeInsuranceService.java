/*
 * Retrofit endpoints for an insurance add-on on one msisdn under an account: initialize,
 * subscribe, disable, and check activation or termination status. Initialize and subscribe sit
 * under the insurance prefix, while disable and termination status use the generic
 * additional-services paths. Each status call takes an id in its path next to account and msisdn.
 * Every method returns an RxJava Single whose HTTP request is made only on subscription. A null
 * value for any Path parameter makes Retrofit throw IllegalArgumentException.
 */
package lv.bite.manabite.network.services.api.norsavel.additionalservices;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import app.insurance.ActivateAnytimeInsuranceRequest;
import app.insurance.ActivateAnytimeInsuranceResponse;
import app.insurance.DisableAnytimeInsuranceResponse;
import app.insurance.GetAnytimeInsuranceActivationStatusResponse;
import app.insurance.GetAnytimeInsuranceTerminationStatusResponse;
import app.insurance.InitializeAnytimeInsuranceRequest;
import app.insurance.InitializeAnytimeInsuranceResponse;

public interface AnytimeInsuranceService {

    /**
     * The request object is serialized as the body, and a null body also throws
     * IllegalArgumentException.
     */
    @POST("v1/insurance/account/{account}/msisdn/{msisdn}/subscribe")
    Single<ActivateAnytimeInsuranceResponse> activateAnytimeInsurance(@Path("account") String email,
                                                                      @Path("msisdn") String msisdn,
                                                                      @Body ActivateAnytimeInsuranceRequest activateAnytimeInsuranceRequest);

    /**
     * A PUT with no body, where productId and serviceId together pick the service to disable.
     */
    @PUT("v1/account/{account}/msisdn/{msisdn}/additional-services/{productId}/disable/{serviceId}")
    Single<DisableAnytimeInsuranceResponse> disableAnytimeInsurance(@Path("account") String email,
                                                                    @Path("msisdn") String msisdn,
                                                                    @Path("productId") String productId,
                                                                    @Path("serviceId") String serviceId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the relative paths beside it.
     */
    @GET("/api/v1/insurance/account/{account}/msisdn/{msisdn}/order/{id}/status")
    Single<GetAnytimeInsuranceActivationStatusResponse> getAnytimeInsuranceActivationStatus(@Path("account") String email,
                                                                                         @Path("msisdn") String msisdn,
                                                                                         @Path("id") String id);

    @GET("v1/account/{account}/msisdn/{msisdn}/additional-services/termination/{id}/status")
    Single<GetAnytimeInsuranceTerminationStatusResponse> getAnytimeInsuranceTerminationStatus(@Path("account") String email,
                                                                                           @Path("msisdn") String msisdn,
                                                                                           @Path("id") String id);

    /**
     * ipAddress is sent as a header of that name, and Retrofit leaves the header out when the
     * value is null.
     */
    @POST("v1/insurance/account/{account}/msisdn/{msisdn}/init")
    Single<InitializeAnytimeInsuranceResponse> initializeAnytimeInsurance(@Path("account") String email,
                                                                          @Path("msisdn") String msisdn,
                                                                          @Body InitializeAnytimeInsuranceRequest initializeAnytimeInsuranceRequest,
                                                                          @Header("ipAddress") String ipAddress);
}
