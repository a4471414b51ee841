package com.fenvilix.framework.hub.events.event;

import android.content.Context;

import com.fenvilix.framework.hub.events.category.IEvent;

/**
 * Raised once activation by tag/auth code has completed.
 */
public interface IActivationEvent extends IEvent {
    void onActivate(Context context);

    @Override
    default void onEvent(Context context) {
        onActivate(context);
    }
}
