/*
 * Retrofit client that fetches the question list for a device tag code from the lease questions
 * endpoint. The server URL comes from settings, requests are HMAC-signed with the device keys, and
 * the timeout is 8 seconds. The caller supplies the tag code and must execute the returned Call.
 */
package jaltaria.api;

import android.content.Context;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.webservices.retrofit.ServiceConfig;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class QuestionService
{
    public interface QuestionApi
    {
        @GET("/api/v5/lease/v2/device/{tag_code}/questions")
        Call<List<Question>> fetchQuestions(
            @Path("tag_code") String tagCode);
    }

    public QuestionApi api;

    /**
     * The server URL is read once here, so a client built before the setting changes keeps the old
     * endpoint.
     */
    public QuestionService(Context context) {
        String endpoint = new SettingsAdapter(context).getServerUrl();

        api = ServiceGenerator.createService(
            QuestionApi.class,
            ServiceConfig.Create(context).hmac(new DeviceKeys(context)).timeout(8).endPoint(endpoint));
    }

    public Call<List<Question>> fetchQuestions(String tagCode) {
        return api.fetchQuestions(tagCode);
    }
}
