/*
 * Builds a POST that sends device identity to a configuration endpoint and expects the same DTO
 * type back. The identity is manufacturer, model, Android release, a fixed string and the IMEI
 * from DeviceUtils. Unlike the other service classes here, it uses its own ServiceConfig with a
 * separate endpoint and a timeout of 60, and passes no DeviceKeys.
 */
package com.fenvilix.healthchecker.webservices;

import android.content.Context;
import android.os.Build;

import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.framework.webservices.retrofit.ServiceConfig;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.healthchecker.webservices.dto.StressTestBatteryParamsDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class StressTestBatteryParamsWS
{
    private final Context c;

    public StressTestBatteryParamsWS(Context context)
    {
        this.c = context;
    }

    public Call<StressTestBatteryParamsDTO> batteryParams()
    {
        // The endpoint can be overridden with the battery.config.url system property; otherwise
        // the built-in default is used. The unit of timeout(60) is defined by ServiceConfig.
        ServiceConfig config = ServiceConfig
                .Create(c)
                .endPoint(
                        System.getProperty("battery.config.url", "https://battery-config.example/prod/")
                )
                .timeout(60);

        // The Build fields describe the device running the app. The fourth argument is a fixed
        // string sent as is.
        StressTestBatteryParamsDTO stressTestBatteryParamsDTO =
                new StressTestBatteryParamsDTO(Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        "PartnerBatteryOct2022QA",
                        DeviceUtils.getDeviceIMEI(c));

        return ServiceGenerator
                .createService(StressTestBatteryParamsService.class, config)
                .getBatteryParams(stressTestBatteryParamsDTO);
    }

    /**
     * The path getConfigurations has no leading slash, so Retrofit resolves it relative to the
     * endpoint path. The endpoint therefore needs a trailing slash to keep its last segment.
     */
    public interface StressTestBatteryParamsService
    {
        @Headers("x-api-key:YOUR_API_KEY")
        @POST("getConfigurations")
        Call<StressTestBatteryParamsDTO> getBatteryParams(
                @Body StressTestBatteryParamsDTO sendJsonObj
        );
    }
}
