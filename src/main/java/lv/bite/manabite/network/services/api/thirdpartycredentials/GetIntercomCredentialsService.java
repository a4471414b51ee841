/*
 * Declares a parameterless Retrofit GET that fetches the Intercom credentials for the android path
 * segment.
 */
package lv.bite.manabite.network.services.api.thirdpartycredentials;

import io.reactivex.Single;

import retrofit2.http.GET;

import credentials.IntercomCredentialsResponse;

public interface GetIntercomCredentialsService {
    @GET("v1/third-parties-credentials/intercom/android")
    Single<IntercomCredentialsResponse> getIntercomCredentials();

}
