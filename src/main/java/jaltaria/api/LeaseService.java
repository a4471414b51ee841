/*
 * Retrofit client for the lease endpoints of one device: questions, configuration, eligibility and
 * validation of test answers. The constructor reads the server URL and the device tag code from
 * settings once, and the wrappers use that stored tag code, so later changes to the setting are
 * not seen by this instance. Calls are HMAC-signed with the device keys, time out after 60
 * seconds, and are returned unexecuted for the caller to run. Lease status is fetched through a
 * separate test-session web call rather than this client.
 */
package jaltaria.api;

import android.content.Context;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.webservices.retrofit.ServiceConfig;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.lease.webservices.TestSessionWebCall;
import com.fenvilix.healthchecker.lease.webservices.dto.LeaseStatusDTO;
import com.fenvilix.healthchecker.lease.webservices.dto.LeaseTestConfigDTO;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.List;

import app.model.QuestionAnswer;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class LeaseService
{
    public final Context context;
    public String tagCode;
    public SettingsAdapter settings;

    public interface LeaseApi
    {
        @GET("/api/v5/lease/v2/device/{tagCode}/questions")
        @Headers({"content-type:application/json"})
        Call<List<Question>> fetchQuestions(
            @Path("tagCode") String tagCode);

        @POST("/api/v5/lease/v2/device/{tagCode}/results/{testSessionID}/validation")
        Call<LeaseStatusDTO> submitValidation(
            @Path("tagCode") String tagCode,
            @Path("testSessionID") long testSessionID,
            @Body List<QuestionAnswer> body);

        @GET("/api/v5/lease/v2/device/{tag_code}/config")
        @Headers({"content-type:application/json"})
        Call<LeaseTestConfigDTO> fetchConfig(
            @Path("tag_code") String tagCode);

        @GET("/api/v5/lease/v2/device/{tagCode}/eligibility")
        @Headers({"content-type:application/json"})
        Call<Boolean> checkEligibility(
            @Path("tagCode") String tagCode);
    }

    public LeaseApi api;

    public LeaseService(Context context) {
        this.context = context;

        settings = new SettingsAdapter(context);
        // Captured once here; isEligible and submitResults send this value.
        tagCode = settings.getTagCode();

        api = ServiceGenerator.createService(
            LeaseApi.class,
            ServiceConfig
                .Create(context)
                .hmac(new DeviceKeys(context))
                .timeout(60)
                .endPoint(settings.getServerUrl()));
    }

    public Call<Boolean> isEligible() {
        return api.checkEligibility(tagCode);
    }

    /**
     * Uses the context passed in, not the stored field, and delegates to the test-session web call
     * with the session ID as a string.
     */
    public Call<LeaseStatusDTO> getLeaseStatus(Context context, final String testSessionId){

        return new TestSessionWebCall(context).validateResults(testSessionId);

    }

    public Call<LeaseStatusDTO> submitResults(List<QuestionAnswer> answers,
                                              long testSessionId) {
        // The answers list becomes the JSON body posted for this test session.
        return (api.submitValidation(tagCode, testSessionId, answers));
    }
}
