/*
 * Builds a Retrofit client that assigns an employee, as agent, to the store of a device identified
 * by its tag code. The server URL comes from the settings adapter, requests are HMAC-signed with
 * the device keys, and the timeout is 60 seconds. assignAgent only creates the Call; the caller
 * must execute or enqueue it.
 */
package jaltaria.api;

import android.content.Context;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.webservices.retrofit.ServiceConfig;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class AgentService
{
    public interface AgentApi
    {
        @GET("/api/v5/device/{tagCode}/store/agent/{employeeID}")
        Call<Void> assignAgent(
            @Path("tagCode") String tagCode,
            @Path("employeeID") String employeeID);
    }

    public AgentApi api;
    public int timeoutSeconds;

    public AgentService(Context context) {
        timeoutSeconds = 60;

        String endpoint = new SettingsAdapter(context).getServerUrl();
        api = ServiceGenerator.createService(
            AgentApi.class,
            ServiceConfig
                .Create(context)
                .hmac(new DeviceKeys(context))
                .timeout(timeoutSeconds)
                .endPoint(endpoint));
    }

    /**
     * agentTagCode is sent as the employeeID path segment.
     */
    public Call<Void> assignAgent(String tagCode, String agentTagCode) {
        return api.assignAgent(tagCode, agentTagCode);
    }
}
