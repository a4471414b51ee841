/*
 * Declares a GET for the devices rented under the given account, decoded into
 * GetRentedDevicesResponse.
 */
package lv.bite.manabite.network.services.api.devices;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import app.device.response.GetRentedDevicesResponse;

public interface GetRentedDevicesService {

    @GET("v1/account/{account}/rented-devices")
    Single<GetRentedDevicesResponse> getRentedDevices(@Path("account") String account);

}
