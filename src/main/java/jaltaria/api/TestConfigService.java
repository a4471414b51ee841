/*
 * Retrofit client that fetches the list of test configurations for a device tag code. It reads the
 * server URL from settings, signs requests with HMAC using the device keys, and times out after 8
 * seconds. fetchTests returns an unexecuted Call for the given tag code.
 */
package jaltaria.api;

import android.content.Context;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.webservices.retrofit.ServiceConfig;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class TestConfigService
{
    public interface TestConfigApi
    {
        @GET("/api/v5/lease/v2/device/{tagCode}/tests")
        Call<List<TestConfigDTO>> fetchTests(
            @Path("tagCode") String tagCode);
    }

    public TestConfigApi api;

    /**
     * The endpoint is fixed at construction time.
     */
    public TestConfigService(Context context) {
        String endpoint = new SettingsAdapter(context).getServerUrl();

        api = ServiceGenerator.createService(
            TestConfigApi.class,
            ServiceConfig.Create(context).hmac(new DeviceKeys(context)).timeout(8).endPoint(endpoint));
    }

    public Call<List<TestConfigDTO>> fetchTests(String tagCode) {
        return api.fetchTests(tagCode);
    }
}
