/*
 * Posts a list of camera parameter records to the QR error results endpoint. The tag code comes
 * from Hub settings rather than from the caller, and the service is created with DeviceKeys made
 * from the stored Context.
 */
package com.fenvilix.healthchecker.webservices;

import android.content.Context;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.webservices.dto.CameraParamsDto;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class QrErrorWS
{
    private Context context;

    public QrErrorWS(Context c)
    {
        context = c;
    }

    /**
     * The tag code is read from Hub.getSettings(context) when this method runs, not when the
     * object is built, so it matches the settings at the time the Call is created. The Call is
     * returned unexecuted.
     */
    public Call<ResponseBody> uploadCameraParams(List<CameraParamsDto> cameraParamsDtoList)
    {
        DeviceKeys deviceKeys = new DeviceKeys(context);
        return ServiceGenerator
                .createService(context,
                        deviceKeys,
                        CameraParamsUploadService.class)
                .uploadCameraParams(Hub.getSettings(context).getTagCode(),
                        cameraParamsDtoList);
    }

    public interface CameraParamsUploadService
    {
        /**
         * The whole list is sent as one request body, and the tag code fills the path.
         */
        @POST("/api/v5/diagnostics/qr/error/device/{tag_code}/results")
        Call<ResponseBody> uploadCameraParams(
                @Path("tag_code") String tagCode,
                @Body List<CameraParamsDto> cameraParamsDto);
    }
}
