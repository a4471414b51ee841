/*
 * Each reportEvent call wraps its one name-value pair in a list, builds its own signed Retrofit
 * service and enqueues the POST in the background. The reply and any failure are ignored, so
 * callers get no signal whether the event arrived.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FenlaLinReportEventDTO;

import app.prefs.FenlaLinPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Posts fault check events against the report id held in FenlaLinPrefs.
 */
public class FenlaLinReportEventWS {

    public static final String OPTIONS_LINK_CLICKED_EVENT = "options-link-clicked";

    /**
     * Event names sent by FenlaLinAccountController, each with the text TRUE or FALSE.
     */
    public static final String ACCOUNT_SIGNED_OUT_BEFORE = "account-signed-out-before";
    public static final String ACCOUNT_SIGNED_OUT_AFTER = "account-signed-out-after";

    public final Context context;

    public FenlaLinReportEventWS(Context context) {
        this.context = context;
    }

    public void reportEvent(String event, String value) {
        List<FenlaLinReportEventDTO> eventList = new ArrayList<>();
        eventList.add(new FenlaLinReportEventDTO(event, value));

        FenlaLinPrefs fenlaLinStore = new FenlaLinPrefs(context);
        // The id is read at send time, so an event is filed under whatever report id is stored
        // when reportEvent runs. String.valueOf turns a numeric id such as 42 into the path
        // segment 42.
        String reportIdStr = String.valueOf(fenlaLinStore.getReportId());

        FenlaLinReportEventWSInterface service = ServiceGenerator.createService(
                context,
                new DeviceKeys(context),
                FenlaLinReportEventWSInterface.class
        );

        // enqueue returns at once and the request completes on Retrofit's own thread. Both
        // callbacks are empty, so neither a non-2xx status nor a network error is retried or
        // surfaced.
        service.reportEvent(reportIdStr, eventList)
                .enqueue(new Callback<Void>() {
                             @Override
                             public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                             }

                             @Override
                             public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                             }
                         }
                );
    }

    /**
     * The body is a JSON array of events, even though reportEvent always sends exactly one.
     */
    public interface FenlaLinReportEventWSInterface {
        @Headers("content-type:application/json")
        @POST("/api/v5/fenlalin/report/{reportId}/event")
        Call<Void> reportEvent(
                @Path("reportId") String reportId,
                @Body List<FenlaLinReportEventDTO> list);
    }
}
