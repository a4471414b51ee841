package com.fenvilix.framework.webservices.core.v5.device;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;

import retrofit2.Call;

/**
 * The device update of the fault-check services, in the form the core callers use.
 */
public class UpdateDeviceService extends com.fenvilix.healthchecker.fenlalin.webservices.UpdateDeviceService {

    public UpdateDeviceService(Context context) {
        super(context);
    }

    public Call<Void> put(String tagCode, DeviceDTO device) {
        return updateDevice(tagCode, device);
    }
}
