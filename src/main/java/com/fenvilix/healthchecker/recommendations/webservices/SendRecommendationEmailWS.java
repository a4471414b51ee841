package com.fenvilix.healthchecker.recommendations.webservices;

import android.content.Context;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import app.prefs.FenlaLinPrefs;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends the recommendation email to the backend service
 * Recommendation observer notifies when email send is successful or unsuccessful
 * Interface for send recommendation email web service
 */
public class SendRecommendationEmailWS {
    public final Context context;

    /**
     * Constructor
     * @param context app context
     */
    public SendRecommendationEmailWS(Context context) {
        this.context = context;
    }

    /**
     * Send recommendation email for specific device and fault report
     * @param email the user provided email
     */
    public Call<ResponseBody> sendRecommendationEmail(String email) {
        FenlaLinPrefs preferences = new FenlaLinPrefs(this.context);
        Context context = this.context;
        // Report id and tag code come from stored settings at call time, not from parameters. The
        // email therefore covers whichever report is currently saved.
        String faultReportId = String.valueOf(preferences.getReportId());
        SendEmailWSInterface interfaces = ServiceGenerator.createService(context, new DeviceKeys(context), SendEmailWSInterface.class);
        // The email address travels as a path segment, which Retrofit URL-encodes.
        return interfaces.sendEmail(Hub.getSettings(this.context).getTagCode(), faultReportId, email, "");
    }

    public interface SendEmailWSInterface {
        @Headers({"content-type:application/json"})
        @POST("/api/v5/fenlalin/device/{tag_code}/report/{fault_report_id}/recommendations/mail/{email_address}")
        Call<ResponseBody> sendEmail(@Path("tag_code") String tagCode,
                                     @Path("fault_report_id") String reportId,
                                     @Path("email_address") String email,
                                     @Body String body);
    }
}
