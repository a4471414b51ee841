/*
 * Uploads diagnostic test results in three ways: a POST of all results for the tag code in
 * settings, a PUT that updates results by id, and a POST of a mirror screen session id. Each
 * request puts the journey id from Hub settings in its path. Result lists first pass through
 * filterOutTests, which removes the LCD crack entry in place, so the caller's list changes. Every
 * method builds a new service with new DeviceKeys and returns its Call unexecuted.
 */
package com.fenvilix.healthchecker.webservices;

import android.content.Context;
import android.util.Log;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.webservices.dto.TestUploadResponseDTO;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class TestResultUploadWS
{
    private final Context context;

    public TestResultUploadWS(Context context)
    {
        this.context = context;
    }

    /**
     * Removes only the first result whose name matches the DISPLAY_LCD_CRACK test name, ignoring
     * case, and changes the caller's list directly. The break right after remove is required: if
     * the for-each loop went on after a removal, a fail-fast list such as ArrayList would make its
     * iterator throw ConcurrentModificationException. Without a match, the list is left unchanged.
     */
    private void filterOutTests(List<TestResult> testResultList)
    {
        for (TestResult testResult : testResultList)
        {
            if (testResult.getName()
                    .equalsIgnoreCase(TestResultType.DISPLAY_LCD_CRACK.getTestName()))
            {
                // The LCD crack result is dropped before upload
                testResultList.remove(testResult);
                Log.e("BBTI", "removed " + TestResultType.DISPLAY_LCD_CRACK.getTestName());
                break;
            }
        }
    }

    /**
     * testSessionId fills the {test_result_id} segment of the PUT, and the filtered list is the
     * body. The journey id is read from Hub settings when this method runs.
     */
    public Call<ResponseBody> updateResults(long testSessionId, List<TestResult> testResultList)
    {
        filterOutTests(testResultList);
        TestUploadService service =
                ServiceGenerator.createService(context,
                        new DeviceKeys(context),
                        TestUploadService.class);
        return service.updateResults(testSessionId,
                testResultList,
                Hub.getSettings(context).getJourneyId());
    }

    /**
     * Tag code and journey id are both read from Hub settings when this method runs. The response
     * is parsed as TestUploadResponseDTO instead of a raw body.
     */
    public Call<TestUploadResponseDTO> uploadAll(List<TestResult> testResultList)
    {
        filterOutTests(testResultList);
        TestUploadService service =
                ServiceGenerator.createService(context,
                        new DeviceKeys(context),
                        TestUploadService.class);

        return service.uploadAllResults(Hub.getSettings(context).getTagCode(),
                testResultList,
                Hub.getSettings(context).getJourneyId());
    }

    /**
     * No results are sent, so nothing is filtered. A new Object with no fields is passed as the
     * body, and sesId fills the mirror_session_id segment.
     */
    public Call<ResponseBody> uploadMirrorTestSessionId(String tagCode, String sesId)
    {
        TestUploadService service =
                ServiceGenerator.createService(context,
                        new DeviceKeys(context),
                        TestUploadService.class);

        return service.uploadMirrorTestSessionId(tagCode,
                new Object(),
                sesId,
                Hub.getSettings(context).getJourneyId());
    }

    public interface TestUploadService
    {
        /**
         * The journey id is the last path segment in each of these three endpoints.
         */
        @POST("/api/v5/diagnostics/device/{tag_code}/results/{journey_id}")
        Call<TestUploadResponseDTO> uploadAllResults(
                @Path("tag_code") String tagCode,
                @Body List<TestResult> testResults,
                @Path("journey_id") String journeyId);

        @POST("/api/v5/diagnostics/device/{tag_code}/screen/session/{mirror_session_id}/{journey_id}")
        Call<ResponseBody> uploadMirrorTestSessionId(
                @Path("tag_code") String tagCode,
                @Body Object jsonFormat,
                @Path("mirror_session_id") String sessionId,
                @Path("journey_id") String journeyId);

        @PUT("/api/v5/diagnostics/results/{test_result_id}/{journey_id}")
        Call<ResponseBody> updateResults(
                @Path("test_result_id") long testResultId,
                @Body List<TestResult> testResults,
                @Path("journey_id") String journeyId);
    }
}
