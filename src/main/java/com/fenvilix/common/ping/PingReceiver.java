package com.fenvilix.common.ping;

import android.content.Context;

import com.fenvilix.common.state.PingTimeStamps;
import com.fenvilix.framework.hub.events.event.IActivationEvent;

/**
 * Subscribed by the core feature. Once the device is activated it records the time in the ping
 * time stamps as the device's latest state. Any two instances are equal, so the core feature can
 * unsubscribe with a new instance.
 */
public class PingReceiver implements IActivationEvent {

    @Override
    public void onActivate(Context context) {
        new PingTimeStamps(context).setStateTimestamp(System.currentTimeMillis());
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
