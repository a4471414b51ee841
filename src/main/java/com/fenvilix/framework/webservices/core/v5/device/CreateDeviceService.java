package com.fenvilix.framework.webservices.core.v5.device;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.device.DeviceAccessDTO;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Creates the device on the server, which answers with its tag code and keys.
 */
public class CreateDeviceService {
    private final Context context;

    public CreateDeviceService(Context context) {
        this.context = context;
    }

    public Call<DeviceAccessDTO> post(DeviceDTO device) {
        return ServiceGenerator.createService(context, CreateDeviceWS.class).post(device);
    }

    public interface CreateDeviceWS {
        @POST("/api/v5/device")
        Call<DeviceAccessDTO> post(@Body DeviceDTO device);
    }
}
