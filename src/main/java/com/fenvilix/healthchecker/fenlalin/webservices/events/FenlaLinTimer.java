/*
 * A countdown that does nothing while running and, on finishing, asks for return info. It combines
 * the report id saved by FaultReportEvent with the current test session id, and hands the reply to
 * ReturnInfoCallback.
 */
package com.fenvilix.healthchecker.fenlalin.webservices.events;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.fenvilix.healthchecker.fenlalin.webservices.GetReturnInfoWS;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import app.prefs.FenlaLinPrefs;

public class FenlaLinTimer extends CountDownTimer {

    public final FenlaLinEvent event;

    public final Context context;


    /**
     * FenlaLinEvent passes 1000 ms for both the duration and the interval, so the request goes out
     * about one second after start.
     */
    public FenlaLinTimer(FenlaLinEvent event, long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.event = event;
        this.context = context;
    }

    @Override
    public void onTick(long l) {
        //Do nothing
    }

    @Override
    public void onFinish() {
        Log.d("FenlaLin", "FenlaLinEvent called");

        FenlaLinPrefs prefs = new FenlaLinPrefs(context);
        DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);

        // The report id comes from prefs, so it is the one saved by the last accepted fault
        // report; the callback gets this timer to reach its context and event.
        new GetReturnInfoWS(context).fetchReturnInfo(prefs.getReportId(), adapter.getTestSessionId()).enqueue(new ReturnInfoCallback(this, prefs));

    }
}
