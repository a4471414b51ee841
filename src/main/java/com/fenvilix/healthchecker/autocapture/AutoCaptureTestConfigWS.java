package com.fenvilix.healthchecker.autocapture;

import android.content.Context;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Fetches the auto capture test configurations of this device (by its tag code).
 */
public class AutoCaptureTestConfigWS {
    private final Context context;

    public AutoCaptureTestConfigWS(Context context) {
        this.context = context;
    }

    /** An unexecuted call; the authentication scheme goes in its header. */
    public Call<List<TestConfigDTO>> getTestConfigs(String authenticationScheme) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), AutoCaptureTestConfigService.class)
                .getTestConfigs(Hub.getSettings(context).getTagCode(), authenticationScheme);
    }

    public interface AutoCaptureTestConfigService {
        @GET("/api/v5/autocapture/device/{tag_code}/tests")
        Call<List<TestConfigDTO>> getTestConfigs(@Path("tag_code") String tagCode,
                                                 @Header("Authentication-Scheme") String authenticationScheme);
    }
}
