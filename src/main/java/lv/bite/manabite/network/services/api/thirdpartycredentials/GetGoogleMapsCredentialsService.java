/*
 * Declares a parameterless Retrofit GET that fetches the Google Maps credentials for the android
 * path segment.
 */
package lv.bite.manabite.network.services.api.thirdpartycredentials;

import io.reactivex.Single;

import retrofit2.http.GET;

import responses.GoogleMapsCredentialsResponse;

public interface GetGoogleMapsCredentialsService {
    @GET("v1/third-parties-credentials/google-maps/android")
    Single<GoogleMapsCredentialsResponse> getGoogleMapsCredentials();
}
