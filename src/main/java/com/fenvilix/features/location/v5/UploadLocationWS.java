package com.fenvilix.features.location.v5;

import android.content.Context;

import com.fenvilix.features.metrics.database.model.UploadItem;
import com.fenvilix.features.metrics.ws.UploadWSBase;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.core.dto.LocationDTO;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends a queued location fix of the device (named by LocationDTO.getWebService).
 */
public class UploadLocationWS extends UploadWSBase<LocationDTO> {

    @Override
    public boolean exec(Context context, UploadItem item) {
        LocationDTO location = getData(item);
        String tagCode = Hub.getSettings(context).getTagCode();
        ServiceGenerator.createService(context, new DeviceKeys(context), LocationService.class)
                .post(tagCode, location)
                .enqueue(new Callback<>(context, item));
        return true;
    }

    @Override
    public boolean wifiOnly() {
        return false;
    }

    public interface LocationService {
        @POST("/api/v5/device/{tag_code}/location")
        Call<ResponseBody> post(@Path("tag_code") String tagCode, @Body LocationDTO location);
    }
}
