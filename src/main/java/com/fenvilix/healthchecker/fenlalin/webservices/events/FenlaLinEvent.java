/*
 * Background event that starts a one-second FenlaLinTimer on the main thread; when the timer
 * finishes it requests return info for the stored report.
 */
package com.fenvilix.healthchecker.fenlalin.webservices.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvilix.framework.hub.events.Events;
import com.fenvilix.framework.hub.events.category.IEvent;

public class FenlaLinEvent implements IEvent, Events.IBackgroundEvent {

    public final Events events;

    public FenlaLinEvent(Events events) {
        this.events = events;
    }

    public interface IFaultResultReceivedEvent extends IEvent {}

    @Override
    public void onEvent(Context context) {
        // CountDownTimer schedules through a Handler tied to the thread that creates it, so
        // creation is posted to the main looper rather than left on the background thread that
        // runs onEvent.
        new Handler(Looper.getMainLooper()).post(() -> startCountdown(context));
    }

    private void startCountdown(Context context) {
        new FenlaLinTimer(this, 1000L, 1000L, context).start();
    }

    /**
     * Static accessor that gives the timer's callback the event bus used to raise results.
     */
    public static Events getEvents(FenlaLinEvent event) {
        return event.events;
    }
}
