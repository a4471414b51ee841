/*
 * Handles the return info reply started by FenlaLinTimer. On success it stores the fault flag, a
 * completion flag, the reference code and the expiry in FenlaLinPrefs, then raises
 * IFaultResultReceivedEvent. An HTTP error or a transport failure raises IServiceFailEvent with a
 * message built from the response or the throwable.
 */
package com.fenvilix.healthchecker.fenlalin.webservices.events;

import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.ReturnInfoDTO;

import app.prefs.FenlaLinPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReturnInfoCallback implements Callback<ReturnInfoDTO> {

    public final FenlaLinTimer timer;
    public final FenlaLinPrefs prefs;

    public ReturnInfoCallback(FenlaLinTimer timer, FenlaLinPrefs prefs) {
        this.timer = timer;
        this.prefs = prefs;
    }

    @Override
    public void onResponse(Call<ReturnInfoDTO> call, Response<ReturnInfoDTO> response)
    {
        // A non-2xx status gets its message from the response, then the failure event is raised.
        if (!response.isSuccessful()) {
            String msg = ErrorUtils.getFailureMessage(timer.context, response);
            FenlaLinEvent.getEvents(timer.event).raiseEvent(IServiceFailEvent.class, msg);
        } else {
            ReturnInfoDTO returnDTO = response.body();
            assert (returnDTO != null);

            // Prefs are written before the event is raised, so listeners that read FenlaLinPrefs
            // see the new values.
            prefs.setFaultFound(returnDTO.getFaultFound());
            // Only this path sets the completion flag; ReturnManager's persistReturnInfo writes
            // the other three values but leaves this one untouched.
            prefs.setFenlaLinComplete(true);
            prefs.setReturnCode(returnDTO.getReferenceCode());
            prefs.setExpiryDate(returnDTO.getReferenceCodeExpiry());

            FenlaLinEvent.getEvents(timer.event).raiseEvent(FenlaLinEvent.IFaultResultReceivedEvent.class);
        }
    }

    @Override
    public void onFailure(Call<ReturnInfoDTO> call, Throwable t)
    {
        // No response exists on a transport failure, so the message comes from the throwable.
        String msg = ErrorUtils.getErrorMessage(timer.context, t);
        FenlaLinEvent.getEvents(timer.event).raiseEvent(IServiceFailEvent.class, msg);
    }
}
