/*
 * Reacts to screen broadcasts in two steps. First it settles a pending power-button check in
 * DiagnosticsSession. Then it records a SCREEN event, with a start time for SCREEN_ON or an end
 * time for SCREEN_OFF. The config, context and intent fields are inherited from Completable.
 */
package com.fenvilix.healthchecker.collection.triggers;

import receiver.Completable;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.healthchecker.database.dao.EventDao;
import com.fenvilix.healthchecker.database.model.Event;
import com.fenvilix.healthchecker.session.DiagnosticsSession;

import java.util.Date;

/**
 * Listen for screen (light up/down) events
 */
public class ScreenEventsReceiver extends Completable {
    public static final String TAG = "hc.ScreenEventsReceiver";

    @Override
    public void handleScreenEvent() {

        // Runs before the action check, so while DeviceHealth is enabled any screen broadcast
        // counts as the awaited power-button press, even one with no action.
        if (config.getFeatureState(ConfigFeature.DeviceHealth).equals(ConfigFeatureState.ENABLED) && DiagnosticsSession.get(context).isWaitingForPowerButton()) {
            DiagnosticsSession.get(context).setHasReceivedPowerButton(true);
            DiagnosticsSession.get(context).setWaitingForPowerButton(false);
        }
        if (intent.getAction() == null) {
            return;
        }

        // On and off are stored as separate rows, each with only one of its two times set; nothing
        // here pairs them up.
        if (intent.getAction().equals("com.fenvilix.SCREEN_ON")) {
            //records the screen on event
            Event event = new Event(Event.Type.SCREEN);
            event.startTime = new Date();
            new EventDao(context).addReading(event);
        } else if (intent.getAction().equals("com.fenvilix.SCREEN_OFF")) {
            Event event = new Event(Event.Type.SCREEN);
            event.endTime = new Date();
            new EventDao(context).addReading(event);
        }
    }
}
