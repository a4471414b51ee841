package com.fenvilix.framework.imei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Sends the gathered device identifiers to the server under the hub's tag code.
 */
public class ImeiUtils {

    /**
     * Waits (up to 30 s, off the calling thread) for the device update; "success" tells whether the
     * server took it, "error" why not.
     */
    public Bundle updateDeviceIMEI(Context context) {
        String tagCode = Hub.getSettings(context).getTagCode();
        DeviceDTO deviceDTO = new DeviceDTO();
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceIMEI(context))) deviceDTO.setIMEI(DeviceUtils.getDeviceIMEI(context));
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceIMEI2(context))) deviceDTO.setIMEI2(DeviceUtils.getDeviceIMEI2(context));
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceSerial(context))) deviceDTO.setSerialNum(DeviceUtils.getDeviceSerial(context));
        deviceDTO.setTagCode(tagCode);

        Bundle result = new Bundle();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Response<Void> response = executor.submit(() -> new UpdateDeviceService(context).put(tagCode, deviceDTO).execute())
                    .get(30, TimeUnit.SECONDS);
            result.putBoolean("success", response.isSuccessful());
            if (!response.isSuccessful()) result.putString("error", ErrorUtils.getFailureMessage(context, response));
        } catch (Exception e) {
            result.putBoolean("success", false);
            result.putString("error", ErrorUtils.getErrorMessage(context, e));
        } finally {
            executor.shutdown();
        }
        return result;
    }
}
