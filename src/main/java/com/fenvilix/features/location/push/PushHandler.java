package com.fenvilix.features.location.push;

import android.content.Context;
import android.content.Intent;

import com.fenvilix.features.location.v5.UpdateLocationService;
import com.fenvilix.framework.hub.events.event.IPushEvent;

/**
 * The location feature's answer to a pushed command: queues one location update, reported under
 * the pushed command type.
 */
public class PushHandler implements IPushEvent {

    @Override
    public void onEvent(Context context, String commandType) {
        Intent work = new Intent(context, UpdateLocationService.class);
        work.putExtra(UpdateLocationService.LOCATION_COMMAND, commandType);
        UpdateLocationService.enqueueWork(context, work);
    }
}
