/*
 * Background event that builds a fault report from values stored in FenlaLinPrefs and sends it
 * asynchronously through SendFaultReportWS. On success it saves the report id from the server, if
 * the body has one, and raises IFaultReportSentEvent. An HTTP error is turned into a user message,
 * with codes 570 to 572 mapped to specific strings, and raised as IServiceFailEvent. A transport
 * failure raises the same event with the error text. Later steps depend on the report id stored
 * here.
 */
package com.fenvilix.healthchecker.fenlalin.webservices.events;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.framework.hub.events.Events;
import com.fenvilix.framework.hub.events.category.IEvent;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.SendFaultReportWS;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FaultReportDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FaultReportID;

import app.prefs.FenlaLinPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds a fault report from prefs and sends it. On success it stores the server's report id,
 * which FenlaLinTimer later uses to query return info.
 */
public class FaultReportEvent implements IEvent, Events.IBackgroundEvent {

    /**
     * Marker raised after a report is accepted, whether or not the response body carried an id.
     */
    public interface IFaultReportSentEvent extends IEvent {}

    public final Events events;

    public Context context;

    public FaultReportEvent(Events events) {
        this.events = events;
    }

    @Override
    public void onEvent(Context context) {
        // Keeps the application context, which outlives the caller, because the callback below may
        // run after the original context has finished.
        this.context = context.getApplicationContext();

        FaultReportDTO dto = new FaultReportDTO();
        FenlaLinPrefs prefs = new FenlaLinPrefs(this.context);

        // A null or empty description is sent as null, not as an empty string.
        if (TextUtils.isEmpty(prefs.getFaultDesc())) {
            dto.setDescription(null);
        } else {
            dto.setDescription(prefs.getFaultDesc());
        }

        dto.setFaultCode(prefs.getSelectedCode());

        // Zero means no purchase date was stored, so the field is sent as null; any other value,
        // such as a stored epoch time, is sent as it is.
        if (prefs.getPurchaseDate() == 0) {
            dto.setPurchaseDate(null);
        } else {
            dto.setPurchaseDate(prefs.getPurchaseDate());
        }

        new SendFaultReportWS(this.context).sendFaultReport(dto).enqueue(new Callback<FaultReportID>() {

            @Override
            public void onResponse(Call<FaultReportID> call, Response<FaultReportID> response) {
                if (response.isSuccessful()) {

                    FaultReportID dto = response.body();

                    // With a null body the previous report id stays in prefs, but the sent event
                    // below is still raised.
                    if (dto != null) {
                        prefs.setReportId(dto.getId());
                    }

                    events.raiseEvent(IFaultReportSentEvent.class);

                } else {

                    // Map the server's fault report validation codes to user messages
                    Context appContext = FaultReportEvent.this.context;
                    String msg = "";
                    // The status code is switched on as text; for example, 571 becomes "571" and
                    // picks the invalid-description message.
                    switch (String.valueOf(response.code())) {
                        case "570":
                            msg = appContext.getString(R.string.fault_check__fault_code_invalid);
                            break;
                        case "571":
                            msg = appContext.getString(R.string.fault_check__description_invalid);
                            break;
                        case "572":
                            msg = appContext.getString(R.string.fault_check__purchase_date_invalid);
                            break;
                        // Any other error status falls back to the shared failure message built
                        // from the response.
                        default:
                            msg = ErrorUtils.getFailureMessage(appContext, response);
                    }

                    events.raiseEvent(IServiceFailEvent.class, msg);
                }

            }

            @Override
            public void onFailure(Call<FaultReportID> call, Throwable t) {

                // With no response to read, the message comes from the throwable.
                String msg = ErrorUtils.getErrorMessage(FaultReportEvent.this.context, t);

                events.raiseEvent(IServiceFailEvent.class, msg);

            }
        });
    }

}
