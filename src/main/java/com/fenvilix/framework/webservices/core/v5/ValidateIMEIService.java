package com.fenvilix.framework.webservices.core.v5;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.ValidateDTO;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Asks the server whether an IMEI typed in by the user is valid.
 */
public class ValidateIMEIService {
    private final Context context;

    public ValidateIMEIService(Context context) {
        this.context = context;
    }

    public Call<ValidateDTO> post(String tagCode, ValidateDTO dto) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), ValidateIMEIWS.class).post(tagCode, dto);
    }

    public interface ValidateIMEIWS {
        @POST("/api/v5/device/{tag_code}/imei/validate")
        Call<ValidateDTO> post(@Path("tag_code") String tagCode, @Body ValidateDTO dto);
    }
}
