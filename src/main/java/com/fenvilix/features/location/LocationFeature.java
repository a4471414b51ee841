/*
 * Plugs location support into the hub under the id "Location" and asks for the location
 * permission. initialise subscribes a push handler and an activation handler that queues
 * UpdateLocationService work, and shutDown unsubscribes both by their classes.
 */
package com.fenvilix.features.location;

import android.content.Context;
import android.content.Intent;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.features.location.push.PushHandler;
import com.fenvilix.features.location.v5.UpdateLocationService;
import com.fenvilix.framework.hub.FeatureBase;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.events.event.IActivationEvent;
import com.fenvilix.framework.hub.events.event.IPushEvent;

public class LocationFeature extends FeatureBase {
    public static String ID = "Location";
    public static final String KEY_LOCATION_SENT = "key_locationsent";
    IPushEvent pushEvent = new PushHandler();
    /**
     * On activation, queues one run of UpdateLocationService with an explicit intent for that
     * service.
     */
    protected IActivationEvent activationEvent = (ctx) -> UpdateLocationService.enqueueWork(ctx, new Intent(ctx, UpdateLocationService.class));

    public LocationFeature(Context context) {
        super(context);
    }

    @Override
    public String getFeatureId() {
        return ID;
    }

    @Override
    public UserPermission[] getUserPermissions() {
        return UserPermission.builder()
                .add(UserPermission.LOCATION)
                .build();
    }

    @Override
    public void initialise() {
        Hub.getInstance(context)
                .events()
                .subscribe(pushEvent)
                .subscribe(activationEvent);
    }

    /**
     * Builds a new settings adapter from the application context of the argument on each call,
     * rather than using the feature's own context.
     */
    public boolean isLocationSent(Context context) {
        SettingsAdapter settings = new SettingsAdapter(context.getApplicationContext());
        return settings.isLocationSent();
    }

    @Override
    public void shutDown() {
        Hub.getInstance(context)
                .events()
                .unSubscribe(pushEvent.getClass())
                .unSubscribe(activationEvent.getClass());
    }
}
