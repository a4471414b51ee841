/*
 * Sends the given DeviceDTO as a PUT to the device endpoint for a tag code, using a Retrofit
 * service signed with DeviceKeys.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class UpdateDeviceService {

    public final Context context;

    public UpdateDeviceService(Context context) {
        this.context = context;
    }

    public interface UpdateDeviceWS {
        @PUT("/api/v5/device/{tagCode}")
        Call<Void> updateDevice(@Path("tagCode") String tagCode, @Body DeviceDTO deviceDTO);
    }

    /**
     * Builds new keys and a new service on each call and returns the Call without running it; the
     * caller must enqueue or execute it.
     */
    public Call<Void> updateDevice(String tagCode, DeviceDTO dto) {
        DeviceKeys keys = new DeviceKeys(context);
        return ServiceGenerator.createService(context, keys, UpdateDeviceWS.class).updateDevice(tagCode, dto);
    }

}
