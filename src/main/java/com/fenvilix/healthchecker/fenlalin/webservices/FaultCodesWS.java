/*
 * Starts the download of the device's fault check config. After a delay it reads the tag code from
 * the Hub settings, builds the request through FenlaLinConfigWS and enqueues it with a
 * FaultCodesCallback. That callback raises one of the two events declared here when the reply
 * arrives.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;
import android.os.Handler;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.events.category.IEvent;
import com.fenvilix.framework.hub.events.category.ITypeEvent;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FenlaLinConfigDTO;

import retrofit2.Call;

public class FaultCodesWS {

    public final Context context;

    public static final String TAG = "FaultCodesWS";

    public FaultCodesWS(Context context) {
        this.context = context;
    }

    public static Context getContext(FaultCodesWS ws) {
        return ws.context;
    }

    public void scheduleFetch() {
        // The no-argument Handler binds to the calling thread's Looper. This must therefore be
        // called on a thread that has one, such as the main thread, and the fetch runs there 2000
        // ms later.
        new Handler().postDelayed(this::fetchFaultCodes, 2000);
    }

    private void fetchFaultCodes() {

        String tagCode = Hub.getSettings(context).getTagCode();

        Call<FenlaLinConfigDTO> call = new FenlaLinConfigWS(context).fetchFenlaLinConfig(tagCode);

        call.enqueue(new FaultCodesCallback(this));
    }

    public interface IFaultCodesReceivedEvent extends IEvent {
    }

    public interface IFaultCodesFailedEvent extends ITypeEvent<String> {
    }

}
