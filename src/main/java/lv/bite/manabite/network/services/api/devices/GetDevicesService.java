/*
 * Declares two overloaded GETs for devices: one narrowed to a number within the account, the other
 * covering the whole account; both return GetDevicesResponse.
 */
package lv.bite.manabite.network.services.api.devices;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import app.device.response.GetDevicesResponse;

public interface GetDevicesService {

    @GET("v1/account/{account}/msisdn/{msisdn}/devices")
    Single<GetDevicesResponse> getDevices(@Path("account") String account, @Path("msisdn") String msisdn);

    @GET("v1/account/{account}/devices")
    Single<GetDevicesResponse> getDevices(@Path("account") String account);

}
